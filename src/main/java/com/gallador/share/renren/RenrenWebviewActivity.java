package com.gallador.share.renren;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.local.TokenStore;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;

/**
 * RenRen sign-in: shows RenRen's authorise page; when it redirects with an access token, the
 * token is stored (TokenStore.storeRenRen) and "isGetRenRen" is set. The screen then closes.
 */
public class RenrenWebviewActivity extends BaseStateActivity {

	private static final String API_KEY = "YOUR_RENREN_API_KEY";
	private static final String AUTHORIZE_URL = "http://graph.renren.com/oauth/authorize";
	private static final String REDIRECT_URL = "http://graph.renren.com/oauth/login_success.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_share_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		setTitle("");
		((TextView) findViewById(R.id.txTitleCaption)).setText("人人网");

		findViewById(R.id.ShareBoundProgressBar).setVisibility(View.GONE);
		WebView web = (WebView) findViewById(R.id.share_web_content);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(REDIRECT_URL)) {
					view.stopLoading();
					String fragment = Uri.parse(url).getFragment();
					String token = fragment == null ? null : Uri.parse("?" + fragment).getQueryParameter("access_token");
					if (token != null) {
						TokenStore.storeRenRen(RenrenWebviewActivity.this, token);
						SharedPreferencesUtil.getPref(RenrenWebviewActivity.this).putBooleanValue("isGetRenRen", true);
					}
					finish();
				} else
					super.onPageStarted(view, url, favicon);
			}
		});
		web.loadUrl(AUTHORIZE_URL + "?client_id=" + API_KEY + "&redirect_uri=" + Uri.encode(REDIRECT_URL)
				+ "&response_type=token&display=touch&scope=status_update");
	}
}
