// Stand-in for the JD ad SDK's native (feed) ad (com.jd.jdadsdk.NativeAdRef): no ad is ever delivered, so nothing
// implements it.
package com.jd.jdadsdk;

import android.app.Activity;
import android.view.View;

public interface NativeAdRef {

	String getTitle();

	String getDesc();

	String getImgUrl();

	void doShowReport(Activity activity);

	void onClicked(View view);
}
