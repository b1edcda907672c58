package com.gallador.ms;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gallador.Util.ScreenManager;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.assistant.HomeMenu;

/**
 * 首页：五个标签（头条、图片、精华、历史、笑话），每个标签的界面是嵌入 mContainer 的子 Activity。
 */
public class HomeActivity extends ActivityGroup {

	/** The selected tab, 1 to 5; HomeMenu sets 99 to have the current tab reloaded. */
	public int mOldSelect = 0;

	public ToggleButton mHotButton = null;

	public ToggleButton mPicButton = null;

	public ToggleButton mEssButton = null;

	public ToggleButton mHisButton = null;

	public ToggleButton mFishingButton = null;

	private HomeMenu mMenu = null;

	private LinearLayout mContainer = null;

	protected BottomTool mBottomTool = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView inflates the views.
		try {
			if (ScreenManager.isScreenNight(this))
				this.setTheme(R.style.night_style);
			else
				this.setTheme(R.style.light_style);
		} catch (Exception e) {
		}
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_home);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		this.setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mMenu = new HomeMenu(this);
		((TextView) findViewById(R.id.txTitleCaption)).setText(R.string.app_name);
		Button refresh = (Button) findViewById(R.id.txTitleRefreshButton);
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.refresh();
			}
		});

		mHotButton = (ToggleButton) findViewById(R.id.hotButton);
		mPicButton = (ToggleButton) findViewById(R.id.picButton);
		mEssButton = (ToggleButton) findViewById(R.id.essButton);
		mHisButton = (ToggleButton) findViewById(R.id.hisButton);
		mFishingButton = (ToggleButton) findViewById(R.id.milButton);
		mContainer = (LinearLayout) findViewById(R.id.homeGroupView);
		mBottomTool = new BottomTool(this, findViewById(R.id.home_bottom_tool_bar), 1);

		mHotButton.setOnCheckedChangeListener(new TabListener(1));
		mPicButton.setOnCheckedChangeListener(new TabListener(2));
		mEssButton.setOnCheckedChangeListener(new TabListener(3));
		mHisButton.setOnCheckedChangeListener(new TabListener(4));
		mFishingButton.setOnCheckedChangeListener(new TabListener(5));
		// Only the tab is recorded here. Its view is added in onResume.
		mOldSelect = 1;
	}

	/**
	 * Checking tab n (not yet selected) unchecks the others and puts its screen into the
	 * container; unchecking the selected tab checks it again, so one tab stays selected.
	 */
	private class TabListener implements CompoundButton.OnCheckedChangeListener {

		private final int mIndex;

		TabListener(int index) {
			mIndex = index;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mOldSelect != mIndex && isChecked) {
				mOldSelect = mIndex;
				setToolCheck(mIndex);
				mContainer.removeAllViews();
				// The hosted screens rebind ActivityJumpControl to themselves, so it is bound to
				// this group again before each start.
				ActivityJumpControl jump = ActivityJumpControl.getInstance(HomeActivity.this);
				View view;
				switch (mIndex) {
				case 1:
					view = jump.gotoHeadline(mMenu.mRefreshStatus);
					break;
				case 2:
					view = jump.gotoPhotoList();
					break;
				case 3:
					view = jump.gotoHotline(mMenu.mRefreshStatus);
					break;
				case 4:
					view = jump.gotoHomeHistory(mMenu.mRefreshStatus);
					break;
				default:
					view = jump.gotoHomePengfu(mMenu.mRefreshStatus);
					break;
				}
				mMenu.mRefreshStatus = 0;
				mContainer.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
			} else if (mOldSelect == mIndex) {
				buttonView.setChecked(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 99 makes the tab listener's "!= n" test pass, and false-then-true makes setChecked(true)
		// a change, so the tab's screen is rebuilt on every resume.
		int old = mOldSelect;
		mOldSelect = 99;
		ToggleButton button = tab(old);
		if (button != null) {
			button.setChecked(false);
			button.setChecked(true);
		}
		setToolCheck(mOldSelect);
	}

	private ToggleButton tab(int index) {
		switch (index) {
		case 1:
			return mHotButton;
		case 2:
			return mPicButton;
		case 3:
			return mEssButton;
		case 4:
			return mHisButton;
		case 5:
			return mFishingButton;
		}
		return null;
	}

	/**
	 * Unchecks the tabs other than index. Values outside 1 to 5 change nothing.
	 */
	private void setToolCheck(int index) {
		if (index < 1 || index > 5)
			return;
		for (int i = 1; i <= 5; i++) {
			if (i != index)
				tab(i).setChecked(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mMenu.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mMenu.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back asks whether to leave the app.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				ActivityJumpControl.getInstance(this).exitApp(this);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
}
