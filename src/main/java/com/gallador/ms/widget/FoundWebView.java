package com.gallador.ms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a listener each time its content scrolls, e.g. to load more replies at
 * the bottom.
 */
public class FoundWebView extends WebView {
	private ScrollInterface mScrollInterface;

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}

	public FoundWebView(Context context) {
		super(context);
	}

	public FoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		mScrollInterface = scrollInterface;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollInterface != null) {
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}
}
