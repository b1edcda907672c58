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

import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.bean.User;
import com.gallador.share.sina.task.TokenAccessTask;
import com.gallador.share.sina.task.TokenRequestTask;
import com.gallador.share.sina.util.Config;

/**
 * Sina Weibo sign-in: gets a temporary token, shows Sina's authorise page and, when the page
 * calls back, trades the verifier for the access token. Answers 2001 with the extras "token" and
 * "secret"; any failure closes the screen with no result.
 */
public class SinaLoginActivity extends BaseStateActivity {

	private WebView mWeb;
	private View mProgress;
	private Handler mHandler;
	private Token mTempToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_share_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		setTitle("");
		((TextView) findViewById(R.id.txTitleCaption)).setText("新浪微博");

		mHandler = new Handler();
		mProgress = findViewById(R.id.ShareBoundProgressBar);
		mProgress.setVisibility(View.VISIBLE);
		mWeb = (WebView) findViewById(R.id.share_web_content);
		mWeb.setVisibility(View.GONE);
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(Config.CALLBACK_URL)) {
					view.stopLoading();
					access(Uri.parse(url).getQueryParameter("oauth_verifier"));
				} else
					super.onPageStarted(view, url, favicon);
			}
		});

		TokenRequestTask task = new TokenRequestTask();
		task.setTempRequestListener(new TokenRequestTask.TempRequestListener() {
			public void onTempRequestSuccess(Token token, final String url) {
				mTempToken = token;
				mHandler.post(new Runnable() {
					public void run() {
						mProgress.setVisibility(View.GONE);
						mWeb.setVisibility(View.VISIBLE);
						mWeb.loadUrl(url);
					}
				});
			}

			public void onTempRequestFailure(String error) {
				fail();
			}
		});
		new Thread(task).start();
	}

	private void access(String verifier) {
		if (mTempToken == null || verifier == null) {
			fail();
			return;
		}
		TokenAccessTask task = new TokenAccessTask(mTempToken, verifier);
		task.setAccessRequestListener(new TokenAccessTask.AccessRequestListener() {
			public void onAccessRequestSuccess(final Token token, User user) {
				mHandler.post(new Runnable() {
					public void run() {
						Intent data = new Intent();
						data.putExtra("token", token.getOAuthToken());
						data.putExtra("secret", token.getTokenSecret());
						setResult(2001, data);
						finish();
					}
				});
			}

			public void onAccessRequestFailure(String error) {
				fail();
			}
		});
		new Thread(task).start();
	}

	private void fail() {
		mHandler.post(new Runnable() {
			public void run() {
				finish();
			}
		});
	}
}
