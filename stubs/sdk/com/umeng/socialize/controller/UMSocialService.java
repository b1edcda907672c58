// Stand-in for the Umeng social SDK's share service (com.umeng.socialize.controller.UMSocialService): no platform is
// bound, so a share reports NOT_BOUND and nothing is sent.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

	public static final int NOT_BOUND = -1;

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode);
	}

	private final SocializeConfig mConfig = new SocializeConfig();

	UMSocialService() {
	}

	/** What a share posts; nothing is sent here, so it is not kept. */
	public void setShareContent(String content) {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, NOT_BOUND);
		}
	}
}
