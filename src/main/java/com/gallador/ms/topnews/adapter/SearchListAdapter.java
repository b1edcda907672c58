/*
 * Renders mixed search results with one row layout. getView hides the news, channel and tag
 * sections and then shows only those the item fills. A NewsBean shows its title and a source line.
 * A List item is split by element type: ChannelBean names go to the channel section, and the
 * string form of every other element goes to the tag section, each joined with two spaces. A list
 * that holds both kinds shows both sections in one row, and any other item shows none.
 */
package com.gallador.ms.topnews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.adapter.ArrayListAdapter;
import com.gallador.ms.topnews.bean.ChannelBean;
import com.gallador.ms.topnews.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search result: a NewsBean, or one row for the matching channels (a list of
 * ChannelBean) and one for the matching tags (a list of String). All share search_list_item.
 */
public class SearchListAdapter extends ArrayListAdapter<Object> {
	LayoutInflater inflater;

	public SearchListAdapter(Activity activity, ArrayList<Object> list) {
		super(activity);
		inflater = LayoutInflater.from(activity);
		// mList refers to the caller's list, not a copy, so later changes to that list change what
		// the rows show.
		mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout params from the row's root element are
			// not applied.
			convertView = inflater.inflate(R.layout.search_list_item, null);
		}
		View news = convertView.findViewById(R.id.news);
		View channel = convertView.findViewById(R.id.channel);
		TextView tag = (TextView) convertView.findViewById(R.id.tag);
		// Recycled views keep the visibility they had for their previous row. Hiding all three
		// sections first stops a news row from still showing an earlier row's channel or tag line.
		news.setVisibility(View.GONE);
		channel.setVisibility(View.GONE);
		tag.setVisibility(View.GONE);
		Object item = mList.get(position);
		if (item instanceof NewsBean) {
			NewsBean bean = (NewsBean) item;
			// A sourceType of 2 shows getFromName as the source; any other value shows
			// getPublisherName.
			news.setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
			((TextView) convertView.findViewById(R.id.item_source))
					.setText(bean.getSourceType() == 2 ? bean.getFromName() : bean.getPublisherName());
		} else if (item instanceof List) {
			// Example: the list [channel "A", "x", "y"] builds channels "A  " and tags "x  y  ",
			// which are trimmed to "A" and "x  y". An empty list leaves both builders empty, so
			// the row shows no section at all.
			StringBuilder channels = new StringBuilder();
			StringBuilder tags = new StringBuilder();
			for (Object o : (List<?>) item) {
				if (o instanceof ChannelBean) {
					channels.append(((ChannelBean) o).getName()).append("  ");
				} else {
					tags.append(o).append("  ");
				}
			}
			if (channels.length() > 0) {
				channel.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.channeltitle)).setText("相关频道");
				((TextView) convertView.findViewById(R.id.desc)).setText(channels.toString().trim());
			}
			if (tags.length() > 0) {
				tag.setVisibility(View.VISIBLE);
				tag.setText(tags.toString().trim());
			}
		}
		return convertView;
	}
}
