package com.gallador.ms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.R;
import com.gallador.ms.model.bbsEntity.ThreadDetail;
import com.gallador.ms.widget.FoundWebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Share menu of a forum thread (WeChat, Moments, QZone). The caller sets the share layout
 * (pop_window_news_share_action) as the content view before showing it.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	private final Activity mActivity;
	/** What is shared: the thread's title; the news pages' DialogShare sets it per platform. */
	protected String mShareContent;

	public ShareDialog(Activity context, ThreadDetail thread, FoundWebView webView) {
		this(context, thread.getTitle());
	}

	protected ShareDialog(Activity context, String shareContent) {
		super(context, R.style.MessageDialog);
		mActivity = context;
		mShareContent = shareContent;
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

	/** The caller hands its one popup view to each new dialog: this one lets go of it on closing. */
	@Override
	protected void onStop() {
		((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_share_weixin_friend:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.action_share_weixin_quanzi:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.action_share_qzone:
			share(SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}
		dismiss();
	}

	/** A share button's job; DialogShare first sets what goes to that platform. */
	protected void share(SHARE_MEDIA media) {
		postShare(media);
	}

	/** Shares mShareContent to the platform; the result is shown as a toast. */
	public void postShare(SHARE_MEDIA media) {
		UMSocialService controller = GallaDorAndroidApplication.umSocialService_Share;
		controller.setShareContent(mShareContent);
		controller.postShare(mActivity, media, new UMSocialService.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				Toast.makeText(mActivity, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
}
