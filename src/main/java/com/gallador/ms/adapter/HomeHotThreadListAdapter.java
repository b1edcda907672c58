package com.gallador.ms.adapter;

import android.app.Activity;

import com.gallador.ms.R;
import com.gallador.ms.widget.MyListView;

/**
 * Rows of the home hot-thread list (HomeHotFragment): the original-thread rows in their own layout.
 */
public class HomeHotThreadListAdapter extends HomeThreadListAdapter {

	public HomeHotThreadListAdapter(Activity mActivity, MyListView mListView) {
		super(mActivity, mListView);
		mItemLayout = R.layout.home_hotlist_item;
	}
}
