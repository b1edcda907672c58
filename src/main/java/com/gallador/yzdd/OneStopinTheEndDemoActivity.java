/*
 * Runs a timed demo quiz round. onCreate resets four preference counters and requests one page of
 * up to 20 questions through the YZDDController, and execute receives the list and shows the first
 * question. loadYZDDDomeQuestion fills the views, wires the answer and skip taps, and starts a
 * one-second Timer whose ticks reach the main thread as handler messages. Each answer, skip or
 * timeout goes through getNextQuestion, which stops the countdown, ends the activity once two
 * errors are stored, and otherwise loads the next index. Progress lives in SharedPreferences keys
 * rather than fields, so these methods must keep those keys in step.
 */
package com.gallador.yzdd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.YZDDController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDQuestionList;

import java.util.Timer;
import java.util.TimerTask;

public class OneStopinTheEndDemoActivity extends BaseStateActivity implements Handler.Callback {
	private TextView mTitleText = null;
	private Button mTitleLeftButton = null;
	private Button mTitleRightStartButton = null;
	private AlertProgressDialog showProgress;
	private YZDDController yzddControl;
	YZDDQuestionList mYZDDQuestionList;
	/**
	 * Created in onCreate on the main thread and bound to handleMessage, so timer ticks and the
	 * delayed hide message run where views can be updated.
	 */
	private Handler handler;
	/**
	 * A new Timer is created for each question in timePresson; getNextQuestion and onDestroy
	 * cancel the current one.
	 */
	private Timer timer;
	/**
	 * The correct option as a number, where 1 to 4 mean A to D; each option handler compares it
	 * against its own number.
	 */
	private int mQuestionAnswer;
	/**
	 * True while a question's countdown is live; handleMessage treats any tick that arrives while
	 * this is false as a timeout.
	 */
	private Boolean begined = false;
	private TextView timeView;
	private TextView mQuestion = null;
	private TextView mQuestionAnswerA = null;
	private TextView mQuestionAnswerB = null;
	private TextView mQuestionAnswerC = null;
	private TextView mQuestionAnswerD = null;
	private TextView mQuestionPass = null;
	private ImageView mQuestionResult = null;

	/*
	 * 创建选项界面
	 * 
	 * @see
	 * com.gallador.ms.BaseStateActivity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_yzdd_questiondemo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		// Registered here and popped again in onDestroy.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mTitleText = (TextView) findViewById(R.id.txTitleCaption);
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText("返回");
		mTitleRightStartButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleRightStartButton.setVisibility(View.GONE);
		mTitleRightStartButton.setText("提交");
		mTitleText.setText("一战到底");
		timeView = (TextView) findViewById(R.id.yzddDemoexamTime);
		mQuestion = (TextView) findViewById(R.id.yzddDemoexamQuestionTitle);
		mQuestionAnswerA = (TextView) findViewById(R.id.yzddDemoquestionAnswerA);
		mQuestionAnswerB = (TextView) findViewById(R.id.yzddDemoquestionAnswerB);
		mQuestionAnswerC = (TextView) findViewById(R.id.yzddDemoquestionAnswerC);
		mQuestionAnswerD = (TextView) findViewById(R.id.yzddDemoquestionAnswerD);
		mQuestionPass = (TextView) findViewById(R.id.yzddDemoexamQuestionPass);
		mQuestionResult = (ImageView) findViewById(R.id.yzddDemoexamChangeResult);
		yzddControl = new YZDDController();
		this.initContreller(yzddControl);
		this.getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		handler = new Handler(this);

		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OneStopinTheEndDemoActivity.this.finish();
			}
		});

		mTitleRightStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Resets the round to no skips, no errors and a question cursor of 1; loadYZDDDomeQuestion
		// reads and increments that cursor after showing index 0.
		SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
				.putIntValue("yzdddomepasscount", 0);
		SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
				.putIntValue("yzdddomeerrorcount", 0);
		SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
				.putIntValue("yzdddomecurrent", 1);
		SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
				.putIntValue("yzdddomesave", 0);
		sendControlEnum(true);
	}

	/**
	 * The reply arrives in execute as GetYZDDQuestionList_BACK, where the progress dialog shown
	 * here is dismissed.
	 */
	private void sendControlEnum(boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putInt("pageIndex", 1);
		data.putInt("pageSize", 20);
		yzddControl.sendRequest(EnumMessageID.GetYZDDQuestionList, data, this);
		if (isShowPregress)
			showProgress.showProgress();
	}

	/**
	 * Clears pending tick messages after cancelling the timer, so a queued tick cannot count as
	 * another timeout, and resets the display to 20 seconds before the next question.
	 */
	public void getNextQuestion() {
		begined = false;
		timer.cancel();
		handler.removeMessages(0);
		timeView.setText("20");
		// Two stored errors end the round. For example, a wrong answer followed by a timeout
		// leaves the count at 2, so the counters are cleared and the activity finishes.
		if (SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
				.getInt("yzdddomeerrorcount", 0) >= 2) {
			SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
					.putIntValue("yzdddomecurrent", 0);
			SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
					.putIntValue("yzdddomeerrorcount", 0);
			SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
					.putIntValue("yzdddomepasscount", 0);
			finish();
			return;
		}
		// The cursor stays one ahead of the next index: after index 0 is shown it holds 2, so this
		// yields index 1. Values at or below 0 clamp to index 0.
		int current = SharedPreferencesUtil.getPref(
				OneStopinTheEndDemoActivity.this).getInt("yzdddomecurrent", 1);
		if (current <= 0) {
			current = 0;
		} else {
			current -= 1;
		}
		// hide the result image again after a short delay
		new Thread() {
			public void run() {
				try {
					sleep(500);
					Message message = handler.obtainMessage();
					message.what = 1;
					message.arg1 = 1;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		loadYZDDDomeQuestion(current);
	}

	/**
	 * Past the end of the list, this resets the cursor to 0 and finishes. Otherwise it advances
	 * the stored cursor by incrementing it, not by using current.
	 */
	private void loadYZDDDomeQuestion(int current) {
		if (current >= mYZDDQuestionList.getQuestionList().size()) {
			SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
					.putIntValue("yzdddomecurrent", 0);
			finish();
			return;
		}
		final int currentIndex = SharedPreferencesUtil.getPref(
				OneStopinTheEndDemoActivity.this).getInt("yzdddomecurrent", 1);
		SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
				.putIntValue("yzdddomecurrent", currentIndex + 1);
		final YZDDQuestion question = mYZDDQuestionList.getQuestionList().get(
				current);

		// The stored answer string must parse as an integer, or Integer.valueOf throws
		// NumberFormatException.
		mQuestionAnswer = Integer.valueOf(question.getCorrecrAnswer());
		mQuestion.setText(question.getExamQuestion() + "");
		mQuestionAnswerA.setText(" A：" + question.getExamOptionsA());
		mQuestionAnswerB.setText(" B：" + question.getExamOptionsB());
		mQuestionAnswerC.setText(" C：" + question.getExamOptionsC());
		// Option D is shown only if text remains after carriage returns and line feeds are
		// stripped, so three-option questions hide the fourth row.
		if (question.getExamOptionsD().replace("\r", "").replace("\n", "") != null
				&& !"".equals(question.getExamOptionsD().replace("\r", "").replace("\n",
						""))) {
			mQuestionAnswerD.setText(" D：" + question.getExamOptionsD());
			mQuestionAnswerD.setVisibility(View.VISIBLE);
		} else {
			mQuestionAnswerD.setVisibility(View.GONE);
		}
		// The previous tap disabled every option, so all four are re-enabled for the new question.
		mQuestionAnswerA.setEnabled(true);
		mQuestionAnswerB.setEnabled(true);
		mQuestionAnswerC.setEnabled(true);
		mQuestionAnswerD.setEnabled(true);
		// All four option handlers differ only in the number they compare. A match shows the
		// correct image; a mismatch shows the wrong image and adds one to the error count. Each
		// then disables the options, shows the verdict and calls getNextQuestion.
		mQuestionAnswerA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mQuestionAnswer == 1) {
					mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
				} else {
					mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
					int passcount = SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).getInt(
							"yzdddomeerrorcount", 0);
					SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).putIntValue(
							"yzdddomeerrorcount", passcount + 1);
				}
				mQuestionAnswerA.setEnabled(false);
				mQuestionAnswerB.setEnabled(false);
				mQuestionAnswerC.setEnabled(false);
				mQuestionAnswerD.setEnabled(false);
				mQuestionResult.setVisibility(View.VISIBLE);
				getNextQuestion();
			}
		});
		mQuestionAnswerB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mQuestionAnswer == 2) {
					mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
				} else {
					mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
					int passcount = SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).getInt(
							"yzdddomeerrorcount", 0);
					SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).putIntValue(
							"yzdddomeerrorcount", passcount + 1);
				}
				mQuestionAnswerA.setEnabled(false);
				mQuestionAnswerB.setEnabled(false);
				mQuestionAnswerC.setEnabled(false);
				mQuestionAnswerD.setEnabled(false);
				mQuestionResult.setVisibility(View.VISIBLE);
				getNextQuestion();
			}
		});
		mQuestionAnswerC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mQuestionAnswer == 3) {
					mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
				} else {
					mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
					int passcount = SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).getInt(
							"yzdddomeerrorcount", 0);
					SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).putIntValue(
							"yzdddomeerrorcount", passcount + 1);
				}
				mQuestionAnswerA.setEnabled(false);
				mQuestionAnswerB.setEnabled(false);
				mQuestionAnswerC.setEnabled(false);
				mQuestionAnswerD.setEnabled(false);
				mQuestionResult.setVisibility(View.VISIBLE);
				getNextQuestion();
			}
		});
		mQuestionAnswerD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mQuestionAnswer == 4) {
					mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
				} else {
					mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
					int passcount = SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).getInt(
							"yzdddomeerrorcount", 0);
					SharedPreferencesUtil.getPref(
							OneStopinTheEndDemoActivity.this).putIntValue(
							"yzdddomeerrorcount", passcount + 1);
				}
				mQuestionAnswerA.setEnabled(false);
				mQuestionAnswerB.setEnabled(false);
				mQuestionAnswerC.setEnabled(false);
				mQuestionAnswerD.setEnabled(false);
				mQuestionResult.setVisibility(View.VISIBLE);
				getNextQuestion();
			}
		});
		// Skips are counted apart from errors. The local errorcount holds the skip count before
		// this tap, so the first skip leaves the button visible and the second (stored 1 to 2)
		// hides it.
		mQuestionPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int errorcount = SharedPreferencesUtil.getPref(
						OneStopinTheEndDemoActivity.this).getInt(
						"yzdddomepasscount", 0);
				SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
						.putIntValue("yzdddomepasscount", errorcount + 1);
				if (errorcount >= 1) {
					mQuestionPass.setVisibility(View.GONE);
				}
				getNextQuestion();
			}
		});
		// Starts the countdown for the question just shown and sets begined to true.
		timePresson(true);
	}

	/*
	 * 返回数据
	 * 
	 * @see
	 * com.gallador.ms.BaseStateActivity#execute(int, android.os.Bundle)
	 */
	@Override
	public void execute(int reqId, Bundle data) {
		// Any controller reply cancels the progress dialog and hides the verdict image.
		super.execute(reqId, data);
		showProgress.setCancel();
		mQuestionResult.setVisibility(View.GONE);

		switch (reqId) {

		// 获取题目
		case EnumMessageID.GetYZDDQuestionList_BACK:
			// The round starts at index 0 only for a positive status with a non-null list.
			int status = data.getInt("status", 0);
			if (status > 0) {
				mYZDDQuestionList = (YZDDQuestionList) data
						.getSerializable("list");
				if (mYZDDQuestionList != null) {
					loadYZDDDomeQuestion(0);
					showProgress.dismissProgress();
				}
			}
			break;
		}

	}

	/**
	 * Every second after a one-second delay, the timer thread reads the displayed seconds and
	 * posts that value minus one as message 0. handleMessage then updates the display and decides
	 * timeouts, and the displayed text must stay an integer for the parse.
	 */
	private void timePresson(final boolean isBegin) {
		begined = isBegin;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = Integer.valueOf((String) timeView.getText()) - 1;
				handler.sendMessage(message);
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// timer stays null if no question was loaded before the activity closes.
		if (timer != null) {
			timer.cancel();
		}
		// A null token removes pending ticks and the delayed hide message alike.
		handler.removeCallbacksAndMessages(null);
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is the new remaining time. With 20 shown, ticks post 19, 18 and so on; the tick
		// carrying 0 clears begined and counts as a timeout, which adds an error and moves on.
		if (msg.what == 0) {
			int time = msg.arg1;
			if (time <= 0) {
				begined = false;
			}
			if (begined) {
				timeView.setText(time + "");
			} else if (!begined) {
				timeView.setText(time + "");
				timer.cancel();
				int passcount = SharedPreferencesUtil.getPref(
						OneStopinTheEndDemoActivity.this).getInt(
						"yzdddomeerrorcount", 0);
				SharedPreferencesUtil.getPref(OneStopinTheEndDemoActivity.this)
						.putIntValue("yzdddomeerrorcount", passcount + 1);
				getNextQuestion();
			}
		}
		if (msg.what == 1) {
			mQuestionResult.setVisibility(View.GONE);
		}
		// Returning false lets Handler also run its own handleMessage.
		return false;
	}
}
