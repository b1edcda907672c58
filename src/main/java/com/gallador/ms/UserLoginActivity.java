/*
 * Runs the user login screen and the binding toggles for three share accounts (Sina Weibo, Tencent
 * Weibo and RenRen). The login button checks the name and password fields, then sends a
 * GetUserLogin request through the controller and shows a progress dialog. The reply comes back in
 * execute, which stores the user and leaves the screen only when a token is present. Each binding
 * click flips a boolean preference before acting. onResume then rebuilds the three icons from
 * those preferences and the stored tokens, and reports the outcome of a bind the user just
 * started. The "usercenter" launch extra chooses the bottom bar index, the registration route and
 * where to go after login.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.control.UserController;
import com.gallador.control.UserManager;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.local.TokenStore;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.User;
import com.gallador.share.renren.RenrenWebviewActivity;
import com.gallador.share.sina.view.SinaLoginActivity;
import com.gallador.share.view.BaseOAuthManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人登录页面
 */
public class UserLoginActivity extends BaseStateActivity {
private Button mLogin = null;
private Button mRegist = null;
private EditText mName = null;
private EditText mPass = null;
private UserManager mManager = null;
private View mBottomView = null;
protected BottomTool mBottomTool = null;
private BaseOAuthManager mOAuthManager;

private ImageView mBoundSina;
private ImageView mBoundQQ;
private ImageView mBoundRenRen;
/**
 * True until the first onResume, so the bind-result toasts are skipped when the screen first
 * opens.
 */
private boolean isFirst = true;
/**
 * Set when a Sina bind is started and read by onResume to show the bind result once; isQQ and
 * isRenRen below work the same way.
 */
private boolean isSina = false;
private boolean isQQ = false;
private boolean isRenRen = false;
/**
 * Holds the launching intent; its "usercenter" and "yzddlogin" extras steer navigation after login
 * and registration.
 */
private Intent bandData = null;
private UserController userController;
/**
 * Shown when a login request is sent and closed in execute when the reply arrives.
 */
private AlertProgressDialog showProgress; 
/**
 * Read once in onCreate; every icon change picks the night or day drawable from it.
 */
private boolean isNight = false;
/**
 * Holds the last toast shown by a bind or unbind path.
 */
private Toast toast;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口的样式
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		//添加通用标题的样式
		setContentView(R.layout.ui_user_manager_login);		
		// The custom title layout can only be applied after the window feature is requested and
		// the content view is set, which is why this comes after setContentView.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		this.setTitle("");
		// Registers this screen with the jump controller; onDestroy pops it again.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		((TextView)findViewById(R.id.txTitleCaption)).setText("用户登录");
		Button btnBack = (Button)findViewById(R.id.txTitleLeftButton);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText("返回");
		btnBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		isNight = ScreenManager.isScreenNight(this);
		// 获取界面上的所有按钮
		mName = (EditText) findViewById(R.id.user_login_name);
		mPass = (EditText) findViewById(R.id.user_login_pass);
		mLogin = (Button) findViewById(R.id.login_button);
		mRegist = (Button) findViewById(R.id.login_regist_button);
		mBottomView = findViewById(R.id.user_manager_login_bottom_bar);
		
		mBoundSina = (ImageView)findViewById(R.id.boundToSina);
		mBoundQQ = (ImageView)findViewById(R.id.boundToQQ);
		mBoundRenRen = (ImageView)findViewById(R.id.BoundToRenRen);
		
		mOAuthManager = BaseOAuthManager.getInstance(UserLoginActivity.this);
		// 获取用户管理器
		mManager = UserManager.getUserManager(this);
		// With "usercenter" set the bottom bar is built with index 5, otherwise 4.
		bandData = getIntent();
		if (bandData.getBooleanExtra("usercenter", false))
			{
			mBottomTool = new BottomTool(this, mBottomView, 5);
			}
		else
			{
			mBottomTool = new BottomTool(this, mBottomView, 4);
			}

		userController =new UserController();
		// 控制器加入阅读管理器
		initContreller(userController);
		getController().setCommandListener(this);
		showProgress=new AlertProgressDialog(this);
		// 为登录按钮设置监听
		mLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// True when the password is empty. The checks run in order: an empty name shows
				// the name alert; otherwise an empty password shows the password alert; only when
				// both are filled is a request sent.
				boolean login = mPass.getText().toString().length() < 1;
				// 取得用户名
				String name = mName.getText().toString();
				/*
				 * 根据用户名判断
				 */
				if (name.length() < 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UserLoginActivity.this);
					builder.setTitle("提示信息!");
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage("登录失败！请输入用户名！");
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else if (login) {
					String pass = mPass.getText().toString();
					if (pass.length() < 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								UserLoginActivity.this);
						builder.setTitle("提示信息!");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setMessage("登录失败！请输入密码！");
						builder.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				} else {
					MobclickAgent.onEvent(UserLoginActivity.this, "user1_click");
					//个人中心调用登录接口
					if (bandData.getBooleanExtra("usercenter", false)){
						Bundle data = new Bundle();
						data.putString("userName", mName.getText().toString());
						data.putString("passWord", mPass.getText()
								.toString());
						userController.sendRequest(EnumMessageID.GetUserLogin, data, UserLoginActivity.this);
						showProgress.showProgress();
						
					}else{//验证登录
						Bundle data = new Bundle();
						data.putString("userName", mName.getText().toString());
						data.putString("passWord", mPass.getText()
								.toString());
						userController.sendRequest(EnumMessageID.GetUserLogin, data, UserLoginActivity.this);
						showProgress.showProgress();
					}
				}
			}
		});
		
		mRegist.setOnClickListener(new View.OnClickListener() {
			// 注册按钮的监听
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserLoginActivity.this, "user2_click");
				// Opens the registration route that matches how this screen was launched, then
				// finishes this screen.
				if (bandData.getBooleanExtra("usercenter", false))
					{
					ActivityJumpControl.getInstance(UserLoginActivity.this)
							.gotoUserRegistFromUserCenter();
					}
				else
					{
					ActivityJumpControl.getInstance(UserLoginActivity.this)
							.gotoUserRegist();
					}
				UserLoginActivity.this.finish();
			}
		});
		
		mBoundSina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The preference is flipped before anything else. If it was false, this click is a
				// bind: the Sina login screen is started with request code 2000, and
				// onActivityResult and onResume settle the result. If it was true, this click is
				// an unbind and only the icon and a toast change.
				boolean isBoundSina = SharedPreferencesUtil.getPref(UserLoginActivity.this).getBoolean("isBoundSina", false);
				SharedPreferencesUtil.getPref(UserLoginActivity.this).putBooleanValue("isBoundSina", !isBoundSina);
				MobclickAgent.onEvent(UserLoginActivity.this, "user3_click");
				if(!isBoundSina){ // 此时点击的为绑定操作
					isSina = true;
					Intent intent = new Intent(UserLoginActivity.this, SinaLoginActivity.class);
					startActivityForResult(intent, 2000);
					
				}else{ // 此时点击为取消绑定操作
					
					mBoundSina.setImageResource(isNight ? R.drawable.bound_night : R.drawable.bound);
					toast = Toast.makeText(UserLoginActivity.this, "新浪微博取消绑定成功", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
		
		mBoundQQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same toggle as Sina, but binding goes through the OAuth manager rather than a
				// result-returning activity, so only onResume reports whether the flag stayed
				// true.
				boolean isBoundQQ = SharedPreferencesUtil.getPref(UserLoginActivity.this).getBoolean("isBoundQQ", false);
				SharedPreferencesUtil.getPref(UserLoginActivity.this).putBooleanValue("isBoundQQ", !isBoundQQ);
				MobclickAgent.onEvent(UserLoginActivity.this, "user4_click");
				if(!isBoundQQ){ // 此时点击的为绑定操作
					isQQ = true;
					mOAuthManager.gotoBound(false);
				}else{ // 此时点击为取消绑定操作
					
					mBoundQQ.setImageResource(isNight ? R.drawable.bound_night : R.drawable.bound);
					toast = Toast.makeText(UserLoginActivity.this, "腾讯微博取消绑定成功", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
		
		mBoundRenRen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isBoundRenRen = SharedPreferencesUtil.getPref(UserLoginActivity.this).getBoolean("isBoundRenRen", false);
				SharedPreferencesUtil.getPref(UserLoginActivity.this).putBooleanValue("isBoundRenRen", !isBoundRenRen);
				// RenRen also resets isGetRenRen, and unbinding clears the stored RenRen token, so
				// setRenRen will then show the bind icon.
				SharedPreferencesUtil.getPref(UserLoginActivity.this).putBooleanValue("isGetRenRen", false);
				MobclickAgent.onEvent(UserLoginActivity.this, "user5_click");
				if(!isBoundRenRen){ // 此时点击的为绑定操作
					isRenRen = true;
					Intent intent = new Intent(UserLoginActivity.this, RenrenWebviewActivity.class);
					startActivity(intent);
				}else{ // 此时点击为取消绑定操作	
					TokenStore.clearRenRen(UserLoginActivity.this);
					mBoundRenRen.setImageResource(isNight ? R.drawable.bound_night : R.drawable.bound);
					toast = Toast.makeText(UserLoginActivity.this, "人人分享取消绑定成功", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The icons are refreshed first because each set method forces its flag back to false when
		// no token is stored. The checks below then read the corrected flag. Example: a QQ bind
		// click sets isBoundQQ to true; if the user returns with no token saved, setQQ writes
		// false and the toast reports failure.
		setSina();
		setQQ();
		setRenRen();
		
		mName.requestFocus();
		// The first resume follows onCreate directly, so there is no bind result to report yet.
		if(isFirst){
			isFirst = false;
		}else{
			if(isSina){
				isSina = false;
				boolean isBound = SharedPreferencesUtil.getPref(this).getBoolean("isBoundSina", false);
				if(isBound){
					toast = Toast.makeText(UserLoginActivity.this, "新浪微博绑定成功",Toast.LENGTH_SHORT);
				}else{
					toast = Toast.makeText(UserLoginActivity.this, "新浪微博绑定失败",Toast.LENGTH_SHORT);
				}
				toast.show();
			}
			if(isQQ){
				isQQ = false;
				boolean isBound = SharedPreferencesUtil.getPref(this).getBoolean("isBoundQQ", false);
				if(isBound){
					toast = Toast.makeText(UserLoginActivity.this, "腾讯微博绑定成功",Toast.LENGTH_SHORT);
				}else{
					toast = Toast.makeText(UserLoginActivity.this, "腾讯微博绑定失败",Toast.LENGTH_SHORT);
				}
				toast.show();
			}
			if(isRenRen){
				isRenRen = false;
				boolean isBound = SharedPreferencesUtil.getPref(this).getBoolean("isBoundRenRen", false);
				if(isBound){
					toast = Toast.makeText(UserLoginActivity.this, "人人分享绑定成功",Toast.LENGTH_SHORT);
				}else{
					toast = Toast.makeText(UserLoginActivity.this, "人人分享绑定失败",Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2001 carries the Sina token and secret, which are stored before the icon is
		// refreshed. isSina is cleared because onResume runs after this method and would otherwise
		// show a second toast. Any other result code resets the flag, so onResume reports failure.
		if(requestCode == 2000){
			if(resultCode == 2001){
				String token = data.getStringExtra("token");
				String secret = data.getStringExtra("secret");
				TokenStore.storeSina(this, token, secret);
				setSina();
				isSina = false;
				Toast.makeText(getApplicationContext(), "绑定新浪微博账号成功",
						Toast.LENGTH_SHORT).show();
			}else{
				SharedPreferencesUtil.getPref(this).putBooleanValue("isBoundSina", false);
			}
		}
	}
	
	private void setSina(){
		// The cancel icon is shown only when the preference is true and both parts are non-null:
		// index 0 is the token and index 1 the secret. Otherwise the preference is forced back to
		// false.
		String[] oauth_token_array = TokenStore.fetchSina(UserLoginActivity.this);
		String oauth_token_sina = oauth_token_array[0];
		String oauth_token_secret_sina = oauth_token_array[1];
		boolean haveSina = true;
		if (oauth_token_sina == null || oauth_token_secret_sina == null) {
			haveSina = false;
		} 
		boolean isBoundSina = SharedPreferencesUtil.getPref(this).getBoolean("isBoundSina", false);
		if(isBoundSina && haveSina){
			if(isNight)
				mBoundSina.setImageResource(R.drawable.cancel_bound_night);
			else 
				mBoundSina.setImageResource(R.drawable.cancel_bound);
		}else{
			SharedPreferencesUtil.getPref(UserLoginActivity.this).putBooleanValue("isBoundSina", false);
			if(isNight)
				mBoundSina.setImageResource(R.drawable.bound_night);
			else 
				mBoundSina.setImageResource(R.drawable.bound);
		}
	}
	
	private void setQQ(){
		// Same rule as setSina, using the token pair returned by TokenStore.fetch.
		String[] oauth_token_array = TokenStore.fetch(UserLoginActivity.this);
		String oauth_token = oauth_token_array[0];
		String oauth_token_secret = oauth_token_array[1];
		boolean haveQQ = true;
		if (oauth_token == null || oauth_token_secret == null) {
			haveQQ = false;
		}
		boolean isBoundQQ = SharedPreferencesUtil.getPref(this).getBoolean("isBoundQQ", false);
		if(isBoundQQ && haveQQ){
			if(isNight)
				mBoundQQ.setImageResource(R.drawable.cancel_bound_night);
			else 
				mBoundQQ.setImageResource(R.drawable.cancel_bound);
		}else{
			SharedPreferencesUtil.getPref(UserLoginActivity.this).putBooleanValue("isBoundQQ", false);
			if(isNight)
				mBoundQQ.setImageResource(R.drawable.bound_night);
			else 
				mBoundQQ.setImageResource(R.drawable.bound);
		}
	}
	
	private void setRenRen(){
		// RenRen keeps a single token, so a null token alone makes the binding count as absent.
		String oauth_token = TokenStore.fetchRenRen(UserLoginActivity.this);
		boolean haveRenRen = true;
		if (oauth_token == null) {
			haveRenRen = false;
		}
		boolean isBoundRenRen = SharedPreferencesUtil.getPref(this).getBoolean("isBoundRenRen", false);
		if(isBoundRenRen && haveRenRen){
			if(isNight)
				mBoundRenRen.setImageResource(R.drawable.cancel_bound_night);
			else 
				mBoundRenRen.setImageResource(R.drawable.cancel_bound);
		}else{
			SharedPreferencesUtil.getPref(UserLoginActivity.this).putBooleanValue("isBoundRenRen", false);
			if(isNight)
				mBoundRenRen.setImageResource(R.drawable.bound_night);
			else 
				mBoundRenRen.setImageResource(R.drawable.bound);
		}
	}
	
	@Override
	public void execute(int commandId, Bundle data) {
		super.execute(commandId, data);
		// Runs for every command; only GetUserLogin_BACK is handled here, and other ids fall to
		// the default branch without effect.
		showProgress.setCancel();
		switch (commandId) {
		case EnumMessageID.GetUserLogin_BACK:
			User mUser=null;
			ResultWithMessage mResult;
			// The reply bundle must carry "status"; the progress dialog is closed before any
			// result dialog appears.
			mResult = (ResultWithMessage) data.getSerializable("status");
			showProgress.dismissProgress();
			// A true result is not enough. The user is stored, and the screen left, only with a
			// non-empty user token.
			if (mResult.getResult()) { // 登录成功
				mUser = (User) data.getSerializable("user");
				// Declared final so the dialog listener can read it. Example: the result is true
				// but the token is "", so the dialog says 登录失败！, nothing is stored and the screen
				// stays open.
				final boolean loggedIn = mUser.getUserToken() != null
						&& mUser.getUserToken().length() > 0;
				if (loggedIn)
					TokenStore.storeUser(this, mUser);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserLoginActivity.this);
				builder.setTitle("登录信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				if (loggedIn) {
					builder.setMessage("登录成功！");
				} else {
					builder.setMessage("登录失败！");
				}
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (!loggedIn)
									return;
								// "usercenter" takes precedence and goes to the user center;
								// otherwise "yzddlogin" sets result code 2009 for the caller
								// before opening the exam screen.
								if (bandData.getBooleanExtra("usercenter",
										false)) {
									ActivityJumpControl.getInstance(
											UserLoginActivity.this)
											.gotoUserCenter();
								} else if (bandData.getBooleanExtra("yzddlogin",
										false)) {
									// 验证登陆
									UserLoginActivity.this.setResult(2009);
									ActivityJumpControl.getInstance(
											UserLoginActivity.this)
											.gotoYZDDExamUser();
								}
								// Once logged in, finishes in every case, including when neither extra is set.
								UserLoginActivity.this.finish();
							}
						});
				builder.create().show();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserLoginActivity.this);
				builder.setTitle("登录信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				// The failure text includes the message returned in the result.
				builder.setMessage("登录失败！" + mResult.getMessage());
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Pairs with the push in onCreate and runs before the superclass teardown.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		// Only asks the VM to collect garbage; the VM may ignore the request.
		System.gc();
	}
}
