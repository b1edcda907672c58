package com.gallador.ms.topnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gallador.ms.R;

/**
 * Menu of the shop page (layout pop_window_admore, set by the caller): reload the page, open the
 * shop's start address in the browser, or cancel.
 */
public class DialogWebStroeAction extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	String mUrl;
	WebView mWebView;

	public DialogWebStroeAction(Activity context, String url, WebView webView) {
		super(context, R.style.MessageDialog);
		this.mActivity = context;
		this.mUrl = url;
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

	/** The caller hands its one popup view to each new dialog: this one lets go of it on closing. */
	@Override
	protected void onStop() {
		((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			mWebView.reload();
			break;
		case R.id.openbyurl:
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
			break;
		default:
			break;
		}
		dismiss();
	}
}
