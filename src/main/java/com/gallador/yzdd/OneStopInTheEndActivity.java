/*
 * Shows the rules screen. onCreate builds a custom title bar with back, trial and start buttons,
 * registers with ActivityJumpControl, and sends a GetYZDDRule request through a YZDDController
 * while a progress dialog shows. The reply reaches execute, which renders the returned message as
 * HTML. onDestroy pops the activity that onCreate pushed.
 */
package com.gallador.yzdd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.UserManager;
import com.gallador.control.YZDDController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.userEntity.User;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.yzdd.Entity.YZDDRule;

public class OneStopInTheEndActivity extends BaseStateActivity {
	private TextView mTitleText = null;
	private Button mTitleLeftButton = null;
	private Button mTitleRightButton = null;
	private Button mTitleRightStartButton = null;

	private YZDDController yzddControl;// 控制

	private UserManager um;// user本地数据库操作类
	private User user;// 本地user对象
	private AlertProgressDialog showProgress;// 等待进度条
	private TextView mRuleContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be applied after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_yzdd_rule);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.yzdd_title_bar);
		setTitle("");
		// Pushed here and popped in onDestroy, so the jump controller's record of this activity
		// matches its lifetime.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mTitleText = (TextView) findViewById(R.id.txTitleCaption);
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText("铁血军事");
		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleRightButton.setVisibility(View.VISIBLE);
		mTitleRightButton.setText("试玩");
		mTitleRightStartButton = (Button) findViewById(R.id.txTitleRefreshButton);
		mTitleRightStartButton.setVisibility(View.VISIBLE);
		mTitleText.setText("");
		// 初始化user本地管理者
		um = UserManager.getUserManager(this);
		// 获取本地缓存中的用户
		user = um.getUser();
		// A cached user gives the start label, otherwise the login label. Both labels lead to the
		// same gotoYZDDExamUser call.
		if (user != null) {
			mTitleRightStartButton.setText("开战");
		} else {
			mTitleRightStartButton.setText("登录");
		}
		yzddControl = new YZDDController();
		// The controller is handed to the base class and this activity becomes its command
		// listener, which is how the rule reply reaches execute.
		initContreller(yzddControl);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTitleRightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ActivityJumpControl.getInstance(OneStopInTheEndActivity.this).gotoYZDDDemoRule();
			}
		});
		mTitleRightStartButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ActivityJumpControl.getInstance(OneStopInTheEndActivity.this).gotoYZDDExamUser();
			}
		});

		mRuleContent = (TextView)findViewById(R.id.yzdd_rulecontent_view);
		sendControlEnum(true);
	}

	/**
	 * The request carries an empty Bundle. The flag only decides whether the progress dialog
	 * appears.
	 */
	private void sendControlEnum(boolean isShowPregress) {
		Bundle data = new Bundle();
		yzddControl.sendRequest(EnumMessageID.GetYZDDRule, data, this);
		if (isShowPregress)
			showProgress.showProgress();
	}

	/**
	 * Finishes when relaunched with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if ((Intent.FLAG_ACTIVITY_CLEAR_TOP & intent.getFlags()) != 0) {
			finish();
		}
	}

	@Override
	public void execute(int cmdType, Bundle data) {
		super.execute(cmdType, data);
		showProgress.setCancel();
		switch (cmdType) {
		case EnumMessageID.GetYZDDRule_BACK:
			// A missing status reads as 0. Only a positive status reads the rule and dismisses the
			// progress dialog.
			int status = data.getInt("status", 0);
			if (status > 0) {
				YZDDRule responsData = (YZDDRule) data
						.getSerializable("rule");
				// The message gets a trailing line break and is shown as HTML only when the rule
				// reports success. Otherwise the view keeps its previous text.
				if (responsData.getResult()) {
					mRuleContent.setText(Html.fromHtml(responsData.getMessage() + "<br/>"));
				}
				showProgress.dismissProgress();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2008 with result code 2009 switches the start button to the start
		// label. Any other result leaves the label unchanged.
		if (requestCode == 2008) {
			if (resultCode == 2009) {
				mTitleRightStartButton.setText("开战");
			}
		}
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

}
