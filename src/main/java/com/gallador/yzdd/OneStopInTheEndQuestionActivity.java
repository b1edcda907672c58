/*
 * Runs a timed quiz round: each question is fetched through YZDDController, shown with up to four
 * options, and answered by a tap, by a skip, or by letting a 20-second countdown run out. The
 * round's running totals live in shared preferences rather than in fields: score, skips, wrong
 * answers, a question counter and a saved flag. Those values are reset when the screen opens and
 * after a successful save. Responses come back through execute, which fills the screen and arms
 * the answer listeners. A Timer posts one tick per second to a Handler whose callback is this
 * class, and getNextQuestion stops that timer before asking for the next question. Two wrong
 * answers (timeouts count as wrong) or a back-key confirmation submit the score, and a successful
 * save opens the result screen with the save response.
 */
package com.gallador.yzdd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.UserManager;
import com.gallador.control.YZDDController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.userEntity.User;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDSaveScore;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing Handler.Callback lets the Handler built in onCreate on the main thread deliver the
 * Timer's background ticks to handleMessage, where views can be touched.
 */
public class OneStopInTheEndQuestionActivity extends BaseStateActivity implements Callback {
	private TextView mTitleText = null;
	private Button mTitleLeftButton = null;
	private Button mTitleRightStartButton = null;

	private TextView timeView;
	private Handler handler;
	private Timer timer;
	/**
	 * True while the current question's countdown is live; handleMessage uses it to tell an
	 * ordinary tick from a timeout.
	 */
	private Boolean begined = false;

	private TextView mQuestion = null;
	private TextView mQuestionAnswerA = null;
	private TextView mQuestionAnswerB = null;
	private TextView mQuestionAnswerC = null;
	private TextView mQuestionAnswerD = null;
	private TextView mQuestionPass = null;
	private ImageView mQuestionResult = null;

	private AlertProgressDialog showProgress;

	private YZDDController yzddControl;
	private UserManager um;
	private User user;
	/**
	 * The correct option as 1 to 4, matching A to D; each option listener compares against it.
	 */
	private int mQuestionAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_yzdd_exam);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		this.setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mTitleText = (TextView) this.findViewById(R.id.txTitleCaption);
		mTitleLeftButton = (Button) this.findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.GONE);
		mTitleLeftButton.setText("返回");
		mTitleRightStartButton = (Button) this.findViewById(R.id.txTitleRightButton);
		mTitleRightStartButton.setVisibility(View.GONE);
		mTitleRightStartButton.setText("提交");

		mTitleText.setText("一战到底");
		// 构造对象
		um = UserManager.getUserManager(this);
		// 获取用户对象
		user = um.getUser();

		timeView = (TextView) findViewById(R.id.examTime);
		mQuestion = (TextView) findViewById(R.id.examQuestionTitle);
		mQuestionAnswerA = (TextView) findViewById(R.id.questionAnswerA);
		mQuestionAnswerB = (TextView) findViewById(R.id.questionAnswerB);
		mQuestionAnswerC = (TextView) findViewById(R.id.questionAnswerC);
		mQuestionAnswerD = (TextView) findViewById(R.id.questionAnswerD);

		mQuestionPass = (TextView) findViewById(R.id.examQuestionPass);
		mQuestionResult = (ImageView) findViewById(R.id.examChangeResult);

		yzddControl = new YZDDController();
		initContreller(yzddControl);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		handler = new Handler(this);

		// Both title buttons are hidden above, so these submit listeners only act if the buttons
		// are made visible.
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSaveControlEnum(true);
			}
		});

		mTitleRightStartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSaveControlEnum(true);
			}
		});

		// The four round counters are zeroed so a new round starts clean; yzddsave and yzddcurrent
		// are left as they were.
		SharedPreferencesUtil.getPref(this).putIntValue("yzddcount", 0);
		SharedPreferencesUtil.getPref(this).putIntValue("yzddpasscount", 0);
		SharedPreferencesUtil.getPref(this).putIntValue("yzddscore", 0);
		SharedPreferencesUtil.getPref(this).putIntValue("yzdddomeerrorcount", 0);
		// Requests the first question; the screen is filled only when execute receives
		// GetYZDDQuestion_BACK.
		sendControlEnum(true);
	}

	/**
	 * Asks the controller for the next question with an empty bundle, optionally showing the
	 * progress dialog until the response arrives.
	 */
	private void sendControlEnum(boolean isShowPregress) {
		Bundle data = new Bundle();
		yzddControl.sendRequest(EnumMessageID.GetYZDDQuestion, data, this);
		if (isShowPregress)
			showProgress.showProgress();
	}

	/**
	 * Submits the current yzddscore with the user's token, unless the round was already saved, in
	 * which case it only clears the counters.
	 */
	private void sendSaveControlEnum(boolean isShowPregress) {
		Bundle data = new Bundle();
		int isSave = SharedPreferencesUtil.getPref(this).getIntValue("yzddsave");
		int myScore = SharedPreferencesUtil.getPref(this).getInt("yzddscore", 0);
		// yzddsave is 1 only after a successful save response, so this path avoids sending the
		// same score twice.
		if (isSave == 1) {
			SharedPreferencesUtil.getPref(this).putIntValue("yzddcount", 0);
			SharedPreferencesUtil.getPref(this).putIntValue("yzddpasscount", 0);
			SharedPreferencesUtil.getPref(this).putIntValue("yzddscore", 0);
			SharedPreferencesUtil.getPref(this).putIntValue("yzdddomeerrorcount", 0);
		} else {
			data.putInt("myScore", myScore);
			data.putString("userToken", user.getUserToken());
			yzddControl.sendRequest(EnumMessageID.GetYZDDSaveScore, data, this);
			if (isShowPregress)
				showProgress.showProgress();
		}
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		// The right/wrong image is hidden on every response, so the one shown after a tap stays up
		// only until the next question or save reply arrives.
		mQuestionResult.setVisibility(View.GONE);
		switch (reqId) {
		case EnumMessageID.GetYZDDQuestion_BACK:
			int status = data.getInt("status", 0);
			if (status > 0) {
				YZDDQuestion question = (YZDDQuestion) data.getSerializable("question");

				if (question.getResult()) {
					// Marks the round as unsaved, which makes the back key ask for submission from
					// here on.
					SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddsave", 0);
					// Defaults to 1 when the key has never been written, so the first question of
					// a fresh install stores 2.
					int current = SharedPreferencesUtil.getPref(this).getInt("yzddcurrent", 1);
					SharedPreferencesUtil.getPref(this).putIntValue("yzddcurrent", current + 1);
					// Integer.valueOf throws NumberFormatException if the correct answer is not a
					// plain number.
					mQuestionAnswer = Integer.valueOf(question.getCorrecrAnswer());
					mQuestion.setText("" + question.getExamQuestion());
					mQuestionAnswerA.setText(" A：" + question.getExamOptionsA());
					mQuestionAnswerB.setText(" B：" + question.getExamOptionsB());
					mQuestionAnswerC.setText(" C：" + question.getExamOptionsC());
					// Option D is hidden when its text is empty after removing CR and LF, so a
					// value of "\r\n" counts as no fourth option.
					if (question.getExamOptionsD().replace("\r", "").replace("\n", "") == null || "".equals(question.getExamOptionsD().replace("\r", "").replace("\n", ""))) {
						mQuestionAnswerD.setVisibility(View.GONE);
					} else {
						mQuestionAnswerD.setText(" D：" + question.getExamOptionsD());
						mQuestionAnswerD.setVisibility(View.VISIBLE);
					}

					// Re-enabled here because the previous question's tap disabled all four
					// options.
					mQuestionAnswerA.setEnabled(true);
					mQuestionAnswerB.setEnabled(true);
					mQuestionAnswerC.setEnabled(true);
					mQuestionAnswerD.setEnabled(true);

					// A tap on an option adds one to yzddscore if it matches mQuestionAnswer,
					// otherwise one to yzdddomeerrorcount, then locks the options and moves on;
					// the B, C and D listeners repeat this with 2, 3 and 4.
					mQuestionAnswerA.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mQuestionAnswer == 1) {
								mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
								int score = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzddscore", 0);
								SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddscore", score + 1);
							} else {
								mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
								int passcount = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzdddomeerrorcount", 0);
								SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzdddomeerrorcount", passcount + 1);
							}
							// Disabling every option before moving on stops a second tap from
							// scoring the same question twice.
							mQuestionAnswerA.setEnabled(false);
							mQuestionAnswerB.setEnabled(false);
							mQuestionAnswerC.setEnabled(false);
							mQuestionAnswerD.setEnabled(false);
							mQuestionResult.setVisibility(View.VISIBLE);
							getNextQuestion();
						}
					});

					mQuestionAnswerB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mQuestionAnswer == 2) {
								mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
								int score = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzddscore", 0);
								SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddscore", score + 1);
							} else {
                                mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
                                int passcount = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzdddomeerrorcount", 0);
                                SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzdddomeerrorcount", passcount + 1);
                            }

							mQuestionAnswerA.setEnabled(false);
							mQuestionAnswerB.setEnabled(false);
							mQuestionAnswerC.setEnabled(false);
							mQuestionAnswerD.setEnabled(false);
							mQuestionResult.setVisibility(View.VISIBLE);
							getNextQuestion();
						}
					});

					mQuestionAnswerC.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mQuestionAnswer == 3) {
								mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
								int score = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzddscore", 0);
								SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddscore", score + 1);
							} else {
                                mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
                                int passcount = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzdddomeerrorcount", 0);
                                SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzdddomeerrorcount", passcount + 1);
                            }
							mQuestionAnswerA.setEnabled(false);
							mQuestionAnswerB.setEnabled(false);
							mQuestionAnswerC.setEnabled(false);
							mQuestionAnswerD.setEnabled(false);
							mQuestionResult.setVisibility(View.VISIBLE);
							getNextQuestion();
						}
					});

					mQuestionAnswerD.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mQuestionAnswer == 4) {
								mQuestionResult.setBackgroundResource(R.drawable.yzddzhengque);
								int score = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzddscore", 0);
								SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddscore", score + 1);
							} else {
                                mQuestionResult.setBackgroundResource(R.drawable.yzddcuowu);
                                int passcount = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzdddomeerrorcount", 0);
                                SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzdddomeerrorcount", passcount + 1);
                            }
							mQuestionAnswerA.setEnabled(false);
							mQuestionAnswerB.setEnabled(false);
							mQuestionAnswerC.setEnabled(false);
							mQuestionAnswerD.setEnabled(false);
							mQuestionResult.setVisibility(View.VISIBLE);
							getNextQuestion();
						}
					});

					// Skipping neither scores nor counts as an error; it only adds to
					// yzddpasscount.
					mQuestionPass.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int passcount = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzddpasscount", 0);
							// 这个sharePreferences是用来保存配置信息的（Boolean type）
							// 也可用来保存其他类型的数据（String,Int ,float 等等 ）
							SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddpasscount", passcount + 1);
							// passcount is read before the increment, so the first skip sees 0 and
							// keeps the button, while the second sees 1 and hides it.
							if (passcount >= 1) {
								mQuestionPass.setVisibility(View.GONE);
							}
							getNextQuestion();
						}
					});

					showProgress.dismissProgress();
					// The countdown starts only once the question is on screen, so waiting for the
					// network does not use up the 20 seconds.
					timePresson(true);
				}
			}
			break;
		case EnumMessageID.GetYZDDSaveScore_BACK:
			int status_s = data.getInt("status", 0);
			if (status_s > 0) {
				showProgress.dismissProgress();
				final YZDDSaveScore save = (YZDDSaveScore) data.getSerializable("save");
				if (save.getResult()) {
					// Setting yzddsave to 1 lets the back key work normally and keeps
					// sendSaveControlEnum from resubmitting.
					SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddsave", 1);
					new AlertDialog.Builder(this).setTitle(R.string.alert_operation).setMessage("保存成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The counters are cleared before leaving, so a later round does not
							// inherit this round's totals.
							SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddcount", 0);
							SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddpasscount", 0);
							SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzddscore", 0);
							SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzdddomeerrorcount", 0);
							ActivityJumpControl.getInstance(OneStopInTheEndQuestionActivity.this).gotoYZDDExamUserResult(save);
							finish();
						}
					}).show();

				} else {
					// On a failed save the server's message is shown, and the button submits the
					// same score again.
					new AlertDialog.Builder(this).setTitle(R.string.alert_operation).setMessage(save.getMessage()).setPositiveButton("再次提交", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendSaveControlEnum(true);
							dialog.dismiss();
						}
					}).show();
				}
			}
			break;
		}
	}

	/**
	 * Ends the current question: the countdown is stopped, then either the score is saved or
	 * another question is requested.
	 */
	private void getNextQuestion() {
		begined = false;
		timer.cancel();
		// Drops any tick already queued; otherwise it would reach handleMessage with begined false
		// and be counted as a second timeout.
		handler.removeMessages(0);
		// The Timer computes each tick from this text, so it must be reset to "20" before the next
		// countdown starts.
		timeView.setText("20");
		// Two wrong answers end the round; for example, one wrong tap followed by one timeout
		// makes the count 2 and triggers the save.
		if (SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzdddomeerrorcount", 0) >= 2) {
			sendSaveControlEnum(true);
		} else {
			sendControlEnum(true);
		}
	}

	/**
	 * Starts the per-question countdown: after a one-second delay, and every second after that, a
	 * tick is posted to the Handler.
	 */
	private void timePresson(boolean isBegin) {
		begined = isBegin;

		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				message.what = 0;
				// Each tick is computed from the displayed text minus one, so "20" yields 19 and,
				// 20 seconds later, "1" yields 0.
				message.arg1 = Integer.valueOf((String) timeView.getText()) - 1;
				handler.sendMessage(message);
			}
		}, 1000, 1000);
	}

	/**
	 * Stops the timer and removes queued ticks so that no tick arrives after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		begined = false;
		if (timer != null)
			timer.cancel();
		handler.removeMessages(0);
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

	/**
	 * The back key is intercepted while the round is unsaved; any other key, or back after a save,
	 * falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int isSave = SharedPreferencesUtil.getPref(this).getIntValue("yzddsave");
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK && isSave == 0) {
			new AlertDialog.Builder(this).setTitle(R.string.alert_operation).setMessage("请先提交得分！").setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The countdown is stopped before submitting so that no timeout can start
					// another question while the save is pending.
					begined = false;
					if (timer != null)
						timer.cancel();
					handler.removeMessages(0);
					sendSaveControlEnum(true);
					dialog.dismiss();
				}
			}).setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			// Returning true consumes the back key, so the activity stays open while the dialog is
			// up.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Applies one countdown tick: it shows the new seconds value and, when time has run out,
	 * treats the question as answered wrong.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 做倒计时
		int time = msg.arg1;
		// A tick carrying 0 marks the time as up, so the display reaches "0" and the else branch
		// handles the timeout.
		if (time <= 0) {
			// 到零停止计时
			begined = false;
		}

		if (begined) {
			// 把秒数设置的TextView上
			timeView.setText(time + "");
		} else if (!begined) {
			// A timeout adds one to yzdddomeerrorcount, exactly as a wrong tap does, before moving
			// to the next question.
			timeView.setText(time + "");
			timer.cancel();
			int passcount = SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).getInt("yzdddomeerrorcount", 0);
			SharedPreferencesUtil.getPref(OneStopInTheEndQuestionActivity.this).putIntValue("yzdddomeerrorcount", passcount + 1);
			getNextQuestion();
		}

		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

}
