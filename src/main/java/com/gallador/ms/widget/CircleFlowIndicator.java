package com.gallador.ms.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gallery's com.gallador.view.CircleFlowIndicator; it shows no dots until the screen sets count.
 */
public class CircleFlowIndicator extends com.gallador.view.CircleFlowIndicator {

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		count = 0;
	}
}
