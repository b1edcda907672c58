package com.gallador.ms.topnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gallador.ms.R;
import com.gallador.ms.topnews.bean.NewsBean;

/**
 * Menu of an outside page (layout pop_window_admore, set by the caller): reload the page, open the
 * news link in the browser, or cancel.
 */
public class DialogWebAction extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	NewsBean mNews;
	WebView mWebView;

	public DialogWebAction(Activity context, NewsBean news, WebView webView) {
		super(context, R.style.MessageDialog);
		this.mActivity = context;
		this.mNews = news;
		this.mWebView = webView;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.refresh).setOnClickListener(this);
		findViewById(R.id.openbyurl).setOnClickListener(this);
		findViewById(R.id.canel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			mWebView.reload();
			break;
		case R.id.openbyurl:
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mNews.getSource_url())));
			break;
		default:
			break;
		}
		dismiss();
	}
}
