package com.gallador.ms.topnews.dialog;

import android.app.Activity;
import android.webkit.WebView;

import com.gallador.ms.topnews.bean.NewsBean;

/**
 * Menu of an outside page (layout pop_window_admore, set by the caller): reload the page, open the
 * news link in the browser, or cancel.
 */
public class DialogWebAction extends DialogWebStroeAction {

	public DialogWebAction(Activity context, NewsBean news, WebView webView) {
		super(context, news.getSource_url(), webView);
	}
}
