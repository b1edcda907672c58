package com.gallador.share.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.local.TokenStore;
import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.http.TokenAccess;
import com.gallador.share.sina.http.UpdateStatus;
import com.gallador.share.sina.task.TokenRequestTask;

/**
 * Binding of the share accounts and sharing to them. Sina Weibo goes to the API hosts of
 * share.sina.util.Config; the app names no host for Tencent Weibo or RenRen, so those accounts
 * cannot be bound and share nothing.
 */
public class BaseOAuthManager {

	/** The thread to share, set by the screen that opens the share screen. */
	public static String title = "";

	public static String forum = "";

	public static String urlAddress = "";

	private static BaseOAuthManager mInstance = null;

	private Activity mOwner;

	/** The temporary Sina token while its authorize page is open. */
	private Token mSinaTempToken = null;

	private BaseOAuthManager(Activity owner) {
		mOwner = owner;
	}

	public static BaseOAuthManager getInstance(Activity owner) {
		if (mInstance == null)
			mInstance = new BaseOAuthManager(owner);
		else
			mInstance.mOwner = owner;
		return mInstance;
	}

	/**
	 * The text offered for sharing: forum, title and address of the thread.
	 */
	public String getContent() {
		String content = title + " " + urlAddress;
		if (forum != null && forum.length() > 0)
			content = "[" + forum + "] " + content;
		return content;
	}

	/**
	 * Opens the binding page (ShareActivity) of Sina Weibo or Tencent Weibo.
	 */
	public void gotoBound(boolean isSina) {
		Intent intent = new Intent(mOwner, ShareActivity.class);
		intent.putExtra("isSina", isSina);
		mOwner.startActivity(intent);
	}

	/**
	 * Loads the authorize page into web; handler gets arg1 1 when it is there, 0 when it cannot be
	 * had.
	 */
	public void boundShare(boolean isSina, final WebView web, final Handler handler) {
		if (!isSina) {
			report(handler, 0);
			return;
		}
		TokenRequestTask task = new TokenRequestTask();
		task.setTempRequestListener(new TokenRequestTask.TempRequestListener() {
			@Override
			public void onTempRequestSuccess(Token token, final String authorUrl) {
				mSinaTempToken = token;
				handler.post(new Runnable() {
					@Override
					public void run() {
						web.loadUrl(authorUrl);
					}
				});
				report(handler, 1);
			}

			@Override
			public void onTempRequestFailure(String message) {
				report(handler, 0);
			}
		});
		new Thread(task).start();
	}

	private static void report(Handler handler, int arg1) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	/**
	 * The Tencent Weibo callback: with no Tencent host to trade its verifier at, the account stays
	 * unbound.
	 */
	public void getAndSaveQQToken(Uri uri) {
		SharedPreferencesUtil.getPref(mOwner).putBooleanValue("isBoundQQ", false);
	}

	/**
	 * The Sina Weibo callback: trades its verifier for an access token and stores it.
	 */
	public void getAndSaveSinaToken(Uri uri) {
		final String verifier = uri.getQueryParameter("oauth_verifier");
		final Token temp = mSinaTempToken;
		final Activity owner = mOwner;
		if (verifier == null || temp == null) {
			SharedPreferencesUtil.getPref(owner).putBooleanValue("isBoundSina", false);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Token access = null;
				try {
					access = new TokenAccess(temp.getOAuthToken(), temp.getTokenSecret(),
							verifier).getAccessToken();
				} catch (Exception e) {
				}
				if (access != null) {
					TokenStore.storeSina(owner, access.getOAuthToken(), access.getTokenSecret());
					SharedPreferencesUtil.getPref(owner).putBooleanValue("isBoundSina", true);
				} else {
					SharedPreferencesUtil.getPref(owner).putBooleanValue("isBoundSina", false);
				}
			}
		}.start();
	}

	/**
	 * Tencent Weibo: no host to share to, so ShareFacade gets 2 (failed) for it.
	 */
	public void shareToQQ(String content) {
		ShareFacade.setShareStatus(false, 2);
	}

	/**
	 * Posts content as a status with the stored Sina token; ShareFacade gets 1 when it is posted,
	 * 2 when it is not (or there is no token).
	 */
	public void shareToSina(String content) {
		String[] token = TokenStore.fetchSina(mOwner);
		boolean posted = token[0] != null && token[1] != null
				&& new UpdateStatus(token[0], token[1]).updateStatus(content) == 200;
		ShareFacade.setShareStatus(true, posted ? 1 : 2);
	}

	/**
	 * RenRen: no host to share to, so it never succeeds.
	 */
	public boolean shareToRenRen(String content) {
		return false;
	}
}
