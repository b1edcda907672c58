package com.gallador.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with a pull-to-refresh bar as its first header row.
 */
public class ListViewHeader extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final RefreshHeader mHeader;

	private OnRefreshListener mListener = null;

	private boolean mScroll = true;

	private ViewPager mViewPager = null;

	private float mDownX, mDownY;

	public ListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new RefreshHeader(context);
		addHeaderView(mHeader.mView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Hides the bar after a refresh.
	 */
	public void onRefreshComplete() {
		mHeader.done();
	}

	/**
	 * Shows the bar as refreshing, for a refresh the screen starts itself.
	 */
	public void referShowStatus() {
		mHeader.refreshing();
	}

	/**
	 * false: sideways drags that start on the header's pager go to the pager, not the list.
	 */
	public void setScorll(boolean scroll) {
		mScroll = scroll;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mScroll
				&& onPager(mDownX, mDownY)
				&& Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeader.onTouch(ev, this) && mListener != null)
			mListener.onRefresh();
		return super.onTouchEvent(ev);
	}

	private boolean onPager(float x, float y) {
		if (mViewPager == null || !mViewPager.isShown())
			return false;
		Rect pager = new Rect();
		Rect list = new Rect();
		mViewPager.getGlobalVisibleRect(pager);
		getGlobalVisibleRect(list);
		return pager.contains((int) x + list.left, (int) y + list.top);
	}
}
