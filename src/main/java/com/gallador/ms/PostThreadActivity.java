/*
 * Lets the user write a forum thread with a title, content, an "original" flag and two images from
 * InputToolBar, then submits it through BBSPostController. The reply arrives in execute, which
 * shows a dialog that finishes the activity whether posting succeeded or failed. When the forum ID
 * from the intent equals GlobalConstant.FEEDBACK_ID and the "feedback" extra is 1, the screen
 * switches to feedback mode. In that mode the title and original controls are hidden and the post
 * is sent with a fixed title and forum ID 0. The cancel button and the back key both ask for
 * confirmation before finishing.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.GlobalConstant;
import com.gallador.Util.ScreenManager;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.InputToolBar;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.PostPost;

/**
 * 发布主题
 */
public class PostThreadActivity extends BaseStateActivity {
	private TextView mTitleText = null;
	private Button mTitleLeftButton = null;
	private Button mTitleRightButton = null;

	private InputToolBar mToolBar = null;

	private EditText mTitle = null;
	private EditText mContent = null;

	private View mInputToolBar = null;

	/**
	 * Taken from the intent's "token" extra and passed into every PostPost this screen builds.
	 */
	private String mToken = null;

	private PostPost mPostPost = null;

	private String forumTitle = null;
	private int mForumID;

	/**
	 * Sent as 1 when the original box is checked and 0 otherwise. The submit handler only ever
	 * raises it to 1; only the feedback branch in onCreate sets it back to 0.
	 */
	private int mOriginal = 0;

	private int mFeedback = 0;

	private BBSPostController bbsController;

	private AlertProgressDialog showProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_post_post);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mTitleText = (TextView) findViewById(R.id.txTitleCaption);

		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(Button.VISIBLE);
		mTitleLeftButton.setText(R.string.cancel);

		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleRightButton.setVisibility(Button.VISIBLE);
		mTitleRightButton.setText(R.string.bbs_menu_post);

		Intent intent = getIntent();
		forumTitle = intent.getStringExtra("forum");
		// Both int extras default to 0 when absent, which keeps feedback mode off unless the
		// caller sets "feedback" to 1.
		mForumID = intent.getIntExtra("forumID", 0);
		mToken = intent.getStringExtra("token");
		mFeedback = intent.getIntExtra("feedback", 0);
		mTitleText.setText(forumTitle);

		mTitle = (EditText) findViewById(R.id.post_title_edit);
		mContent = (EditText) findViewById(R.id.post_content_edit);
		mInputToolBar = findViewById(R.id.input_tool_bar_post);

		CheckBox isOriginal = ((CheckBox) findViewById(R.id.post_original_check));
		// This reads the box before the user has touched it, so the submit handler reads it again
		// at click time.
		if (isOriginal.isChecked()) {
			mOriginal = 1;
		}
		// The same feedback-mode test is repeated in the submit handler, the cancel button and
		// onKeyDown, so changing the rule means changing all four places.
		if (mForumID == GlobalConstant.FEEDBACK_ID && mFeedback == 1) {
			mTitle.setVisibility(View.GONE);
			this.findViewById(R.id.post_title_view).setVisibility(View.GONE);
			this.findViewById(R.id.post_original_text).setVisibility(View.GONE);
			isOriginal.setVisibility(View.GONE);
			mOriginal = 0;
			mContent.setHint("请注明手机型号，安卓版本，铁血版本，上网方式，描写出所有问题，谢谢反馈");
			// 当前是否是夜间模式
			boolean isNight = ScreenManager.isScreenNight(this);
			if (isNight) {
				mContent.setHintTextColor(getResources().getColor(
						R.color.night_listTextClick));
			} else {
				mContent.setHintTextColor(getResources().getColor(
						R.color.divider));
			}
		}

		mTitleRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled right away so that repeated taps cannot send duplicate
				// posts. execute enables it again after the reply.
				mTitleRightButton.setEnabled(false);
				String title = mTitle.getText().toString();
				String content = mContent.getText().toString();
				CheckBox isOriginal = ((CheckBox) findViewById(R.id.post_original_check));
				if (isOriginal.isChecked()) {
					mOriginal = 1;
				}
				if (mForumID == GlobalConstant.FEEDBACK_ID && mFeedback == 1) {
					// In feedback mode the hidden title field is ignored and a fixed title is sent
					// with forum ID 0.
					title = "FEEDBACK_238";
					// If the content exactly equals the hint text, an empty string is sent in its
					// place.
					if (content.equals("请注明手机型号，安卓版本，铁血版本，上网方式，描写出所有问题，谢谢反馈")) {
						content = "";
					}
					mPostPost = new PostPost(title, content, 0, mToken, mOriginal);

					// mToolBar is created at the end of onCreate, before any click can reach this
					// handler, so both images are always read from it.
					mPostPost.setImage(mToolBar.getBitmap());
					mPostPost.setImage2(mToolBar.getPhoto2Bitmap());
				} else {
					mPostPost = new PostPost(title, content, mForumID, mToken,
							mOriginal);

					mPostPost.setImage(mToolBar.getBitmap());
					mPostPost.setImage2(mToolBar.getPhoto2Bitmap());
				}
				sendControlEnum(mPostPost);
			}
		});

		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message;
				// The feedback-mode wording is used only when both conditions hold; otherwise the
				// resource string is shown.
				if (mForumID == GlobalConstant.FEEDBACK_ID && mFeedback == 1) {
					message = "您的意见反馈尚未发布，是否取消？";
				} else {
					message = PostThreadActivity.this.getResources().getString(
							R.string.confirm_cancel_post);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(PostThreadActivity.this);
				builder.setTitle(R.string.alert_operation);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(message);

				builder.setPositiveButton(R.string.alert_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder.setNegativeButton(R.string.alert_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		// The toolbar wraps the view found under input_tool_bar_post and is later fed picker
		// results through onActivityResult.
		mToolBar = new InputToolBar(this, mInputToolBar);
		bbsController = new BBSPostController();
		initContreller(bbsController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);

	}

	/**
	 * 发送发帖请求
	 *
	 * @param mPost 要发布的帖子
	 */
	private void sendControlEnum(PostPost mPost) {
		Bundle data = new Bundle();
		data.putSerializable("post", mPost);
		bbsController.sendRequest(EnumMessageID.GetBBSPostThread, data, this);
		// The progress dialog is shown after the request is handed to the controller and is closed
		// in execute.
		showProgress.showProgress();
	}

	/*
	 * 处理请求返回的结果
	 */
	@Override
	public void execute(int ReqID, Bundle data) {
		super.execute(ReqID, data);
		showProgress.setCancel();
		ResultWithMessage mResult;
		switch (ReqID) {

		case EnumMessageID.GetBBSPostThread_BACK:

			// The reply carries its result under "status".
			mResult = (ResultWithMessage) data.getSerializable("status");
			showProgress.dismissProgress();
			// Both references are dropped because either dialog below finishes the activity.
			mPostPost = null;
			mToolBar = null;
			if (mResult.getResult()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("发帖帖信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("发帖成功！");
				// With cancelling turned off, the dialog can only be closed through its button,
				// which also finishes the activity.
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("发帖信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("发帖失败！" + mResult.getMessage());
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			}
			// Re-enables the post button that was disabled at submit time, after either dialog has
			// been shown.
			mTitleRightButton.setEnabled(true);
			break;
		default:

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The toolbar handles the returned result first, so images chosen in other activities are
		// attached before the base class sees the result.
		mToolBar.getBitmapFile(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// Back is consumed and returns true, so the activity closes only if the user confirms in
		// the dialog. All other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String message;
			if (mForumID == GlobalConstant.FEEDBACK_ID && mFeedback == 1) {
				message = "您的意见反馈尚未发布，是否取消？";
			} else {
				message = getResources().getString(R.string.confirm_cancel_post);
			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.alert_operation)
					.setMessage(message)
					.setPositiveButton(R.string.alert_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							})
					.setNegativeButton(R.string.alert_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

}
