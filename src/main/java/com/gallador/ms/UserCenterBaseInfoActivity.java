/*
 * Shows the signed-in user's center screen. onCreate reads the current User from UserManager,
 * wires the title bar's right button to a logout request and four toggle buttons to the other
 * user-center screens, then sends a GetUserCenter request through UserController. Replies come
 * back through execute, which is registered as the controller's command listener.
 * GetUserCenter_BACK fills the text fields and may start background image loads;
 * GetUserLogout_BACK clears the local user and shows a dialog that leads to the next screen. One
 * AlertProgressDialog is shared: each request shows it and each reply cancels it.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.control.UserController;
import com.gallador.control.UserManager;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.image.AsyncImageTask;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserBaseInfo;
import com.umeng.analytics.MobclickAgent;

public class UserCenterBaseInfoActivity extends BaseStateActivity {
	private UserBaseInfo mUserInfo = null;
	private UserController userController;
	private ToggleButton btn_centro_fabiao = null;
	private ToggleButton btn_centro_pinglun = null;
	private ToggleButton btn_centro_collect = null;
	private ToggleButton btn_centro_history = null;
	private AlertProgressDialog showProgress;
	private BottomTool mBottomTool = null;
	private View mBottomToolView = null;
	private ImageView Rank_photo = null;
	private ImageView User_photo = null;
	private UserManager um;
	private User user;
	private TextView mUserID = null;
	private TextView mGold = null;
	private TextView mSalary = null;
	private TextView mUserRankName = null;
	private TextView mUserGoldRank = null;
	private TextView mSalaryRank = null;
	private TextView mUserName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature has to be requested before setContentView, and the title layout
		// can only be applied with setFeatureInt after the content view is set, so these calls
		// must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_usercenter_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		// Registers this screen on the shared ActivityJumpControl instance; onDestroy pops it
		// again, so the two calls have to stay paired.
		ActivityJumpControl.getInstance(UserCenterBaseInfoActivity.this)
				.pushActivity(UserCenterBaseInfoActivity.this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		um = UserManager.getUserManager(this);
		// user is read once here and then used by the title, the logout request and the center
		// request. It is dereferenced without a check, so a signed-in user must exist before this
		// screen opens.
		user = um.getUser();

		TextView mTxTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		mTxTitleCaption.setText("个人中心");
		Button btnRight = (Button) findViewById(R.id.txTitleRightButton);
		btnRight.setText("注 销");
		btnRight.setVisibility(View.VISIBLE);

		Rank_photo = (ImageView) findViewById(R.id.img_center_photo);
		User_photo = (ImageView) findViewById(R.id.img_center_userphoto);
		mUserID = (TextView) findViewById(R.id.bbs_User_UserID);
		mGold = (TextView) findViewById(R.id.bbs_User_UserGold);
		mSalary = (TextView) findViewById(R.id.bbs_User_UserSalary);
		mUserRankName = (TextView) findViewById(R.id.bbs_User_UserRankName);
		mUserGoldRank = (TextView) findViewById(R.id.bbs_User_UserGoldRank);
		mSalaryRank = (TextView) findViewById(R.id.bbs_Userinfo_UserSalaryRank);
		mUserName = (TextView) findViewById(R.id.usercenter_name);
		mUserName.setText(user.getUserName());

		userController = new UserController();
		initContreller(userController);
		// The listener is set before sendEnum is called at the end of onCreate, so the
		// GetUserCenter reply can reach execute.
		getController().setCommandListener(UserCenterBaseInfoActivity.this);

		showProgress = new AlertProgressDialog(
				UserCenterBaseInfoActivity.this);

		// 退出
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterBaseInfoActivity.this,
						"userinfo1_click");
				Bundle data = new Bundle();
				// The whole User is passed as a Serializable under the key "user"; the answer
				// comes back to execute as GetUserLogout_BACK.
				data.putSerializable("user", user);
				userController.sendRequest(EnumMessageID.GetUserLogout, data,
						UserCenterBaseInfoActivity.this);
				showProgress.showProgress();
			}
		});

		mUserInfo = new UserBaseInfo();
		mUserInfo.setUserToken(user.getUserToken());

		mBottomToolView = findViewById(R.id.bottom_tool_bar);
		mBottomTool = new BottomTool(UserCenterBaseInfoActivity.this,
				mBottomToolView, 5);

		btn_centro_fabiao = (ToggleButton) findViewById(R.id.btn_centro_fabiao);
		btn_centro_pinglun = (ToggleButton) findViewById(R.id.btn_centro_pinglun);

		// 已发帖子列表
		btn_centro_fabiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterBaseInfoActivity.this,
						"userinfo2_click");
				ActivityJumpControl
						.getInstance(UserCenterBaseInfoActivity.this)
						.gotoMyThreadActivity();
			}
		});

		// 已跟帖子列表
		btn_centro_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterBaseInfoActivity.this,
						"userinfo3_click");
				ActivityJumpControl
						.getInstance(UserCenterBaseInfoActivity.this)
						.gotoMyReplyThreadActivity();
			}
		});

		btn_centro_collect = (ToggleButton) findViewById(R.id.btn_centro_collect);
		btn_centro_history = (ToggleButton) findViewById(R.id.btn_centro_history);

		// 收藏列表
		btn_centro_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl
						.getInstance(UserCenterBaseInfoActivity.this)
						.gotoMyCollectActivity();
			}
		});

		// 历史收藏列表
		btn_centro_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl
						.getInstance(UserCenterBaseInfoActivity.this)
						.gotoMyHistoryActivity();
			}
		});

		// All four toggles start unchecked here, while each list screen checks its own toggle; for
		// example, the history screen checks btn_centro_history.
		btn_centro_fabiao.setChecked(false);
		btn_centro_pinglun.setChecked(false);
		btn_centro_collect.setChecked(false);
		btn_centro_history.setChecked(false);

		sendEnum(user);

	}

	/**
	 * Packs the user under "user", sends GetUserCenter and shows the progress dialog; the
	 * GetUserCenter_BACK case of execute handles the answer.
	 */
	private void sendEnum(User mUser) {
		Bundle data = new Bundle();
		data.putSerializable("user", mUser);
		userController.sendRequest(EnumMessageID.GetUserCenter, data, this);
		showProgress.showProgress();
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// setCancel runs for every reply before the switch, whichever request the reply answers.
		showProgress.setCancel();

		switch (reqId) {
		case EnumMessageID.GetUserCenter_BACK: {
			UserBaseInfo baseinfo = (UserBaseInfo) data.getSerializable("info");
			// When no info comes back, no field is updated and dismissProgress is skipped, so only
			// setCancel above has run.
			if (baseinfo != null) {
				mUserID.setText(baseinfo.getUserID());
				mGold.setText(baseinfo.getUserGold());
				mSalary.setText(baseinfo.getUserSalary());
				mUserRankName.setText(baseinfo.getUserRankName());
				mUserGoldRank.setText(baseinfo.getGoldRank());
				mSalaryRank.setText(baseinfo.getSalaryRank());
				showProgress.dismissProgress();
				// Images are fetched only when the stored photo preference is true; otherwise both
				// ImageViews keep what the layout gave them.
				boolean isImage = SharedPreferencesUtil.getPref(
						UserCenterBaseInfoActivity.this).getPhotoPreference(
						UserCenterBaseInfoActivity.this);
				if (isImage) {

					// 加载网络图片
					AsyncImageTask imageTask = new AsyncImageTask(Rank_photo,
							baseinfo.getUserRank());
					imageTask.setFailBitmap(R.drawable.rank);
					imageTask.setContent(false);
					imageTask.setInSampleSize(2);
					new Thread(imageTask).start();

					// The face image is requested only when getUserFace is neither null nor empty;
					// the rank image has no such check.
					if ((baseinfo.getUserFace() != null)
							&& (!"".equals(baseinfo.getUserFace()))) {
						AsyncImageTask imageTask2 = new AsyncImageTask(
								User_photo, baseinfo.getUserFace());
						imageTask2.setFailBitmap(R.drawable.user);
						imageTask2.setContent(false);
						imageTask2.setInSampleSize(3);
						new Thread(imageTask2).start();
					}
				}
			}
			break;
		}
		// 注销
		case EnumMessageID.GetUserLogout_BACK: {
			final ResultWithMessage mResult = (ResultWithMessage) data
					.getSerializable("status");
			showProgress.dismissProgress();
			// Both branches call um.cancelUser, so the local login is cleared whether or not the
			// server confirmed the logout. The branches differ only in the message and the next
			// screen: the user center on success, the login screen on failure.
			if (mResult.getResult()) {
				um.cancelUser();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserCenterBaseInfoActivity.this);
				builder.setTitle("注销信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("注销成功！");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ActivityJumpControl
										.getInstance(
												UserCenterBaseInfoActivity.this)
										.gotoUserCenter();
								// finish runs after the jump, so this screen leaves once the next
								// one has been started.
								finish();
							}
						});
				builder.create().show();
			} else {
				um.cancelUser();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserCenterBaseInfoActivity.this);
				builder.setTitle("注销信息!!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("用户注销失败!本地进行注销。");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ActivityJumpControl.getInstance(
										UserCenterBaseInfoActivity.this)
										.gotoUserLogin();
								finish();
							}
						});
				builder.create().show();
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the ActivityJumpControl stack it joined in onCreate, before the
		// Activity itself is torn down.
		ActivityJumpControl.getInstance(UserCenterBaseInfoActivity.this)
				.popActivity(UserCenterBaseInfoActivity.this);
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of the back key calls exitApp. The event is still passed to super
		// afterwards, so the default key handling runs as well.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ActivityJumpControl.getInstance(UserCenterBaseInfoActivity.this)
					.exitApp(UserCenterBaseInfoActivity.this);
		}
		return super.dispatchKeyEvent(event);
	}

}
