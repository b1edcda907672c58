// Stand-in for the Baidu Mobads SDK's banner (com.baidu.mobads.AdView): an empty view; no ad is delivered.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdViewListener mListener;

	public AdView(Context context, String adPlaceId) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}
}
