package com.gallador.ms.topnews.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.gallador.ms.topnews.bean.NewsDetailBean;

/**
 * The bridge "news" of vedio.html: the article page's bridge plus the video players.
 */
public class VideoDetailJavaScriptInterFace extends DetailPageJavaScriptInterface {

	private static final long serialVersionUID = -2716380262305394871L;

	public VideoDetailJavaScriptInterFace(Activity context, WebView detail,
			NewsDetailBean mNewsDetail) {
		super(context, detail, mNewsDetail);
	}

	/**
	 * 视频: one player per source of the detail's VideoSrcList
	 */
	@JavascriptInterface
	public String getVideo() {
		StringBuilder sb = new StringBuilder();
		for (String url : mNewsDetail.getVideoUrls()) {
			sb.append("<video controls=\"controls\" width=\"100%\" src=\""
					+ TextUtils.htmlEncode(url) + "\"></video>");
		}
		return sb.toString();
	}
}
