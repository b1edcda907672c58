/*
 * Shows one joke passed in the intent extra "humor", filling the header views from that item at
 * once and then asking PengfuController for the full content. The reply arrives in execute, which
 * replaces mHumor with the server's item and fills in the text and vote counts. The up and down
 * buttons first check a local database record through getDingNum. If that returns 1, the on-screen
 * counter is bumped and a vote request is sent; otherwise a notice dialog is shown. The activity
 * is pushed onto ActivityJumpControl in onCreate and popped in onDestroy.
 */
package com.gallador.ms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.PengfuController;
import com.gallador.db.JokeTime;
import com.gallador.db.OperateData;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.humorEntity.HumorItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PengfuHumorContentActivity extends BaseStateActivity {

	private PengfuController pengfuControl;
	/**
	 * Starts as the item from the intent and is replaced by the server's item when the content
	 * reply succeeds; every request and the local vote record use its humorID.
	 */
	private HumorItem mHumor;

	private TextView mTitle;

	private TextView mAuthor;

	private TextView mDate;

	private TextView mContent;

	private TextView mDing;

	private TextView mCai;

	private Button mBtn_Ding;

	private Button mBtn_Cai;

	private TextView mContentFrom;

	private AlertProgressDialog showProgress;

	private Button mTitleLeftButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_home_pengfu_content);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		// pushActivity here is matched by popActivity in onDestroy, so the shared
		// ActivityJumpControl instance sees this activity only while it is alive.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mHumor = (HumorItem) getIntent().getSerializableExtra("humor");

		pengfuControl = new PengfuController();
		// The controller and listener are registered before the first request at the end of
		// onCreate, so its reply reaches execute.
		initContreller(pengfuControl);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);

		// initLayout
		mTitle = (TextView) findViewById(R.id.tv_content_title);
		mAuthor = (TextView) findViewById(R.id.tv_content_username);
		mDate = (TextView) findViewById(R.id.tv_content_time);
		mContent = (TextView) findViewById(R.id.tv_humor_contents);
		mDing = (TextView) findViewById(R.id.photomessage_tv_ding);
		mCai = (TextView) findViewById(R.id.photomessage_tv_cai);
		mBtn_Ding = (Button) findViewById(R.id.photomessage_btn_ding);
		mBtn_Cai = (Button) findViewById(R.id.photomessage_btn_cai);
		mContentFrom = ((TextView) findViewById(R.id.tv_content_from));
		mTitle.setText(mHumor.getTitle());
		mAuthor.setText(mHumor.getAuthorName());
		mDate.setText(mHumor.getPublishDate());
		// Until the content reply arrives, the body shows the item's getIntor value.
		mContent.setText(mHumor.getIntor());

		((TextView) findViewById(R.id.txTitleCaption)).setText("笑话内容");
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(Button.VISIBLE);
		mTitleLeftButton.setText(R.string.title_left_back);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PengfuHumorContentActivity.this.finish();
			}
		});

		mContentFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityJumpControl.getInstance(PengfuHumorContentActivity.this)
						.gotoPengfuHumorContentFrom(mHumor);
			}
		});

		mBtn_Ding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A vote is taken only when getDingNum returns 1. The count is raised on screen
				// before the request is sent, by parsing the current text as an integer and adding
				// one, so "12" becomes "13" even if the request later fails.
				if (getDingNum() == 1) {
					mDing.setText(String.valueOf((Integer.valueOf(mDing
							.getText().toString())) + 1));
					sendControlDing();
				} else {
					Show(PengfuHumorContentActivity.this);
				}

			}
		});
		mBtn_Cai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Down votes go through the same getDingNum check as up votes and show the same
				// notice when it is refused.
				if (getDingNum() == 1) {
					mCai.setText(String.valueOf((Integer.valueOf(mCai.getText()
							.toString())) + 1));
					sendControlCai();
				} else {
					Show(PengfuHumorContentActivity.this);
				}
			}
		});
		// The content request is sent once, with the progress dialog shown.
		sendControlEnum(true);
	}

	/**
	 * 请求笑话内容
	 *
	 * @param show 是否显示进度框
	 */
	private void sendControlEnum(boolean show) {
		Bundle data = new Bundle();
		data.putInt("humorID", mHumor.getHumorID());
		pengfuControl.sendRequest(EnumMessageID.GetPengfuContent, data, this);
		if (show) {
			showProgress.showProgress();
		}
	}

	/**
	 * 顶操作
	 */
	private void sendControlDing() {
		Bundle data = new Bundle();
		data.putInt("humorID", mHumor.getHumorID());
		pengfuControl.sendRequest(EnumMessageID.GetPengfuDing, data, this);
	}

	/**
	 * 踩操作
	 */
	private void sendControlCai() {
		Bundle data = new Bundle();
		data.putInt("humorID", mHumor.getHumorID());
		pengfuControl.sendRequest(EnumMessageID.GetPengfuStep, data, this);
	}

	/*
	 * 处理请求返回的结果
	 */
	@Override
	public void execute(int ReqID, Bundle data) {
		super.execute(ReqID, data);
		// setCancel runs for every reply, including request IDs this activity does not handle.
		showProgress.setCancel();
		ResultWithMessage mResult;
		switch (ReqID) {
		case EnumMessageID.GetPengfuContent_BACK:
			mResult = (ResultWithMessage) data.getSerializable("result");
			// On failure the views keep the values taken from the intent, but the progress dialog
			// is still dismissed.
			if (mResult.getResult()) {
				mHumor = (HumorItem) data.getSerializable("humor");
				mTitle.setText(mHumor.getTitle());
				String c = mHumor.getContent();
				mContent.setText(c);
				mContent.setVisibility(View.VISIBLE);
				mDing.setText(String.valueOf(mHumor.getDingCount()));
				mCai.setText(String.valueOf(mHumor.getStepCount()));
			}
			showProgress.dismissProgress();
			break;
		default:

			break;
		}
	}

	/**
	 * 获取当前时间，并判断是否满足顶的条件。
	 */
	@SuppressLint("SimpleDateFormat")
	private int getDingNum() {
		JokeTime jokeTime = new JokeTime();
		jokeTime.setJokeId(mHumor.getHumorID());
		// "hh" is the 12-hour hour field, so a time of 15:04:05 contributes "030405", the same
		// digits as 03:04:05.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
		Date curDate = new Date(System.currentTimeMillis());
		// The 14 digits fit in a long and are stored as a number on the JokeTime record.
		jokeTime.setDataTime(Long.valueOf(formatter.format(curDate)));
		OperateData op = new OperateData(this);
		// The result comes from OperateData.getmessage; the click handlers treat 1 as permission
		// to vote and any other value as a refusal.
		return op.getmessage(jokeTime);

	}

	public void Show(Context con) { // 提示不能再次操作顶
		new AlertDialog.Builder(con).setTitle("提示").setMessage("您已经顶过该帖")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
}
