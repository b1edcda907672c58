/*
 * Flattens a DiscuzBlockList into two lists that share one index: the forums, and a header name
 * for each row. setList rebuilds both lists, and the BaseAdapter methods read them by position.
 * getView shows a block header only on rows whose name entry is non-null.
 */
package com.gallador.ms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.model.bbsEntity.DiscuzBlockList;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum tree as one row per forum; the first forum of each block also shows the block's name.
 */
public class DiscuzForumListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	private List<DiscuzBlockList.DiscuzForum> mForums = new ArrayList<DiscuzBlockList.DiscuzForum>();
	/**
	 * Holds the block name at each block's first forum and null on every other row. For example,
	 * block A with two forums and block B with one give [A, null, B].
	 */
	private List<String> mGroupNames = new ArrayList<String>();

	public DiscuzForumListAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
	}

	public void setList(DiscuzBlockList mList) {
		mForums.clear();
		mGroupNames.clear();
		// A block whose forum list is empty adds no rows, so its name never appears.
		for (DiscuzBlockList.DiscuzBlock block : mList.getDataList()) {
			for (int i = 0; i < block.getForumList().size(); i++) {
				mForums.add(block.getForumList().get(i));
				mGroupNames.add(i == 0 ? block.getBlockName() : null);
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return mForums.size();
	}

	public Object getItem(int position) {
		return mForums.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.discuz_forum_listitem, null);
		}
		TextView group = (TextView) convertView.findViewById(R.id.forumgroupname);
		TextView title = (TextView) convertView.findViewById(R.id.discuzForumItemTitle);
		String groupName = mGroupNames.get(position);
		// Visibility and text are set on every call because a recycled row may have shown a header
		// for an earlier position.
		group.setVisibility(groupName == null ? View.GONE : View.VISIBLE);
		group.setText(groupName);
		title.setText(mForums.get(position).getForumName());
		return convertView;
	}
}
