/*
 * Shows a web page for binding a sharing account, keeping the WebView hidden behind a progress
 * view until the Handler passed to BaseOAuthManager.boundShare gets a message. A message with arg1
 * equal to 1 reveals the page; any other value shows an alert whose button closes the activity.
 * While the page navigates, the WebViewClient catches URLs with either of two callback prefixes,
 * hands the parsed URI to the manager to read and save a token, and finishes the activity.
 */
package com.gallador.share.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;

public class ShareActivity extends BaseStateActivity {

	private WebView mWeb = null;
	private Handler mHandler;
	private View mProgress;
	protected BaseOAuthManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ui_share_web);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);

		setTitle("");
		((TextView) findViewById(R.id.txTitleCaption)).setText("示例分享");

		mProgress = findViewById(R.id.ShareBoundProgressBar);
		mManager = BaseOAuthManager.getInstance(this);

		mWeb = (WebView) findViewById(R.id.share_web_content);
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.getSettings().setSupportZoom(true);
		mWeb.setInitialScale(100);
		mWeb.getSettings().setBuiltInZoomControls(true);

		// 触摸或点击时让网页获得焦点
		mWeb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mWeb.requestFocus();
				return false;
			}
		});
		mWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWeb.requestFocus();
			}
		});

		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A URL with a callback prefix is handed to the manager whole, query included, and
				// the activity closes; any other URL goes on to the default handling.
				if (url.startsWith("qweibo4android://oauthActivity")) {
					Uri uri = Uri.parse(url);
					mManager.getAndSaveQQToken(uri);
					finish();
				} else if (url.startsWith("weiboandroidsdk://TimeLineActivity")) {
					Uri uri = Uri.parse(url);
					mManager.getAndSaveSinaToken(uri);
					finish();
				} else
					super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page load resets the view to its top-left corner.
				mWeb.scrollTo(0, 0);
			}
		});

		// When the extra is absent this defaults to true, so the Sina branch is asked for.
		boolean isSina = getIntent().getBooleanExtra("isSina", true);

		// The page stays hidden until the handler gets a message with arg1 equal to 1.
		mWeb.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only 1 means success; any other value, including the default 0 of a plain
				// message, takes the failure branch.
				if (msg.arg1 == 1) {
					mProgress.setVisibility(View.GONE);
					mWeb.setVisibility(View.VISIBLE);

				} else {
					new AlertDialog.Builder(ShareActivity.this)
							.setTitle(R.string.alert_operation)
							.setMessage("绑定界面获取失败！")
							.setPositiveButton(R.string.alert_confirm,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											ShareActivity.this.finish();
										}
									}).show();
				}
				// Returning true marks the message as handled.
				return true;
			}
		});
		mManager.boundShare(isSina, mWeb, mHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
