/*
 * Lets the user write a post and send it to Sina, QQ and RenRen. The text starts from
 * BaseOAuthManager.getContent, is cut to 140 characters, and a counter shows how many are left.
 * onResume sets each checkbox from a stored bound flag and opens the account screen when none is
 * bound. The share button stops at the first checked service that is not bound; otherwise it
 * shares to RenRen at once, shares to QQ and Sina on a worker thread, then closes through a
 * Handler. The back key records a status in ShareFacade for each checked box.
 */
package com.gallador.share.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;

import java.util.Timer;
import java.util.TimerTask;

public class ShareContentActivity extends BaseStateActivity {

	/**
	 * Counts String length in UTF-16 units and is used both for cutting the text and for the
	 * remaining-count label.
	 */
	private final static int MAX_LENGTH = 140;
	private CheckBox mCheckSina;
	private CheckBox mCheckQQ;
	private CheckBox mCheckRenRen;
	private EditText mContent;
	private TextView mIndcate;
	private Button mLeftBtn;
	private Button mRightBtn;
	private BaseOAuthManager mManager;
	/**
	 * The three bound flags are read from preferences in onResume and decide both the checkbox
	 * states and whether sharing may go ahead.
	 */
	private boolean isRenRen;

	private boolean isQQ;
	private boolean isSina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui_share_content);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
        setTitle("");

        mLeftBtn = (Button)findViewById(R.id.txTitleLeftButton);
        mRightBtn = (Button)findViewById(R.id.txTitleRightButton);

        mLeftBtn.setText("返回");
        mRightBtn.setText("分享");
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);

        mCheckSina= (CheckBox)findViewById(R.id.shareSinaCheck);
        mCheckQQ = (CheckBox)findViewById(R.id.shareQQCheck);
        mCheckRenRen = (CheckBox) findViewById(R.id.shareRenRenCheck);

        mContent = (EditText)findViewById(R.id.shareContentBody);
        mManager = BaseOAuthManager.getInstance(this);
        String cont = mManager.getContent();
        mContent.setText(cont);
        mIndcate = (TextView)findViewById(R.id.shareContentStatus);
        // The first counter comes from the prefilled text; for example 100 characters shows 40
        // remaining.
        mIndcate.setText("还可以输入" + (MAX_LENGTH - cont.length()) + "个字");

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		finish();
        	}
        });

        mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Deleting inside afterTextChanged runs this watcher again, but on that pass the
				// length is exactly 140, so nothing more is cut. Pasting up to 150 characters
				// removes 140 to 150 and shows 0 remaining.
				int len = s.length();
				if (len > MAX_LENGTH) {
					s.delete(MAX_LENGTH, len);
				}
				// The remaining count is based on the length after any trimming above.
				mIndcate.setText("还可以输入" + (MAX_LENGTH - s.length()) + "个字");
			}
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in the order QQ, Sina, RenRen; the first checked box whose service is
				// not bound shows a toast and opens the account screen, and nothing is shared.
				if (mCheckQQ.isChecked() && !isQQ) {
					showToast();
					ActivityJumpControl.getInstance(ShareContentActivity.this)
							.gotoUserManager();
				} else if (mCheckSina.isChecked() && !isSina) {
					showToast();
					ActivityJumpControl.getInstance(ShareContentActivity.this)
							.gotoUserManager();
				} else if(mCheckRenRen.isChecked() && !isRenRen) {
					showToast();
					ActivityJumpControl.getInstance(ShareContentActivity.this)
							.gotoUserManager();
				} else {
					// The text is read once into a final local so the worker thread shares this
					// snapshot.
					final String content = mContent.getText().toString();

					final ProgressDialog mDialog = new ProgressDialog(ShareContentActivity.this);
					// The dialog cannot be cancelled; only the handler below dismisses it, once
					// the worker is done.
					mDialog.setCancelable(false);
					mDialog.setTitle("示例分享");
					mDialog.setMessage("正在分享中，请稍候...");
					mDialog.show();

					// 人人网分享
					if (mCheckRenRen.isChecked()) {
						// The RenRen share runs on the click thread before the worker starts, and
						// its boolean result picks the toast.
						if (mManager.shareToRenRen(content)) {
							Toast toast = Toast.makeText(ShareContentActivity.this, "人人分享成功", Toast.LENGTH_SHORT);
							toast.show();
						} else {
							Toast toast = Toast.makeText(ShareContentActivity.this, "人人分享失败", Toast.LENGTH_SHORT);
							toast.show();
						}
					}


					//腾讯微博,新浪分享
					final Handler handler = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							// The handler was built on the UI thread, so this runs there and may
							// dismiss the dialog and finish; the message only signals completion
							// and carries no data.
							mDialog.dismiss();
							finish();
							return true;
						}
					});

					// QQ then Sina are shared one after the other, their results are ignored, and
					// the completion message is sent in every case.
					new Thread() {
						public void run() {
							if (mCheckQQ.isChecked()) {
								 mManager.shareToQQ(content);
							}
							if (mCheckSina.isChecked()) {
								mManager.shareToSina(content);
							}

							Message msg = handler.obtainMessage();
							handler.sendMessage(msg);
						};
					}.start();
				}
			}

		});
    }

	private void showToast() {
		Toast toast = Toast.makeText(this, "微博未绑定", Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		mContent.requestFocus();

		// A one-shot timer toggles the soft keyboard after one second and then cancels itself,
		// which ends its thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 1000);

		// A missing key reads as true, so a service with no stored flag counts as bound.
		isQQ = SharedPreferencesUtil.getPref(this).getBoolean("isBoundQQ", true);
		isSina = SharedPreferencesUtil.getPref(this).getBoolean("isBoundSina", true);
		isRenRen = SharedPreferencesUtil.getPref(this).getBoolean("isBoundRenRen", true);
		// With nothing bound the user is sent to the account screen; finish() does not return
		// early, so the checkbox lines below still run.
		if (!isQQ && !isSina && !isRenRen) {
			ActivityJumpControl.getInstance(this).gotoUserManager();
			finish();
		}

		mCheckQQ.setChecked(isQQ);
		mCheckSina.setChecked(isSina);
		mCheckRenRen.setChecked(isRenRen);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and closes the screen; every other key goes to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCheckSina.isChecked()) {
				// Status 2 goes into the Sina slot for Sina; QQ and RenRen both pass false and so
				// write the same high slot.
				ShareFacade.getInstance().setShareStatus(true, 2);
			}

			if (mCheckQQ.isChecked()) {
				ShareFacade.getInstance().setShareStatus(false, 2);
			}

			if (mCheckRenRen.isChecked()) {
				ShareFacade.getInstance().setShareStatus(false, 2);
			}
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
