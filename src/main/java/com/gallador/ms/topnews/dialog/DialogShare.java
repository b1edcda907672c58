package com.gallador.ms.topnews.dialog;

import android.app.Activity;
import android.webkit.WebView;

import com.gallador.ms.dialog.ShareDialog;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share menu of a news page (WeChat, Moments, QZone). The caller sets one of the share layouts
 * (pop_window_news_share_action / pop_window_topnews_share_action) as the content view.
 */
public class DialogShare extends ShareDialog {

	NewsDetailBean mNews;

	public DialogShare(Activity context, NewsDetailBean news, WebView webView) {
		super(context, "");
		this.mNews = news;
	}

	@Override
	protected void share(SHARE_MEDIA media) {
		if (media == SHARE_MEDIA.WEIXIN) {
			setShareContent_Weixin();
		} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			setShareContent_WxPy();
		} else {
			setShareContent_Qzone();
		}
		postShare(media);
	}

	/** 微信: the title, then the link */
	public void setShareContent_Weixin() {
		mShareContent = mNews.getTitle() + " " + mNews.getSource_url();
	}

	/** 朋友圈: the title is all that shows, so the link goes with it */
	public void setShareContent_WxPy() {
		mShareContent = mNews.getTitle() + " " + mNews.getSource_url();
	}

	/** QQ空间: title, abstract and link */
	public void setShareContent_Qzone() {
		mShareContent = mNews.getTitle() + " " + mNews.getNewsAbstract() + " "
				+ mNews.getSource_url();
	}
}
