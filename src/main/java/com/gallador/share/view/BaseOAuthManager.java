package com.gallador.share.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.gallador.local.TokenStore;
import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.bean.User;
import com.gallador.share.sina.http.UpdateStatus;
import com.gallador.share.sina.task.TokenAccessTask;
import com.gallador.share.sina.task.TokenRequestTask;
import com.gallador.share.sina.util.OAuthUtil;
import com.gallador.share.tencent.weibo.beans.OAuth;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Binding (OAuth sign-in in a WebView) and sharing for Sina Weibo, Tencent Weibo and RenRen. The
 * tokens live in TokenStore; an account without a stored token is not bound and shares nothing.
 * The share screen reads its text from the static title, forum and urlAddress set by its callers.
 */
public class BaseOAuthManager {

	public static String title = "";
	public static String forum = "";
	public static String urlAddress = "";

	private static final String QQ_KEY = "YOUR_QQ_APP_KEY";
	private static final String QQ_CALLBACK = "qweibo4android://oauthActivity";
	private static final String QQ_REQUEST_URL = "http://open.t.qq.com/cgi-bin/request_token";
	private static final String QQ_AUTHORIZE_URL = "http://open.t.qq.com/cgi-bin/authorize";
	private static final String QQ_ACCESS_URL = "http://open.t.qq.com/cgi-bin/access_token";
	private static final String QQ_ADD_URL = "http://open.t.qq.com/api/t/add";
	private static final String RENREN_URL = "http://api.renren.com/restserver.do";

	private static BaseOAuthManager mInstance = null;
	private Activity mActivity;
	private Token mSinaToken;
	private OAuth mQQToken;

	private BaseOAuthManager(Activity activity) {
		mActivity = activity;
	}

	/** The one manager, bound to the calling screen. */
	public static BaseOAuthManager getInstance(Activity activity) {
		if (mInstance == null)
			mInstance = new BaseOAuthManager(activity);
		else
			mInstance.mActivity = activity;
		return mInstance;
	}

	/** The text to share: forum, title and address of the current thread. */
	public String getContent() {
		String head = (forum == null || forum.length() == 0) ? "" : "【" + forum + "】";
		return head + title + " " + urlAddress;
	}

	/** Posts to Tencent Weibo; the result goes to ShareFacade (1 shared, 2 failed or not bound). */
	public void shareToQQ(String content) {
		String[] token = TokenStore.fetch(mActivity);
		boolean ok = false;
		if (token[0] != null && token[1] != null) {
			try {
				ok = request(QQ_ADD_URL, params(token[0]) + "&format=json&content=" + URLEncoder.encode(content, "UTF-8")) != null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ShareFacade.setShareStatus(false, ok ? 1 : 2);
	}

	/** Posts to Sina Weibo; the result goes to ShareFacade (1 shared, 2 failed or not bound). */
	public void shareToSina(String content) {
		String[] token = TokenStore.fetchSina(mActivity);
		boolean ok = token[0] != null && token[1] != null
				&& new UpdateStatus(token[0], token[1]).updateStatus(content) == 200;
		ShareFacade.setShareStatus(true, ok ? 1 : 2);
	}

	/** Posts a RenRen status; false when not bound or the post fails. Waits for the answer. */
	public boolean shareToRenRen(final String content) {
		final String token = TokenStore.fetchRenRen(mActivity);
		if (token == null)
			return false;
		final boolean[] ok = new boolean[1];
		Thread t = new Thread() {
			public void run() {
				try {
					ok[0] = request(RENREN_URL, "method=status.set&v=1.0&format=JSON&access_token="
							+ URLEncoder.encode(token, "UTF-8") + "&status=" + URLEncoder.encode(content, "UTF-8")) != null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
		}
		return ok[0];
	}

	/**
	 * Gets a temporary token and loads the sign-in page of Sina (isSina) or Tencent into web. The
	 * handler gets arg1 1 when the page is loading, 0 when no page could be had.
	 */
	public void boundShare(boolean isSina, final WebView web, final Handler handler) {
		if (isSina) {
			TokenRequestTask task = new TokenRequestTask();
			task.setTempRequestListener(new TokenRequestTask.TempRequestListener() {
				public void onTempRequestSuccess(Token token, String url) {
					mSinaToken = token;
					showPage(web, handler, url);
				}

				public void onTempRequestFailure(String error) {
					showPage(web, handler, null);
				}
			});
			new Thread(task).start();
		} else {
			new Thread() {
				public void run() {
					String page = null;
					try {
						mQQToken = requestToken(QQ_REQUEST_URL + "?" + params(null) + "&oauth_callback="
								+ URLEncoder.encode(QQ_CALLBACK, "UTF-8"));
						if (mQQToken != null)
							page = QQ_AUTHORIZE_URL + "?oauth_token=" + mQQToken.getOauth_token();
					} catch (Exception e) {
						e.printStackTrace();
					}
					showPage(web, handler, page);
				}
			}.start();
		}
	}

	/** Reads the verifier from Tencent's callback and stores the access token it is traded for. */
	public void getAndSaveQQToken(Uri uri) {
		final String verifier = uri.getQueryParameter("oauth_verifier");
		final OAuth temp = mQQToken;
		final Activity activity = mActivity;
		if (temp == null || verifier == null)
			return;
		new Thread() {
			public void run() {
				try {
					OAuth access = requestToken(QQ_ACCESS_URL + "?" + params(temp.getOauth_token()) + "&oauth_verifier=" + verifier);
					if (access != null)
						TokenStore.store(activity, access);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Reads the verifier from Sina's callback and stores the access token it is traded for. */
	public void getAndSaveSinaToken(Uri uri) {
		String verifier = uri.getQueryParameter("oauth_verifier");
		final Activity activity = mActivity;
		if (mSinaToken == null || verifier == null)
			return;
		TokenAccessTask task = new TokenAccessTask(mSinaToken, verifier);
		task.setAccessRequestListener(new TokenAccessTask.AccessRequestListener() {
			public void onAccessRequestSuccess(Token token, User user) {
				TokenStore.storeSina(activity, token.getOAuthToken(), token.getTokenSecret());
			}

			public void onAccessRequestFailure(String error) {
			}
		});
		new Thread(task).start();
	}

	/** Opens the binding screen for Sina (isSina) or Tencent Weibo. */
	public void gotoBound(boolean isSina) {
		Intent intent = new Intent(mActivity, ShareActivity.class);
		intent.putExtra("isSina", isSina);
		mActivity.startActivity(intent);
	}

	private static void showPage(final WebView web, Handler handler, final String url) {
		if (url != null) {
			handler.post(new Runnable() {
				public void run() {
					web.loadUrl(url);
				}
			});
		}
		Message msg = handler.obtainMessage();
		msg.arg1 = url == null ? 0 : 1;
		handler.sendMessage(msg);
	}

	private static String params(String token) {
		String p = "oauth_consumer_key=" + QQ_KEY + "&oauth_nonce=" + OAuthUtil.makeNonce(32)
				+ "&oauth_timestamp=" + System.currentTimeMillis() / 1000L + "&oauth_version=1.0";
		return token == null ? p : p + "&oauth_token=" + token;
	}

	/** "oauth_token=..&oauth_token_secret=.." from the answer, null when either is missing. */
	private static OAuth requestToken(String url) throws Exception {
		String body = request(url, null);
		if (body == null)
			return null;
		Uri answer = Uri.parse("?" + body.trim());
		String token = answer.getQueryParameter("oauth_token");
		String secret = answer.getQueryParameter("oauth_token_secret");
		if (token == null || secret == null)
			return null;
		OAuth oauth = new OAuth();
		oauth.setOauth_token(token);
		oauth.setOauth_token_secret(secret);
		return oauth;
	}

	/** GET (form null) or form POST; the body of a 200 answer, else null. */
	private static String request(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != 200)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1)
				bytes.write(b, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
