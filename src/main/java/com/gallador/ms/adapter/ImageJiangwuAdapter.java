package com.gallador.ms.adapter;

import android.app.Activity;

import com.gallador.ms.R;
import com.gallador.ms.widget.XListView;

/**
 * Rows of the type-2 image-thread list (ImageJiangwuFragment): picture beside the title.
 */
public class ImageJiangwuAdapter extends ImageThreadListAdapter {

	public ImageJiangwuAdapter(Activity mActivity, XListView mListView) {
		super(mActivity, mListView);
		mItemLayout = R.layout.image_jiangwu_item;
	}
}
