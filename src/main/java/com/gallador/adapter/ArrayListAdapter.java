/*
 * Base for list adapters backed by a List that subclasses turn into row views; setList swaps the
 * data and tells the list to redraw.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A BaseAdapter over a list; subclasses make the rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Activity mContext;

	protected List<T> mList;

	protected ListView mListView;

	public ArrayListAdapter(Activity context) {
		mContext = context;
	}

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public ListView getListView() {
		return mListView;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	public int getCount() {
		// Until setList is called the list is null, so the adapter shows no rows; each row's id is
		// simply its position.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
