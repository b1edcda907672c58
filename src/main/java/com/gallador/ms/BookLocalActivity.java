/*
 * Hosts the bookshelf screen as an ActivityGroup with three toggle tabs, collection, history and
 * bookmarks, whose content views come from ActivityJumpControl and are swapped into one container.
 * mOldSelect holds the selected tab as 1, 2 or 3; each tab's listener loads its view only when it
 * becomes checked while not already selected, then unchecks the other two through setToolCheck.
 * Tapping the selected tab again re-checks it, so it cannot be switched off that way. onCreate
 * only records tab 1, and onResume performs the actual load of whichever tab was last selected.
 */
package com.gallador.ms;

import android.app.ActivityGroup;
import android.os.Bundle;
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

public class BookLocalActivity extends ActivityGroup {
	
	private TextView mTitle;

	private Button mLeftButton;
	
	public ToggleButton mHisButton = null;

	public ToggleButton mColButton = null;

	public ToggleButton mMarButton = null;
	
	public ToggleButton mHistoryButton = null;
	
	public ToggleButton mFishingButton = null;
	
	private View mTopToolView = null;
	
	private View mBottomToolView = null;
	
	protected BottomTool mBottomTool = null;
	
	private LinearLayout mContainer = null;
	
	/**
	 * 0 until onCreate ends, then 1 to 3 for the selected tab; onResume briefly sets 99 so that no
	 * tab counts as selected while it re-fires the listeners.
	 */
	private int mOldSelect = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView inflates the layout; an exception from
		// the night-mode check is swallowed and leaves the theme unchanged.
		try{
			if (ScreenManager.isScreenNight(this))
				this.setTheme(R.style.night_style);
			else
				this.setTheme(R.style.light_style);
		}
		catch(Exception e)
		{

		}
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ui_book_shift);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		this.setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mTitle = (TextView)this.findViewById(R.id.txTitleCaption);
		mTitle.setText("我的书架");
		mLeftButton = (Button) this.findViewById(R.id.txTitleLeftButton);
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BookLocalActivity.this.finish();
			}
		});
		mTopToolView = this.findViewById(R.id.topBookShiftTool);
		mColButton = (ToggleButton) mTopToolView.findViewById(R.id.hotButton);
		mHisButton = (ToggleButton) mTopToolView.findViewById(R.id.picButton);
		mMarButton = (ToggleButton) mTopToolView.findViewById(R.id.essButton);
		mFishingButton = (ToggleButton) mTopToolView.findViewById(R.id.milButton);
		mHistoryButton = (ToggleButton) mTopToolView.findViewById(R.id.hisButton);
		// Only three of the five top toggles are used; the other two stay in the layout but are
		// hidden while keeping their space.
		mFishingButton.setVisibility(View.INVISIBLE);
		mHistoryButton.setVisibility(View.INVISIBLE);
		// Each toggle gets the same text for its on and off states, so a tab's label does not
		// change when it is selected.
		String bt = this.getResources().getString(R.string.top_book_collect);
		mColButton.setTextOn(bt);
		mColButton.setTextOff(bt);
		bt = this.getResources().getString(R.string.book_menu_history);
		mHisButton.setTextOn(bt);
		mHisButton.setTextOff(bt);
		bt = this.getResources().getString(R.string.title_book_Content_mark);
		mMarButton.setTextOn(bt);
		mMarButton.setTextOff(bt);
		
		mContainer = (LinearLayout)this.findViewById(R.id.bookShiftGroupView);
		// 底部
		mBottomToolView = this.findViewById(R.id.BookShift_bottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomToolView, 3);
		this.mColButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// mOldSelect is updated before setToolCheck because unchecking the old tab
				// re-enters that tab's listener, which must then see another selection or its else
				// branch would re-check it. Going from tab 2 to tab 1, for example, mOldSelect is
				// already 1 when mHisButton is unchecked, so its listener does nothing.
				if (mOldSelect != 1 && isChecked) {
					mOldSelect = 1;
					setToolCheck(mOldSelect);
					mContainer.removeAllViews();		
					mContainer
							.addView(ActivityJumpControl
									.getInstance(BookLocalActivity.this)
									.gotoBookLocalCollect());
				} else if (mOldSelect == 1) {
					// A tap that unchecks the current tab is undone here.
					mColButton.setChecked(true);
				}
			}
		});

		this.mHisButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (mOldSelect != 2 && isChecked) {
							mOldSelect = 2;
							setToolCheck(mOldSelect);
							mContainer.removeAllViews();							
							mContainer
									.addView(ActivityJumpControl
											.getInstance(BookLocalActivity.this)
											.gotoBookLocalHistory());
						} else if (mOldSelect == 2) {
							mHisButton.setChecked(true);
						}
					}
				});

		this.mMarButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (mOldSelect != 3 && isChecked) {
							mOldSelect = 3;
							setToolCheck(mOldSelect);
							mContainer.removeAllViews();
							// Unlike the other two tabs, the bookmark view may come back null, in
							// which case the container is left empty.
							View v= ActivityJumpControl
							.getInstance(BookLocalActivity.this)
							.gotoBookMarkActivity();
							if(v != null)
								mContainer.addView(v);
						} else if (mOldSelect == 3) {
							mMarButton.setChecked(true);
						}
					}
				});
        // No button is checked here; onResume, which runs after onCreate, makes the first load of
        // tab 1.
        mOldSelect = 1;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Turning the tab off and then on makes its listener fire even if it was already checked,
		// since setChecked notifies only on a change; with mOldSelect at 99 the off call matches
		// neither branch and the on call reloads the view. With old at 2, mHisButton is rechecked,
		// its listener sets mOldSelect back to 2 and history is reloaded.
		int old = mOldSelect;
		mOldSelect = 99;
		switch(old)
		{
		case 1:
			this.mColButton.setChecked(false);
			this.mColButton.setChecked(true);
			break;
		case 2:
			this.mHisButton.setChecked(false);
			this.mHisButton
					.setChecked(true);
			break;
		case 3:
			this.mMarButton.setChecked(false);
			this.mMarButton
					.setChecked(true);
			break;
		}
		// By now the listener has restored mOldSelect, so this unchecks the other tabs; if no case
		// matched, 99 makes it change nothing.
		this.setToolCheck(mOldSelect);
	}
	
	/**
	 * Unchecks the two tabs other than index; values outside 1 to 3 change nothing.
	 */
	private void setToolCheck(int index)
	{
		switch(index)
		{
		case 1:
			mHisButton.setChecked(false);
			mMarButton.setChecked(false);
			break;
		case 2:
			mColButton.setChecked(false);
			mMarButton.setChecked(false);
			break;
		case 3:
			mHisButton.setChecked(false);
			mColButton.setChecked(false);
			break;
		}
	}
	

	@Override
	protected void onDestroy() {
		// Leaves the jump controller's stack before the group is torn down, then hints a garbage
		// collection.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();

	}
	

}
