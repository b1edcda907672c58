/*
 * Registers a new account in two steps: fetch an image verification code, then submit the form
 * together with that code's GUID. getValCode asks the server for a code, and mGetCodeHandler
 * stores it through UserManager and loads its image. register later reads the GUID back from
 * UserManager, so it always pairs with the most recently stored code. register validates the
 * fields in a fixed order and calls getData, whose GET reply is judged on a worker thread and
 * reported to mHandler as message 1 (stored and logged in) or 2 (errMSG shown).
 */
package com.gallador.ms.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.assistant.AppManager;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.dialog.DialogAlert;
import com.gallador.ms.topnews.dialog.DialogProgress;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.model.userEntity.UserValiCode;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mName = null;
	private EditText mPassword = null;
	private EditText mRPassword = null;
	private EditText mPhone = null;
	private EditText mEmail = null;
	private EditText mValiCode = null;
	private ImageView mImageCode = null;
	private User user = null;
	/**
	 * Last code received from the server, written on a worker thread before message 1 reaches
	 * mGetCodeHandler.
	 */
	private UserValiCode mCode;
	DialogProgress mProgress;
	String mUserToken;
	/**
	 * Set on both paths that send message 2, to the server's msg or to a network error text, so
	 * mHandler never reads it as null.
	 */
	String errMSG;
	ImageLoader imageLoader;
	TextView mReGetCode;
	ProgressBar mProgressBar;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_user_register);
		AppManager.getAppManager().addActivity(this);
		user = new User();
		initView();
		// Caches the code image in memory and on disk, decodes it as RGB_565 and skips scaling.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.build();
		imageLoader = ImageLoader.getInstance();
		// A code is requested as soon as the screen opens, so a GUID can be stored before the user
		// submits.
		getValCode();

	}

	private void initView() {

		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);

		Button mRegister;
		mRegister = (Button) findViewById(R.id.register);
		mRegister.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.register_name);
		mPassword = (EditText) findViewById(R.id.register_password);
		mRPassword = (EditText) findViewById(R.id.register_repeatpassword);
		mPhone = (EditText) findViewById(R.id.register_phone);
		mEmail = (EditText) findViewById(R.id.register_email);
		mValiCode = (EditText) findViewById(R.id.register_code);
		mImageCode = (ImageView) findViewById(R.id.validcode);
		mImageCode.setOnClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_validcode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back_layout:
		case R.id.details_imageview_gohome:
			finish();
			break;
		case R.id.register:
			register();
			break;
		// Tapping the image requests a new code, which replaces the stored one and its GUID.
		case R.id.validcode:
			getValCode();
			break;
		default:
			break;
		}
	}

	private void register() {
		String username = mName.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String rpassword = mRPassword.getText().toString().trim();
		String phone = mPhone.getText().toString();
		String email = mEmail.getText().toString();
		String code = mValiCode.getText().toString();
		// Checks stop at the first failure and show a single prompt. Name and passwords are
		// trimmed but phone, email and code are not, so a phone of only spaces passes. The name
		// allows 1 to 17 characters, so an 18-character name is rejected.
		if (username.length() < 1) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "请输入用户名！");
			alert.show();
		} else if (username.length() > 17) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "用户名在17位以下！");
			alert.show();
		} else if (password.length() < 1) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "请输入密码！");
			alert.show();
		} else if (rpassword.length() < 1) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "请输入重复密码！");
			alert.show();
		} else if (!password.equals(rpassword)) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "两次输入密码不一致！");
			alert.show();
		} else if (phone.length() < 1) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "请输入手机号！");
			alert.show();
		} else if (email.length() < 1) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "请输入邮箱！");
			alert.show();
		} else if (!email.matches("^[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "请输入正确的邮箱！");
			alert.show();
		} else if (code.length() < 1) {
			DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
					"注册提示", "请输入验证码！");
			alert.show();
		} else {

			// Fills the user created in onCreate in place. Its GUID is taken from the code last
			// saved by mGetCodeHandler, so the typed code must match the image currently shown.
			user.setUserName(username);
			user.setPassword(password);
			user.setTelNumber(phone);
			user.setEmail(email);
			user.setValiCode(code);
			// 取出来
			user.setGUID(UserManager.getUserManager(UserRegisterActivity.this)
					.getUserValiCode().getGUID());
			getData(1, user);
		}

	}

	private void getData(final int mLoadStatus, User mUser) {
		mProgress = DialogProgress.show(UserRegisterActivity.this, "注册中...");
		// The URL is set only after all five fields are encoded with gb2312; the GUID is appended
		// without encoding.
		String url = "";
		try {
			String UserName = URLEncoder.encode(mUser.getUserName(), "gb2312");
			String password = URLEncoder.encode(mUser.getPassword(), "gb2312");
			String email = URLEncoder.encode(mUser.getEmail(), "gb2312");
			String telNumber = URLEncoder.encode(mUser.getTelNumber(), "gb2312");
			String valiCode = URLEncoder.encode(mUser.getValiCode(), "gb2312");
			url = "http://api.example/V4/user/register.aspx?"
					+ "username=" + UserName + "&password=" + password
					+ "&telnumber=" + telNumber + "&email=" + email
					+ "&valiimgcode=" + valiCode + "&validguid="
					+ mUser.getGUID();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				(JSONObject) null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						final JSONObject tj = response;
						new Thread() {
							public void run() {
								// Only an explicit ret of 0 is success. Otherwise optString
								// returns "" when msg is absent, which mHandler replaces with a
								// fixed failure text.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mUserToken = UserDao
											.GetLoginUserToken(tj);
									mHandler.sendEmptyMessage(mLoadStatus);

								} else {
									errMSG = tj.optString("msg");
									mHandler.sendEmptyMessage(2);
								}
								super.run();
							}
						}.start();
						// Closed as soon as the worker starts, before the result message arrives.
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						errMSG = "网络错误";
						mProgress.dismiss();
						mHandler.sendEmptyMessage(2);

					}
				});
		
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * Bound to the UI thread because it is created during activity construction.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The token from the reply completes the user before UserManager stores it, so the
				// new account is treated as logged in.
				user.setUserToken(mUserToken);
				UserManager.getUserManager(UserRegisterActivity.this)
						.storeUser(user);
				DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
						"注册提示", "注册成功，已成功登陆！");
				// Cancelling the success dialog sets the refresh flag and finishes; the failure
				// dialog in case 2 has no listener and leaves the form open.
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
				String strAlert;
				// E.g. a reply {"ret":1} with no msg shows the fixed failure text, while a
				// non-empty msg is shown unchanged.
				if (errMSG.equals("")) {
					strAlert = "注册失败，请重试！";
				} else {
					strAlert = errMSG;
				}
				DialogAlert alert2 = new DialogAlert(UserRegisterActivity.this,
						"注册提示", strAlert);
				alert2.show();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Unlike getData, no progress dialog is shown; the spinner beside the image is driven by the
	 * image loader callbacks instead.
	 */
	private void getValCode() {
		String url = "http://api.example/V4/user/getimagecode.aspx";
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				(JSONObject) null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						final JSONObject tj = response;
						new Thread() {
							public void run() {
								// Success sets mCode before posting 1. A non-zero ret or a network
								// error posts 2, which mGetCodeHandler ignores, so the previous
								// image and stored code stay in place.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mCode = UserDao.getRegisterCode(tj);
									mGetCodeHandler
											.sendEmptyMessage(1);
								} else {
									mGetCodeHandler
											.sendEmptyMessage(2);
								}

								super.run();
							}
						}.start();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mGetCodeHandler.sendEmptyMessage(2);

					}
				});

		GallaDorAndroidApplication.getInstance().mQueue.add(request);

	}

	private Handler mGetCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 存上去
				UserManager.getUserManager(UserRegisterActivity.this)
						.storeUserValiCode(mCode);
				// The code is stored before its image loads, so register can read the GUID even if
				// the image fails to load. The code's value is used as the image URI; a null or
				// empty value skips loading and leaves the old image.
				if (mCode.getValiCode() != null
						&& !mCode.getValiCode().equals("")) {
					imageLoader.displayImage(mCode.getValiCode(), mImageCode,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									// While the image loads, the progress bar takes its place;
									// both failure and completion swap them back.
									mProgressBar.setVisibility(View.VISIBLE);
									mImageCode.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									mProgressBar.setVisibility(View.GONE);
									mImageCode.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									mProgressBar.setVisibility(View.GONE);
									mImageCode.setVisibility(View.VISIBLE);
								}
							});
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected String getPageTag() {
		return "UserRegisterActivity";
	}
}
