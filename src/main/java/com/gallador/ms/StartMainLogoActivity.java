/*
 * Shows a full-screen logo for LOGO_INTERVAL milliseconds on a background thread, then routes by
 * the first-screen flag in ScreenManager. With the flag set it opens the BBS home; otherwise it
 * opens the first-boot loading screen and sets the flag so later launches go straight home.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.view.Window;

import com.gallador.Util.ScreenManager;
import com.gallador.assistant.ActivityJumpControl;

/**
 * LOGO图的启动界面
 */
public class StartMainLogoActivity extends BaseStateActivity {
	/**
	 * 1500 ms, i.e. 1.5 seconds on screen.
	 */
	public static final int LOGO_INTERVAL = 1500;// LOGO图停留时间（毫秒）

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScreenManager.SetFullScreen(this, true);// 全屏引导界面

		setContentView(R.layout.ui_start_logo);

		new Thread() {// 启动线程进入对应界面

			@Override
			public void run() {
				try {
					// Sleeping off the UI thread keeps the logo drawn; an interrupt skips
					// navigation entirely.
					sleep(LOGO_INTERVAL);// 在固定的时间长度之后启用
					startActivity();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 依据是否首次启动，进入不同的界面
	 */
	private void startActivity() {
		boolean isFirst = ScreenManager.GetFirstScreen(this);// 判断是否第一次进入

		if (isFirst) {
			ActivityJumpControl.getInstance(StartMainLogoActivity.this)
					.gotoBBSHome();
		} else {
			ActivityJumpControl
					.getInstance(StartMainLogoActivity.this)
					.gotoFirstBootLoad(true);
			// The flag is written only after the first-boot screen is opened, and finish runs only
			// in this branch.
			ScreenManager.SetFirstScreen(this, true);
			finish();
		}
	}
}
