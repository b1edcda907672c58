package com.gallador.image;

import android.content.Context;
import android.view.Display;

/**
 * A page of a picture gallery: a RemoteImageView that decodes its picture at a size near the
 * screen's width.
 */
public class FlowImageView extends RemoteImageView {

	private Display mDisplay = null;

	public FlowImageView(Context context) {
		super(context);
	}

	public void setDisplay(Display display) {
		mDisplay = display;
	}

	/**
	 * Small screens (under 480 px wide) get the picture at half size.
	 */
	@Override
	protected int sampleSize() {
		if (mDisplay != null && mDisplay.getWidth() < 480)
			return 2;
		return 1;
	}
}
