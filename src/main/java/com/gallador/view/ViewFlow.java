package com.gallador.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager of views that reports its page to a FlowIndicator.
 */
public class ViewFlow extends ViewPager {

	public interface ViewSwitchListener {
		/**
		 * The page at position is now shown.
		 */
		void onSwitched(int position);
	}

	private FlowIndicator mIndicator = null;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds the indicator; set the adapter first.
	 */
	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mIndicator.onSwitched(position);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mIndicator != null)
			mIndicator.onScrolled(l, t, oldl, oldt);
	}
}
