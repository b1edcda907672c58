/*
 * Runs the two network steps on worker threads. TokenRequestTask fetches a temporary token and the
 * authorize URL, and the web view shows that page. When the page navigates to Config.CALLBACK_URL,
 * its verifier goes to TokenAccessTask. Every listener callback does its UI work through mHandler.
 * mTempToken links the first step to the second, so access only works after the first step has
 * succeeded.
 */
package com.gallador.share.sina.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.bean.User;
import com.gallador.share.sina.task.TokenAccessTask;
import com.gallador.share.sina.task.TokenRequestTask;
import com.gallador.share.sina.util.Config;

/**
 * Sina Weibo sign-in: shows the authorize page of a temporary token and, when it calls back,
 * trades it for an access token. Ends with result 2001 and extras "token" and "secret", or with
 * RESULT_CANCELED when the sign-in cannot be done.
 */
public class SinaLoginActivity extends BaseStateActivity {

	private WebView mWeb;

	private View mProgress;

	private Token mTempToken;

	/**
	 * The handler is created with the activity, so runnables posted to it run on the main thread,
	 * where views may be touched.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_share_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		setTitle("");
		((TextView) findViewById(R.id.txTitleCaption)).setText("新浪微博");
		mProgress = findViewById(R.id.ShareBoundProgressBar);
		mWeb = (WebView) findViewById(R.id.share_web_content);
		mWeb.getSettings().setJavaScriptEnabled(true);
		// The page stays hidden behind the progress bar until the authorize URL has arrived.
		mWeb.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The callback address is only a signal: loading stops, and the verifier is read
				// from its query instead of the page being shown.
				if (url.startsWith(Config.CALLBACK_URL)) {
					view.stopLoading();
					access(Uri.parse(url).getQueryParameter("oauth_verifier"));
				} else
					super.onPageStarted(view, url, favicon);
			}
		});

		TokenRequestTask task = new TokenRequestTask();
		task.setTempRequestListener(new TokenRequestTask.TempRequestListener() {
			@Override
			public void onTempRequestSuccess(final Token token, final String authorUrl) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// mTempToken is set on the main thread before the page loads, so it is in
						// place by the time the callback reaches access.
						mTempToken = token;
						mProgress.setVisibility(View.GONE);
						mWeb.setVisibility(View.VISIBLE);
						mWeb.loadUrl(authorUrl);
					}
				});
			}

			@Override
			public void onTempRequestFailure(String message) {
				// fail posts its work through mHandler, so calling it from the task's thread is
				// fine.
				fail();
			}
		});
		new Thread(task).start();
	}

	private void access(String verifier) {
		// The progress bar comes back while the verifier is traded for the access token.
		mWeb.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		TokenAccessTask task = new TokenAccessTask(mTempToken, verifier);
		task.setAccessRequestListener(new TokenAccessTask.AccessRequestListener() {
			@Override
			public void onAccessRequestSuccess(final Token token, User user) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The access token and its secret go back to the caller as plain string
						// extras.
						Intent data = new Intent();
						data.putExtra("token", token.getOAuthToken());
						data.putExtra("secret", token.getTokenSecret());
						setResult(2001, data);
						finish();
					}
				});
			}

			@Override
			public void onAccessRequestFailure(String message) {
				fail();
			}
		});
		new Thread(task).start();
	}

	private void fail() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SinaLoginActivity.this, "新浪微博登录失败", Toast.LENGTH_SHORT).show();
				// RESULT_CANCELED tells the caller that no token came back.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
