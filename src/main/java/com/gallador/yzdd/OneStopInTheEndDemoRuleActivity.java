/*
 * Shows a fixed demo-rules screen under a custom title bar. The back button finishes the activity,
 * and the start button asks ActivityJumpControl to open the demo through gotoYZDDDemo. The
 * activity is pushed onto the jump controller in onCreate and popped in onDestroy.
 */
package com.gallador.yzdd;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.assistant.ActivityJumpControl;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;

public class OneStopInTheEndDemoRuleActivity extends BaseStateActivity {
	private TextView mTitleText = null;
	private Button mTitleLeftButton = null;
	private Button mTitleRightStartButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout is set
		// afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_yzddrule);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mTitleText = (TextView) findViewById(R.id.txTitleCaption);
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText("返回");
		mTitleRightStartButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleRightStartButton.setVisibility(View.VISIBLE);
		mTitleRightStartButton.setText("开战");
		// Unlike the title bar set up in onCreate, this screen uses the tx_title_bar layout and
		// puts a fixed caption in the title.
		mTitleText.setText("一战到底");
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTitleRightStartButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ActivityJumpControl.getInstance(OneStopInTheEndDemoRuleActivity.this).gotoYZDDDemo();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Popped before super.onDestroy, undoing the push made in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
}
