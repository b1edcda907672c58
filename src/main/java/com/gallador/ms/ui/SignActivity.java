/*
 * Runs the daily sign-in screen. On every resume, initData asks the server for the signed-in
 * user's status through the application's shared Volley queue and fills the info text: either the
 * streak and rank, with the button greyed out, or how many users signed in today. Tapping the sign
 * button sends a user with no login to the login screen; otherwise getData sends the sign-in GET
 * while a progress dialog is shown, toasts the outcome and calls initData again to refresh the
 * status. errMSG carries the latest server or network message between the request callbacks and
 * mHandler.
 */
package com.gallador.ms.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dialog.DialogAlert;
import com.gallador.ms.topnews.dialog.DialogProgress;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.net.volley.NetApiVolleyRequestUserSignInfo;
import com.gallador.ms.net.volley.SimpleResult;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {

	/* UI */
	RelativeLayout title_left_back_layout;
	Button mSignButton;

	DialogProgress mProgress;

	/**
	 * Last message text, written by the getData callbacks: the server's msg field, or the fixed
	 * network-error text when the request fails.
	 */
	String errMSG;

	TextView user_sign_info_textview;

	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that created
	 * the activity. Case 1 shows errMSG in an alert and finishes the activity when that alert is
	 * cancelled. Case 2 only shows an alert.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				DialogAlert alert = new DialogAlert(SignActivity.this, "签到提示",
						errMSG);
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						SignActivity.this.finish();
					}
				});
				alert.show();
				break;
			case 2:
				String aMSG;
				// An empty errMSG is replaced with a generic retry prompt so the alert never has a
				// blank body.
				if (errMSG.equals("")) {
					aMSG = "失败，请重试！";
				} else {
					aMSG = errMSG;
				}
				DialogAlert alert2 = new DialogAlert(SignActivity.this, "提示",
						aMSG);
				alert2.show();
				break;
			}
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_sign);

		InitView();
	}

	private void InitView() {
		title_left_back_layout = (RelativeLayout) this
				.findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);

		mSignButton = (Button) this.findViewById(R.id.btn_sign);
		mSignButton.setOnClickListener(this);

		user_sign_info_textview = (TextView) this
				.findViewById(R.id.user_sign_info_textview);
	}

	/**
	 * Called from onResume, so coming back from the login screen re-reads the user and refreshes
	 * the view. With no user only the texts change, and the button still leads to sign(), which
	 * routes to login.
	 */
	private void initData() {
		User user = UserManager.getUserManager(this).getUser();
		if (user == null) {
			user_sign_info_textview.setText("登录后可签到");
			mSignButton.setText("登录签到");
		} else {
			com.android.volley.Response.Listener<SimpleResult> responseListener = new Response.Listener<SimpleResult>() {
				@Override
				public void onResponse(SimpleResult sr) {
					if (sr.isSuc()) {
						HashMap<String, Object> list = sr
								.getObjectContent();
						StringBuilder sb = new StringBuilder();
						// Expects the response map to contain msg, plus haskeepdays and rank when
						// already signed in, or total otherwise.
						if (list.get("msg").toString().equals("已签到")) {
							sb.append("今日已签到,");
							sb.append("连续签到天数")
									.append(list.get("haskeepdays").toString())
									.append(",今日签到排名")
									.append(list.get("rank").toString());

							mSignButton.setText("已签到");
							// The click listener is set only once, in InitView, so after it is
							// removed here the button stays inert for the rest of this activity
							// instance, even across resumes.
							mSignButton.setOnClickListener(null);
							mSignButton
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.round_corner_bg_gray));
						} else {
							sb.append("今日未签到,赶紧签到赚分吧,").append("今日已有")
									.append(list.get("total").toString())
									.append("人签到");
						}
						user_sign_info_textview.setText(sb.toString());

					} else {
						// The server replied but flagged failure: its message is toasted and the
						// info line asks the user to check the network.
						Toast.makeText(SignActivity.this,
								"出现异常:" + sr.getMsg(), Toast.LENGTH_SHORT)
								.show();
						user_sign_info_textview.setText("请检查网络");
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(SignActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			};

			GallaDorAndroidApplication instance = GallaDorAndroidApplication
					.getInstance();
			NetApiVolleyRequestUserSignInfo request = new NetApiVolleyRequestUserSignInfo(
					responseListener, errorListener, user.getUserToken());
			instance.mQueue.add(request);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			this.finish();
			break;
		case R.id.btn_sign:
			sign();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the user again when tapped, rather than relying on the state initData saw, so a login
	 * done in between is picked up.
	 */
	private void sign() {
		User mUser = UserManager.getUserManager(SignActivity.this).getUser();
		if (mUser == null) {
			ActivityJumpControl.getInstance(this).gotoUserLoginActivity();
		} else {
			getData(1, mUser.getUserToken());
		}
	}

	private void getData(int mLoadStatus, String userToken) {
		mProgress = DialogProgress.show(this, "正在签到...");
		// The user token travels as a query parameter on the sign-in endpoint.
		String url = "https://android.app.example/V4/user/signin.aspx?token=" + userToken;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				(JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONObject tj = response;
						int result = JSONUtils.getInt(tj, "ret", 1);
						// Only a ret value of 0 counts as success; both branches keep the server's
						// msg in errMSG.
						if (result == 0) {
							errMSG = tj.optString("msg");
							Toast.makeText(SignActivity.this, "签到成功",
									Toast.LENGTH_SHORT).show();
						} else {
							errMSG = tj.optString("msg");
							Toast.makeText(SignActivity.this, "签到失败:"+errMSG,
									Toast.LENGTH_SHORT).show();
						}
						// The status is re-fetched after either answer so the text and button
						// reflect the server. The network-error path below does not refresh.
						initData();
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errMSG = "网络错误";
						Toast.makeText(SignActivity.this, "签到失败:"+errMSG,
								Toast.LENGTH_SHORT).show();
						mProgress.dismiss();
					}
				});

		GallaDorAndroidApplication instance = GallaDorAndroidApplication
				.getInstance();
		instance.mQueue.add(request);

	}

	@Override
	protected String getPageTag() {
		return "SignActivity";
	}
}
