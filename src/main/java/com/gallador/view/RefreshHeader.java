/*
 * Drives the pull-to-refresh bar that sits inside a list's header row. onTouch follows each touch
 * on an AbsListView and grows the bar while the list is at its top, refreshing() holds the bar
 * open with a spinner, and done() collapses it to zero height. mState moves through DONE, PULL,
 * RELEASE and REFRESHING, and onTouch returns true only on a lift or cancel while in RELEASE,
 * which is the caller's cue to start the refresh. While REFRESHING, moves are ignored until the
 * owner calls done().
 */
package com.gallador.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-to-refresh bar of ListViewHeader and GridViewHeader: hidden until the list, scrolled
 * to its top, is pulled down; released far enough, it stays up as "refreshing" until the list
 * calls done().
 */
class RefreshHeader {

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	final LinearLayout mView;

	private final LinearLayout mBar;

	private final ProgressBar mProgress;

	private final TextView mText;

	/**
	 * Pull distance past which a release refreshes: 60 dp in pixels, for example 120 at density 2.
	 */
	private final int mThreshold;

	private int mState = DONE;

	/**
	 * Y at which the pull began, or -1 while the gesture has no start point because the list was
	 * not at its top.
	 */
	private float mStartY = -1;

	RefreshHeader(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mThreshold = (int) (60 * density);
		mView = new LinearLayout(context);
		mBar = new LinearLayout(context);
		mBar.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mText = new TextView(context);
		mBar.addView(mProgress, new LinearLayout.LayoutParams((int) (24 * density),
				(int) (24 * density)));
		mBar.addView(mText);
		// The bar starts at height 0, so it is hidden until show() gives it a height.
		mView.addView(mBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * Follows a touch on the list; true when a pull is released far enough, so the list refreshes.
	 */
	boolean onTouch(MotionEvent ev, AbsListView list) {
		// The list counts as at its top when it shows position 0 and that row is not scrolled
		// above the top padding; an empty list also counts.
		boolean atTop = list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0
				|| list.getChildAt(0).getTop() >= list.getPaddingTop());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == REFRESHING)
				break;
			// A gesture that began mid-list can still start a pull once scrolling brings the list
			// to its top.
			if (mStartY < 0 && atTop)
				mStartY = ev.getY();
			if (mStartY < 0)
				break;
			// Halved, so the bar grows at half the finger's speed: a 300 px drag at density 2
			// gives 150, which is past 120, so the state becomes RELEASE.
			int pull = (int) ((ev.getY() - mStartY) / 2);
			if (pull > 0) {
				mState = pull > mThreshold ? RELEASE : PULL;
				show(pull, mState == RELEASE ? "松开刷新" : "下拉刷新", false);
			} else if (mState != DONE) {
				done();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mState == RELEASE) {
				refreshing();
				return true;
			} else if (mState == PULL) {
				done();
			}
			break;
		}
		return false;
	}

	void refreshing() {
		mState = REFRESHING;
		show(mThreshold, "正在刷新...", true);
	}

	void done() {
		mState = DONE;
		show(0, "", false);
	}

	private void show(int height, String text, boolean progress) {
		mText.setText(text);
		mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		mBar.getLayoutParams().height = height;
		mBar.requestLayout();
	}
}
