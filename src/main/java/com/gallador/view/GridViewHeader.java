package com.gallador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView with a pull-to-refresh bar. A grid has no header rows, so the screen places the bar
 * (getView()) above the grid itself.
 */
public class GridViewHeader extends GridView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final RefreshHeader mHeader;

	private OnRefreshListener mListener = null;

	public GridViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new RefreshHeader(context);
	}

	public View getView() {
		return mHeader.mView;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mHeader.done();
	}

	public void referShowStatus() {
		mHeader.refreshing();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeader.onTouch(ev, this) && mListener != null)
			mListener.onRefresh();
		return super.onTouchEvent(ev);
	}
}
