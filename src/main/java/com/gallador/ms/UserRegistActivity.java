/*
 * Registration screen: it collects name, password, phone, email and the typed verification code,
 * and submits them as a User through UserController. On start, and whenever the code image is
 * tapped, it requests a new verification code and stores it via TokenStore. It then asks
 * ImageLoadController for that code's image under operation 800, and execute shows the decoded
 * bitmap. A successful registration stores the returned user and leaves, returning to the user
 * center when the launching intent carried "usercenter". A failure fetches a fresh code.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.ImageLoadController;
import com.gallador.control.UserController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.local.TokenStore;
import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserValiCode;

public class UserRegistActivity extends BaseStateActivity {
	ImageLoadController imageLoadController;
	private UserController userController;
	private Button mRegist = null;
	private Button mLogin = null;
	// 昵称
	private EditText mName = null;
	// 密码
	private EditText mPassword = null;
	// 手机号
	private EditText mPhone = null;
	// 邮箱
	private EditText mEmail = null;
	// 验证码
	private EditText mValiCode = null;
	private ImageView mImageCode = null;
	private User user = null;

	private AlertProgressDialog showProgress;
	/**
	 * The launching intent, kept so the back button and the success dialog can read its
	 * "usercenter" extra.
	 */
	Intent bandData=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the custom title bar to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置标题栏
		setContentView(R.layout.ui_user_regist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		// 设置标题栏文本
		TextView mTitleText = (TextView) findViewById(R.id.txTitleCaption);
		mTitleText.setText("用户注册");
		bandData=this.getIntent();
		// 设置标题栏左侧按键
		Button btnBack = (Button) findViewById(R.id.txTitleLeftButton);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText("返回");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With "usercenter" true the user center is opened before this screen finishes;
				// otherwise the screen just closes.
				if(bandData.getBooleanExtra("usercenter", false) )
					ActivityJumpControl.getInstance(UserRegistActivity.this).gotoUserCenter();
				UserRegistActivity.this.finish();
			}
		});

		mName = (EditText) findViewById(R.id.user_regist_name);
		mPassword = (EditText) findViewById(R.id.user_regist_pass);
		mPhone = (EditText) findViewById(R.id.user_regist_phone);
		mEmail = (EditText) findViewById(R.id.user_regist_email);
		mRegist = (Button) findViewById(R.id.regist_regist_button);
		mLogin = (Button) findViewById(R.id.regist_login_button);
		mValiCode = (EditText) findViewById(R.id.user_regist_image);
		mImageCode = (ImageView) findViewById(R.id.user_regist_image_code);

		userController = new UserController();
		initContreller(userController);
		getController().setCommandListener(this);

		// 注册进度条
		showProgress = new AlertProgressDialog(this);

		mRegist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user = new User();
				try {
					user.setUserName(mName.getText().toString());
					user.setPassword(mPassword.getText().toString());
					user.setTelNumber(mPhone.getText().toString());
					user.setEmail(mEmail.getText().toString());
					user.setValiCode(mValiCode.getText().toString());
					// The GUID comes from the code stored by the last GetUserValiCode reply, so
					// the server can match it to the typed code.
					user.setGUID(TokenStore.fetchUserValiCode(
							UserRegistActivity.this).getGUID());
					sendEnum(user);
				} catch (Exception e) {
					// 用户输入条件错误
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UserRegistActivity.this);
					builder.setTitle(R.string.alert_error);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(e.getMessage());
					builder.setPositiveButton(R.string.alert_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create().show();
				}

			}
		});

		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(UserRegistActivity.this)
						.gotoUserLogin();
				UserRegistActivity.this.finish();
			}
		});

		mImageCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendGetValiCodeEnum();
			}
		});

		// The image controller is set up before the first code request, since that request's reply
		// leads to an image request through it.
		imageLoadController = new ImageLoadController();
		initContreller(imageLoadController);
		getController().setCommandListener(this);
		// Starts the code-then-image chain so a verification image appears as soon as the screen
		// opens.
		sendGetValiCodeEnum();
	}

	

	/*
	 * 提交注册信息
	 */
	private void sendEnum(User mUser) {
		Bundle data = new Bundle();
		data.putSerializable("user", mUser);
		// The progress dialog stays up until the GetUserRegister_BACK reply dismisses it.
		userController.sendRequest(EnumMessageID.GetUserRegister, data, this);
		showProgress.showProgress();
	}

	private void sendGetValiCodeEnum() {
		Bundle data = new Bundle();
		userController.sendRequest(EnumMessageID.GetUserValiCode, data,
				this);
	}

	/*
	 * 获取图片，operation 为 800 时表示验证码
	 */
	private void sendGetImageEnum(String mUrl, int operation) {
		Bundle data = new Bundle();
		data.putString("url", mUrl);
		data.putInt("operation", operation);
		imageLoadController.sendRequest(EnumMessageID.GetImage, data,
				this);
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// Runs for every reply type, before the switch.
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetUserRegister_BACK:
			ResultWithMessage mResult = (ResultWithMessage) data
					.getSerializable("status");
			showProgress.dismissProgress();
			if (mResult.getResult()) {
				// The server's returned User, not the locally built one, is what gets stored.
				User mUser = (User) data.getSerializable("user");
				// 本地报存用户信息;
				TokenStore.storeUser(this, mUser);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("注册信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("注册成功！");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 从用户中心进入时返回用户中心
								if(bandData.getBooleanExtra("usercenter", false) )
									ActivityJumpControl.getInstance(UserRegistActivity.this).gotoUserCenter();
								UserRegistActivity.this.finish();
							}
						});

				builder.create().show();
			} else {
				// 获取新验证码
				sendGetValiCodeEnum();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("注册信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("注册失败！" + mResult.getMessage());
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
			break;
		case EnumMessageID.GetUserValiCode_BACK:
			ResultWithMessage result = (ResultWithMessage) data
					.getSerializable("status");
			// On failure nothing is stored and the old image stays.
			if (result.getResult() == true) {
				UserValiCode code = (UserValiCode) data
						.getSerializable("code");
				// 本地报存验证码
				TokenStore.storeUserValiCode(this, code);
				// The code's value is passed as the image URL, tagged with operation 800 so the
				// reply can be recognised below.
				sendGetImageEnum(code.getValiCode(),
						800);
			}
			break;
		case EnumMessageID.GetImage_BACK:
			// 获取请求操作
			int mOperation = data.getInt("operation");
			// The operation comes back with the reply; only 800, the verification image, is
			// handled here.
			if (mOperation == 800) {
				ImageEntity image = (ImageEntity) data
						.getSerializable("image");

				// 生成图片
				if (image != null && image.getBitmapBytes() != null) {
					Bitmap tmp = null;
					try {
						// decodeByteArray returns null for bytes it cannot decode, and a thrown
						// exception also leaves tmp null; either way setImageBitmap(null) clears
						// the image.
						tmp = BitmapFactory.decodeByteArray(image
								.getBitmapBytes(), 0, image.getBitmapBytes().length);
					} catch (Exception e) {
					}
					mImageCode.setImageBitmap(tmp);
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the pushActivity in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);

		super.onDestroy();
		System.gc();
	}
}
