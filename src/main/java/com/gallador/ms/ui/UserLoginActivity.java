/*
 * Lets a user sign in with a name and password and, on success, saves the account locally and
 * closes the screen. login checks the fields and URL-encodes them, then getData sends a GET
 * through the shared Volley queue. The reply is judged on a worker thread, which passes a message
 * code to mHandler on the UI thread: 1 means success, and 2 shows whatever text was left in
 * alertMsg. mUser, mUserToken and alertMsg are written before the message is sent and read by the
 * handler afterwards. After a successful login, remoteUpdateNickData sends a second request that
 * submits a nickname and caches the returned account info.
 */
package com.gallador.ms.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.assistant.AppManager;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.dialog.DialogAlert;
import com.gallador.ms.topnews.dialog.DialogProgress;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.topnews.api.UserApi;
import com.gallador.ms.topnews.bean.UserBean;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mName = null;
	private EditText mPass = null;
	/**
	 * Built in login from the trimmed fields, then completed with the token in mHandler before it
	 * is stored.
	 */
	User mUser;
	String mUserToken;
	DialogProgress mProgress;
	/**
	 * Text for message 2, set just before that message is sent, either from the server's msg field
	 * or to a network error text.
	 */
	String alertMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_user_login);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		Button mLogin, mRegister;
		mLogin = (Button) findViewById(R.id.tologin);
		mLogin.setOnClickListener(this);
		mRegister = (Button) findViewById(R.id.toregister);
		mRegister.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.l_userName);
		mPass = (EditText) findViewById(R.id.l_passwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back_layout:
		case R.id.details_imageview_gohome:
			finish();
			break;
		case R.id.toregister:
			ActivityJumpControl.getInstance(UserLoginActivity.this)
					.gotoUserRegisterActivity();
			break;
		case R.id.tologin:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		// Inputs are trimmed, so a field holding only spaces counts as empty and shows a prompt
		// instead of sending a request.
		if (mName.getText().toString().trim().length() < 1) {
			DialogAlert alert = new DialogAlert(UserLoginActivity.this, "登录提示", "请输入用户名！");
			alert.show();
		} else if (mPass.getText().toString().trim().length() < 1) {
			DialogAlert alert = new DialogAlert(UserLoginActivity.this, "登录提示", "请输入密码！");
			alert.show();
		} else {
			mUser = new User();
			mUser.setUserName(mName.getText().toString().trim());
			mUser.setPassword(mPass.getText().toString().trim());
			String userName = mName.getText().toString().trim();
			try {
				// Both values are encoded with the gb2312 charset for the query string; if that
				// charset is unavailable, the exception is printed and no request is made.
				userName = URLEncoder.encode(mName.getText().toString().trim(),
						"gb2312");
				String password = URLEncoder.encode(mPass.getText().toString()
						.trim(), "gb2312");

				Log.e("-----------", userName);
				// Status 1 is the code mHandler treats as a successful login.
				getData(1, userName, password);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}

	private void getData(final int mLoadStatus, String userName, String password) {
		// Kept in a field so both Volley callbacks, and later remoteUpdateNickData, can dismiss
		// the same dialog.
		mProgress = DialogProgress.show(UserLoginActivity.this, "登录中...");
		String url = "http://api.example/V4/user/login.aspx?"
				+ "username=" + userName + "&password=" + password;
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				(JSONObject) null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						final JSONObject tj = response;
						new Thread() {
							public void run() {
								// A missing "ret" defaults to 1, so only an explicit 0 counts as
								// success; e.g. {"ret":0} posts mLoadStatus, while
								// {"ret":-1,"msg":"x"} sets alertMsg to "x" and posts 2.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mUserToken = UserDao
											.GetLoginUserToken(tj);
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									alertMsg = JSONUtils
											.getString(tj, "msg", "");
									mHandler.sendEmptyMessage(2);
								}
								super.run();
							}
						}.start();
						// Runs right after the worker starts, so the dialog can close before the
						// handler shows any result.
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mProgress.dismiss();
						alertMsg = "网络错误!";
						mHandler.sendEmptyMessage(2);

					}
				});
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * Created while the activity is constructed, so it is bound to the UI thread's looper and
	 * shows its dialogs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mUser.setUserToken(mUserToken);
				try {
					// The nickname is the login name plus "_tx"; e.g. "alice" becomes "alice_tx".
					// Any exception from the call is swallowed so the user is still stored below.
					String nickName = mUser.getUserName() + "_tx";
					Log.v("123", nickName);
					remoteUpdateNickData(nickName, false);
				} catch (Exception e) {

				}
				// The stored user carries the trimmed, unencoded name and password plus the token
				// set above.
				UserManager.getUserManager(UserLoginActivity.this).storeUser(
						mUser);
				DialogAlert alert = new DialogAlert(UserLoginActivity.this,
						"登录提示", "登录成功！");
				// Only cancelling this dialog sets the refresh flag and finishes; the failure
				// dialog in case 2 sets the flag but leaves the screen open for another try.
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						GallaDorAndroidApplication.settingWantsRefresh = true;
						finish();
					}
				});
				alert.show();
				break;
			case 2:
				DialogAlert alerts = new DialogAlert(UserLoginActivity.this,
						"登录提示", alertMsg);
				alerts.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						GallaDorAndroidApplication.settingWantsRefresh = true;
					}
				});
				alerts.show();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 修改昵称更新数据
	 */
	private void remoteUpdateNickData(String str, final boolean mBoolean) {
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Success means the string field "ok" equals "true"; a missing field reads as ""
				// and falls through to the failure toast showing the server's msg.
				if (JSONUtils.getString(response, "ok", "").equals("true")) {
					try {
						UserBean mUser = UserBean.parse(response
								.getJSONObject("loginUserInfo"));
						// Account info is cached only when it has a positive id and a non-empty
						// token; otherwise the reply is dropped without a message. A missing
						// loginUserInfo object lands in the catch below.
						if (mUser.getId() > 0
								&& !StringUtils.isEmpty(mUser.getToken())) {
							GallaDorAndroidApplication.getInstance()
									.getPreferenceController()
									.saveAccountUserInfo(
											response.getJSONObject(
													"loginUserInfo")
													.toString());
							GallaDorAndroidApplication.getInstance()
									.getPreferenceController()
									.saveLastAccountUserUpdate();
						}
					} catch (Exception e) {
						Toast.makeText(UserLoginActivity.this, "数据格式错误!",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(
							UserLoginActivity.this,
							"请求失败，" + JSONUtils.getString(response, "msg", ""),
							Toast.LENGTH_SHORT).show();
				}
				mProgress.dismiss();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mProgress.dismiss();
				Toast.makeText(UserLoginActivity.this, "请求失败，请检查你的网络",
						Toast.LENGTH_SHORT).show();
			}
		};
		// Both listeners are handed to UserApi, which sends the request.
		UserApi.UserUpdateNick(str, listener, errorListener);
	}

	@Override
	protected String getPageTag() {
		return "UserLoginActivity";
	}
}
