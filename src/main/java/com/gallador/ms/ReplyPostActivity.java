/*
 * Lets the user write a reply to a forum post, optionally aimed at a floor, with two toolbar
 * images attached, and submits it through a BBSPostController. onCreate reads the post title, post
 * ID, token and floor from the launching Intent, wires the title-bar buttons, and builds the
 * InputToolBar whose bitmaps are read at send time. The right button checks the content, packs a
 * QuotedReplyPost into a Bundle and sends it. The controller's answer arrives in execute, which
 * shows a success or failure dialog whose button closes the screen. Cancel and Back ask for
 * confirmation first, and onDestroy pops the activity that onCreate pushed onto
 * ActivityJumpControl.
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
import android.widget.EditText;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.InputToolBar;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.QuotedReplyPost;

/**
 * 回复帖子的Activity
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class ReplyPostActivity extends BaseStateActivity {

	private TextView mTitleText = null;// 标题
	private Button mTitleLeftButton = null;// 左侧取消按钮
	private Button mTitleRightButton = null;// 右侧回贴按钮

	private InputToolBar mToolBar = null;
	private EditText mFloorEt = null;// 楼层号
	private EditText mContent = null;// 回帖内容

	private View mInputToolBar = null;
	// Rebuilt on every successful validation, so it always reflects the latest text, floor and
	// images.
	private QuotedReplyPost mReplyPost = null;

	// Defaults to 0 when the launching Intent carries no "postID" extra.
	private int mPostID;// 帖子ID
	private String mUserToken;// 用户Token
	// 0 means no floor was passed in, which leaves the floor field editable.
	private int mFloor;// 楼层

	private BBSPostController bbsController;
	// Shown in sendControlEnum and dismissed in execute when the reply result arrives.
	private AlertProgressDialog showProgress;// 显示正在加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView or Android throws; setFeatureInt below then installs the
		// custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ui_reply_post);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		this.setTitle("");
		// Pushed here and popped in onDestroy, so every instance is registered exactly once for
		// its lifetime.
		ActivityJumpControl.getInstance(this).pushActivity(this);// 开始跳转，activity入闸！

		ActivityJumpControl.getInstance(this).cancelAllThread();

		mTitleText = (TextView) findViewById(R.id.txTitleCaption);
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setText(R.string.cancel);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleRightButton.setText(R.string.reply_operation_button);
		mTitleRightButton.setVisibility(View.VISIBLE);

		Intent intent = this.getIntent();
		String postTitle = intent.getStringExtra("title");// 帖子标题
		mPostID = intent.getIntExtra("postID", 0);// 帖子ID
		mUserToken = intent.getStringExtra("token");// 用户Token
		mFloor = intent.getIntExtra("floor", 0);// 获取楼层

		// A missing "title" extra makes getStringExtra return null, and the caption then ends in
		// "null".
		mTitleText.setText("回复本贴-" + postTitle);

		mFloorEt = (EditText) findViewById(R.id.reply_title_edit);
		mContent = (EditText) findViewById(R.id.reply_content_edit);

		// With a floor passed in, e.g. 5, the field shows "5" and can be neither clicked nor
		// focused, so the target stays fixed; with 0 the user types it.
		if (mFloor != 0) {
			mFloorEt.setText(mFloor + "");
			mFloorEt.setClickable(false);
			mFloorEt.setFocusable(false);
		}

		// 工具条
		mInputToolBar = findViewById(R.id.input_tool_bar_reply);

		mTitleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled to block repeat taps while a request is pending; validation failure and
				// execute turn it back on.
				mTitleRightButton.setEnabled(false);
				// -1 is the floor sent when no usable number is available.
				int floor = -1;
				if (mFloorEt.getText().toString() != "") {
					try {
						// Integer.valueOf throws NumberFormatException on text such as "" or
						// "abc", which the catch turns into -1.
						floor = Integer.valueOf(mFloorEt.getText().toString());// 得到楼层
						// Floor 1 is sent as -1, the same as no floor: "1" gives -1, while "7"
						// stays 7.
						if (floor == 1) {
							floor = -1;
						}
					} catch (Exception ex) {
						floor = -1;
					}
				}

				String content = mContent.getText().toString();

				// Only an empty string is rejected; content of a single space has length 1 and is
				// sent.
				if (content.length() <= 0) {
					// 验证内容是否为空
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ReplyPostActivity.this);
					builder.setTitle(R.string.alert_error);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage("回帖内容不能为空！");
					builder.setPositiveButton(R.string.alert_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

					// No request went out, so the button is re-enabled for another try.
					mTitleRightButton.setEnabled(true);
				} else {

					mReplyPost = new QuotedReplyPost(floor, content, mPostID,
							mUserToken);
					// mToolBar is assigned later in onCreate, which finishes before any click is
					// delivered, so it is set by the time this runs.
					mReplyPost.setImage(mToolBar.getBitmap());
					mReplyPost.setImage2(mToolBar.getPhoto2Bitmap());

					sendControlEnum(mReplyPost);
				}
			}
		});

		// Only the positive button finishes the activity; the negative one just closes the dialog
		// and keeps the draft.
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {// 取消按钮
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ReplyPostActivity.this);
						builder.setTitle(R.string.alert_operation);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setMessage(R.string.confirm_cancel_reply);
						builder.setPositiveButton(R.string.alert_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										ReplyPostActivity.this.finish();
									}
								});
						builder.setNegativeButton(R.string.alert_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});

		// onActivityResult forwards picked images to this toolbar, and the send handler reads its
		// two bitmaps.
		mToolBar = new InputToolBar(this, mInputToolBar);

		bbsController = new BBSPostController();
		initContreller(bbsController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		
		// Focus goes to the content box so typing starts there, since the floor field may already
		// be unfocusable.
		mContent.setFocusable(true);
		mContent.setFocusableInTouchMode(true);
		mContent.requestFocus();
	}

	/**
	 * 发起控制协议请求并提供参数
	 * 
	 * @param mPost
	 */
	private void sendControlEnum(QuotedReplyPost mPost) {

		Bundle bundle = new Bundle();
		// putSerializable needs a Serializable, so QuotedReplyPost must stay serializable for this
		// to compile.
		bundle.putSerializable("post", mPost);

		// 100501: 发送引用回帖请求
		bbsController.sendRequest(EnumMessageID.GetBBSReplyThread, bundle, this);
		// Shown after the request is handed off; execute dismisses it when the response arrives.
		showProgress.showProgress();
	}

	// Response callback for controller requests; the base class handles it first, and only
	// GetBBSReplyThread_BACK is acted on here.
	@Override
	public void execute(int reqId, Bundle bundleRs) {
		super.execute(reqId, bundleRs);
		showProgress.setCancel();
		switch (reqId) {

		case EnumMessageID.GetBBSReplyThread_BACK:// 得到回帖情况

			// The "status" entry decides which dialog is shown, and its message is appended on
			// failure.
			ResultWithMessage mResult = (ResultWithMessage) bundleRs
					.getSerializable("status");

			showProgress.dismissProgress();// 去除加载提示
			// Both outcomes finish the activity when the user presses OK; they differ only in the
			// message text.
			if (mResult.getResult() == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("回帖信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("回帖成功！");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ReplyPostActivity.this.finish();
							}
						});
				builder.create().show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("回帖信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("回帖失败！" + mResult.getMessage());
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ReplyPostActivity.this.finish();
							}
						});
				builder.create().show();
			}
			// Re-enabled even though either dialog's button will finish the screen.
			mTitleRightButton.setEnabled(true);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Pops before super.onDestroy, matching the push made in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);// 取消跳转，activity出闸！
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity only closes if the user confirms; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(ReplyPostActivity.this)
					.setTitle(R.string.alert_operation)
					.setMessage("您的回复尚未发布，是否取消？")

					.setPositiveButton(R.string.alert_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									ReplyPostActivity.this.finish();
								}
							})
					.setNegativeButton(R.string.alert_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the toolbar, which reads requestCode and resultCode to pick
		// up an image.
		mToolBar.getBitmapFile(requestCode, resultCode, data);// 返回得到图片的内容
		super.onActivityResult(requestCode, resultCode, data);
	}

}
