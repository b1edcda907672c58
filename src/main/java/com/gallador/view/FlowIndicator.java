package com.gallador.view;

/**
 * A public interface for indicators to indicate scrolling position.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Bind the indicator to a ViewFlow.
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * Callback interface for views to notify that the View is being scrolled.
	 * 
	 * @param h
	 *            Scroll X.
	 * @param v
	 *            Scroll Y.
	 * @param oldh
	 *            Old Scroll X.
	 * @param oldv
	 *            Old Scroll Y.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);
}
