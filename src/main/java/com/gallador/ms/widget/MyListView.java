package com.gallador.ms.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XListView of the hot list, whose gallery header is added after the refresh header.
 */
public class MyListView extends XListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
