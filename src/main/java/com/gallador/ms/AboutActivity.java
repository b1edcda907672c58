/*
 * Shows the static about screen under the shared custom title bar captioned "关于", and registers
 * the activity with ActivityJumpControl while it is alive.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.gallador.assistant.ActivityJumpControl;

public class AboutActivity extends BaseStateActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ui_newabout);

		//带按钮的头自定义
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		TextView mTxTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		mTxTitleCaption.setText("关于");
		ActivityJumpControl.getInstance(this).pushActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		// The activity is removed from ActivityJumpControl's tracking before super.onDestroy(), so
		// the removal happens while the activity is still being torn down.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
	}

}
