// Stand-in for the Baidu Mobads SDK's native (feed) ad (com.baidu.mobad.feeds.NativeResponse): no ad is ever
// delivered, so nothing implements it.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {

	String getTitle();

	String getDesc();

	String getImageUrl();

	boolean isDownloadApp();

	void recordImpression(View view);

	void handleClick(View view);
}
