/*
 * Shows one joke in a WebView, picked by the ID of the HumorItem passed in the intent. onCreate
 * sets the title bar, wires the back button to finish, builds the page URL and calls initWebView.
 * initWebView clears cookies and cache, enables JavaScript and loads the page. Links open inside
 * the same WebView, and MyWebChromeClient hides the progress bar once loading reaches 100.
 */
package com.gallador.ms;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallador.assistant.ActivityJumpControl;
import com.gallador.model.humorEntity.HumorItem;

public class PengfuFromContentActivity extends BaseStateActivity{
	private WebView webView = null;
	private String authorizationUrl = null;
	private LinearLayout mProgressShow = null;
	private HumorItem mHumor = null;
	private Button mTitleLeftButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_pengfu_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		// The "humor" extra is required: if it is absent, mHumor is null and building the URL
		// below throws a NullPointerException.
		mHumor = (HumorItem) getIntent().getSerializableExtra("humor");
		webView = (WebView) findViewById(R.id.pengfu_web_content);
		mProgressShow = (LinearLayout) findViewById(R.id.PengfuShowProgressBar);
		((TextView) findViewById(R.id.txTitleCaption)).setText("捧腹笑话");
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText(R.string.title_left_back);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
		// The URL is the fixed content path followed by the humor ID and a trailing slash.
		authorizationUrl = "http://m.pengfu.com/content/"+mHumor.getHumorID()+"/";
		initWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		if (authorizationUrl != null) {

			// createInstance sets up CookieSyncManager before CookieManager is used, as older
			// Android versions require; removeAllCookie then drops every stored cookie.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();

			webView.loadUrl(authorizationUrl);

			webView.setInitialScale(100);// 按照原始尺寸显示

			webView.clearCache(true);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setBackgroundColor(0);// 背景透明
			webView.setVerticalScrollBarEnabled(false);// 设置不显示滚动条

			webView.setWebViewClient(new MyWebViewClient());
			webView.setWebChromeClient(new MyWebChromeClient());
			webView.requestFocus();

		}

	}
		private class MyWebViewClient extends WebViewClient {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;// 返回false，链接由当前WebView自行加载
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		}

		private class MyWebChromeClient extends WebChromeClient {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Nothing in this code shows the bar again, so later pages opened from links load
				// without it.
				if (newProgress == 100) {
					mProgressShow.setVisibility(View.GONE);

				}
			}
		}
	@Override
	protected void onDestroy() {
		// Pairs with the pushActivity call in onCreate and runs before super.onDestroy.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
}
