/*
 * Shows the signed-in user's name and lets them log out or toggle sharing bindings under three
 * keys, Sina, QQ and RenRen. Each toggle flips a boolean preference first, then either starts a
 * login flow or shows the unbound icon. The three set* methods then reconcile those preferences
 * against the tokens held by TokenStore. The isSina, isQQ and isRenRen flags carry a pending bind
 * attempt across to the next onResume, which reports its outcome from the preference. Logout goes
 * through UserController, and execute receives the reply.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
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

public class UserManagerActivity extends BaseStateActivity {
	/**
	 * Logout and the three bind buttons, whose images double as state indicators: the "bound"
	 * drawable invites binding and "cancel_bound" invites unbinding.
	 */
	private ImageView mLogout;
	private ImageView mBoundSina;
	private ImageView mBoundQQ;
	private ImageView mBoundRenRen;
	private UserController userController;
	private AlertProgressDialog showProgress;
	private User user;
	private Toast toast;
	private UserManager um;
	/**
	 * Lets the first onResume, which directly follows onCreate, skip the bind-result toasts; only
	 * later resumes, after returning from a login screen, report results.
	 */
	private boolean isFirst = true;
	/**
	 * Set when a bind flow is started and cleared once its result has been reported, so each
	 * attempt yields at most one toast.
	 */
	private boolean isSina = false;
	private boolean isQQ = false;
	private boolean isRenRen = false;
	private TextView mUserName;
	private BaseOAuthManager mOAuthManager;
	private TextView mTitleText = null;
	
	/**
	 * Chooses between the day and the *_night drawables for every icon change on this screen.
	 */
	private boolean isNight=false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView; the title layout is applied with
		// setFeatureInt only after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		// 设置标题栏
		setContentView(R.layout.ui_user_manager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);

		setTitle("");
		// Registers this screen with ActivityJumpControl; onDestroy pops it again.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		
		mTitleText = (TextView)findViewById(R.id.txTitleCaption);
		mTitleText.setText("用户管理");
		
		//判断屏幕是否是夜间模式
		isNight=ScreenManager.isScreenNight(this);
		
		mUserName = (TextView) findViewById(R.id.loginedUserName);
		mLogout = (ImageView) findViewById(R.id.loginedUserOut);
		mBoundSina = (ImageView) findViewById(R.id.loginedBoundToSina);
		mBoundQQ = (ImageView) findViewById(R.id.loginedBoundToQQ);
		mBoundRenRen = (ImageView) findViewById(R.id.loginedBoundToRenRen);

		userController = new UserController();
		// execute below handles the GetUserLogout_BACK reply for requests sent through this
		// controller.
		initContreller(userController);
		getController().setCommandListener(this);

		showProgress = new AlertProgressDialog(this);

		mOAuthManager = BaseOAuthManager.getInstance(this);
		um = UserManager.getUserManager(this);
		// The user may be null here; the name is then left empty, and onResume closes the screen.
		user = um.getUser();
		if (user != null)
			mUserName.setText(user.getUserName());

		mLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				// The current User goes in the request under "user"; the progress dialog stays up
				// until execute dismisses it.
				data.putSerializable("user", user);
				userController.sendRequest(EnumMessageID.GetUserLogout,
						data, UserManagerActivity.this);
				showProgress.showProgress();
			}
		});

		mBoundSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preference is flipped before the outcome is known. For example, with
				// isBoundSina false a click stores true and opens the login screen, and
				// onActivityResult resets it to false unless the result code is 2001.
				boolean isBound = SharedPreferencesUtil.getPref(
						UserManagerActivity.this).getBoolean("isBoundSina",
						false);
				SharedPreferencesUtil.getPref(UserManagerActivity.this)
						.putBooleanValue("isBoundSina", !isBound);
				MobclickAgent.onEvent(UserManagerActivity.this, "user3_click");// 自定义统计事件
				if (!isBound) {
					isSina = true;
					Intent loginIntent = new Intent(UserManagerActivity.this,
							SinaLoginActivity.class);
					// Request code 2000 ties this launch to the branch in onActivityResult.
					startActivityForResult(loginIntent, 2000);
				} else {
					mBoundSina.setImageResource(isNight ? R.drawable.bound_night : R.drawable.bound);
					toast = Toast.makeText(UserManagerActivity.this,
							"新浪微博取消绑定成功", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});

		mBoundQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isBound = SharedPreferencesUtil.getPref(
						UserManagerActivity.this).getBoolean("isBoundQQ", false);
				SharedPreferencesUtil.getPref(UserManagerActivity.this)
						.putBooleanValue("isBoundQQ", !isBound);
				MobclickAgent.onEvent(UserManagerActivity.this, "user4_click");// 自定义统计事件
				if (!isBound) {
					isQQ = true;
					// Binding is handed to mOAuthManager; isQQ makes the next onResume read
					// isBoundQQ and report success or failure.
					mOAuthManager.gotoBound(false);
				} else {
					mBoundQQ.setImageResource(isNight ? R.drawable.bound_night : R.drawable.bound);
					toast = Toast.makeText(UserManagerActivity.this, "腾讯微博取消绑定成功",
							Toast.LENGTH_SHORT);
					toast.show();

				}
			}
		});

		mBoundRenRen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isBound = SharedPreferencesUtil.getPref(
						UserManagerActivity.this).getBoolean("isBoundRenRen",
						false);
				SharedPreferencesUtil.getPref(UserManagerActivity.this)
						.putBooleanValue("isBoundRenRen", !isBound);
				// Every RenRen click also resets isGetRenRen to false, whichever way the binding
				// is toggled.
				SharedPreferencesUtil.getPref(UserManagerActivity.this)
						.putBooleanValue("isGetRenRen", false);
				MobclickAgent.onEvent(UserManagerActivity.this, "user5_click");// 自定义统计事件
				if (!isBound) {
					isRenRen = true;
					Intent loginIntent = new Intent(UserManagerActivity.this,
							RenrenWebviewActivity.class);
					// Started without a result code, so unlike Sina no onActivityResult step runs;
					// the outcome is judged in onResume from isBoundRenRen alone.
					startActivity(loginIntent);
				} else {
					// Only RenRen unbinding clears the stored token along with the preference.
					TokenStore.clearRenRen(UserManagerActivity.this);
					mBoundRenRen.setImageResource(isNight ? R.drawable.bound_night : R.drawable.bound);
					toast = Toast.makeText(UserManagerActivity.this,
							"人人分享取消绑定成功", Toast.LENGTH_SHORT);
					toast.show();

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Matches the pushActivity in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);

		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen once the user has been cleared, for example after logout.
		if (um.getUser() == null) {
			this.finish();
		}
		// Refreshing all three icons before the toasts also resets any preference whose token is
		// missing, so the toasts below read the reconciled values.
		setSina();
		setQQ();
		setRenRen();
		if (isFirst) {
			isFirst = false;
		} else {
			// Example: the Sina login is cancelled, onActivityResult stores isBoundSina false,
			// isSina is still true, and this branch shows the failure toast.
			if (isSina) {
				isSina = false;
				boolean isBound = SharedPreferencesUtil.getPref(this)
						.getBoolean("isBoundSina", false);
				if (isBound)
					toast = Toast.makeText(this, "新浪微博绑定成功",
							Toast.LENGTH_SHORT);
				else
					toast = Toast.makeText(this, "新浪微博绑定失败",
							Toast.LENGTH_SHORT);
				toast.show();
			}

			if (isQQ) {
				isQQ = false;
				boolean isBound = SharedPreferencesUtil.getPref(this).getBoolean("isBoundQQ", false);
				if (isBound)
					toast = Toast.makeText(this, "腾讯微博绑定成功",
							Toast.LENGTH_SHORT);
				else
					toast = Toast.makeText(this, "腾讯微博绑定失败",
							Toast.LENGTH_SHORT);
				toast.show();
			}

			if (isRenRen) {
				isRenRen = false;
				boolean isBound = SharedPreferencesUtil.getPref(this)
						.getBoolean("isBoundRenRen", false);
				if (isBound)
					toast = Toast
							.makeText(this, "人人分享绑定成功", Toast.LENGTH_SHORT);
				else
					toast = Toast
							.makeText(this, "人人分享绑定失败", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android delivers this before onResume, so the state changed here is already visible when
		// onResume runs.
		if (requestCode == 2000) {// 新浪
			// On success the token pair is stored first so setSina sees it. isSina is cleared so
			// onResume does not show a second toast after this one.
			if (resultCode == 2001) {// 绑定成功
				String token = data.getStringExtra("token");
				String secret = data.getStringExtra("secret");
				TokenStore.storeSina(this, token, secret);
				setSina();
				isSina = false;
				Toast.makeText(getApplicationContext(), "绑定新浪微博账号成功",
						Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferencesUtil.getPref(this).putBooleanValue(
						"isBoundSina", false);
			}
		}
	}

	/**
	 * Shows Sina as bound only when isBoundSina is true and both token parts are non-null.
	 * Otherwise the preference is forced to false; for example, true with a null secret becomes
	 * false and shows the bind icon.
	 */
	private void setSina() {
		boolean  hasSina = true;
		String[] oauth_token_array = TokenStore.fetchSina(this);
		String oauth_token_sina = oauth_token_array[0]; // 取授权组件信息
		String oauth_token_secret_sina = oauth_token_array[1];
		if (oauth_token_sina == null || oauth_token_secret_sina == null) {
			hasSina = false;
		}
		boolean isBound = SharedPreferencesUtil.getPref(this).getBoolean(
				"isBoundSina", false);
		if (isBound && hasSina){
			if (isNight)
				mBoundSina.setImageResource(R.drawable.cancel_bound_night);
			else
				mBoundSina.setImageResource(R.drawable.cancel_bound);
		}else {
			SharedPreferencesUtil.getPref(UserManagerActivity.this)
					.putBooleanValue("isBoundSina", false);
			if (isNight)
				mBoundSina.setImageResource(R.drawable.bound_night);
			else
				mBoundSina.setImageResource(R.drawable.bound);
		}
	}

	private void setQQ() {

		boolean hasQQ = true;
		// TokenStore.fetch holds the QQ token pair; the same rule as setSina applies, with the key
		// isBoundQQ.
		String[] oauth_token_array = TokenStore.fetch(this);
		String oauth_token = oauth_token_array[0]; // 取授权组件信息
		String oauth_token_secret = oauth_token_array[1];
		if (oauth_token == null || oauth_token_secret == null) {
			hasQQ = false;
		}

		boolean isBound = SharedPreferencesUtil.getPref(this).getBoolean(
				"isBoundQQ", false);

		if (isBound && hasQQ){
			if(isNight)
				mBoundQQ.setImageResource(R.drawable.cancel_bound_night);
			else
				mBoundQQ.setImageResource(R.drawable.cancel_bound);
		}else {
			SharedPreferencesUtil.getPref(UserManagerActivity.this)
					.putBooleanValue("isBoundQQ", false);
			if (isNight)
				mBoundQQ.setImageResource(R.drawable.bound_night);
			else
				mBoundQQ.setImageResource(R.drawable.bound);
		}
	}

	private void setRenRen() {
		// RenRen keeps a single token; a non-null value counts as present, and as with the others
		// the preference is cleared when it is missing.
		String oauth_token = TokenStore.fetchRenRen(this);
		boolean hasRenRen = false;
		if (oauth_token == null)
			;
		else
			hasRenRen = true;

		boolean isBound = SharedPreferencesUtil.getPref(this).getBoolean(
				"isBoundRenRen", false);
		if (isBound && hasRenRen){
			if (isNight)
				mBoundRenRen.setImageResource(R.drawable.cancel_bound_night);
			else
				mBoundRenRen.setImageResource(R.drawable.cancel_bound);
		}else {
			SharedPreferencesUtil.getPref(UserManagerActivity.this)
					.putBooleanValue("isBoundRenRen", false);
			if (isNight)
				mBoundRenRen.setImageResource(R.drawable.bound_night);
			else
				mBoundRenRen.setImageResource(R.drawable.bound);
		}
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		switch (reqId) {
		// Both outcomes clear the local user and close the screen when the dialog is confirmed;
		// only the message differs, the failure text saying the logout was done locally.
		case EnumMessageID.GetUserLogout_BACK:
			ResultWithMessage mResult = (ResultWithMessage) data
					.getSerializable("status");
			showProgress.dismissProgress();
			if (mResult.getResult()) {
				um.cancelUser();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("注销信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("注销成功！");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								UserManagerActivity.this.finish();
							}
						});

				builder.create().show();
			} else {
				um.cancelUser();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("注销信息!!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("用户注销失败!本地进行注销。");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								UserManagerActivity.this.finish();
							}
						});

				builder.create().show();
			}
			break;

		}
	}
}
