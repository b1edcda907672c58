package com.gallador.ms.topnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.R;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Share menu of a news page (WeChat, Moments, QZone). The caller sets one of the share layouts
 * (pop_window_news_share_action / pop_window_topnews_share_action) as the content view.
 */
public class DialogShare extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	NewsDetailBean mNews;
	WebView mWebView;
	String mShareContent = "";

	public DialogShare(Activity context, NewsDetailBean news, WebView webView) {
		super(context, R.style.MessageDialog);
		this.mActivity = context;
		this.mNews = news;
		this.mWebView = webView;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.action_share_weixin_friend).setOnClickListener(this);
		findViewById(R.id.action_share_weixin_quanzi).setOnClickListener(this);
		findViewById(R.id.action_share_qzone).setOnClickListener(this);
		findViewById(R.id.more_action_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_share_weixin_friend:
			setShareContent_Weixin();
			postShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.action_share_weixin_quanzi:
			setShareContent_WxPy();
			postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.action_share_qzone:
			setShareContent_Qzone();
			postShare(SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}
		dismiss();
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

	public void postShare(SHARE_MEDIA media) {
		UMSocialService controller = GallaDorAndroidApplication.umSocialService_Share;
		controller.postShare(mActivity, media, new UMSocialService.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				Toast.makeText(mActivity, eCode == 200 ? "分享成功" : "分享失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
