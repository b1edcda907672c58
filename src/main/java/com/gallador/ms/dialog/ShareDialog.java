package com.gallador.ms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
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
	/** What is shared: the thread's title. */
	private final String mShareContent;

	public ShareDialog(Activity context, ThreadDetail thread, FoundWebView webView) {
		super(context, R.style.MessageDialog);
		mActivity = context;
		mShareContent = thread.getTitle();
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
			postShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.action_share_weixin_quanzi:
			postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.action_share_qzone:
			postShare(SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}
		dismiss();
	}

	/** Shares mShareContent to the platform; the result is shown as a toast. */
	private void postShare(SHARE_MEDIA media) {
		UMSocialService controller = GallaDorAndroidApplication.umSocialService_Share;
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
