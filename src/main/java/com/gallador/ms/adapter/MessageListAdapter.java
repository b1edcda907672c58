/*
 * Feeds the rows of a MessageList to a list view. setList replaces the data and appendList adds
 * another page's entries to it; each then calls notifyDataSetChanged so the view asks again for
 * getCount and getView. getView reuses row views through a ViewHolder kept in the view's tag. It
 * then fills the name, the reformatted date, the HTML body, the read marker and an optional tap
 * area that opens the thread detail screen. The mIsSys flag given at construction picks which name
 * field the row shows.
 */
package com.gallador.ms.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.model.userEntity.Message;
import com.gallador.ms.model.userEntity.MessageList;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Activity mActivity;
	XListView mListView;
	/**
	 * Starts as an empty MessageList so that getCount works before setList runs; setList replaces
	 * this object outright.
	 */
	private  MessageList dataList = new MessageList();
	Boolean mIsSys = false;
	/**
	 * Keeps the child views found once per inflated row, so a reused row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		public TextView username;
		public LinearLayout gotoThread;
		public LinearLayout gotoSend;
		public TextView date;
		public TextView message_client;
		public ImageView mIsRead;
	}

	public MessageListAdapter(Activity activity, XListView listview,Boolean _issys) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		mIsSys = _issys;
	}

	/**
	 * Swaps in the whole data set rather than merging with it; later pages should go through
	 * appendList.
	 */
	public void setList(MessageList mList) {
		dataList = mList; 
		if (mList != null) {
			int mPageIndex = mList.getPageIndex();
			int mPageCount = mList.getPageCount();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends the new page's items in place to the current data list, which must already exist; a
	 * null or empty page leaves the data unchanged but still refreshes the view.
	 */
	public  void appendList(MessageList mList) {
		if (mList != null && mList.getDataList() != null
				&& mList.getDataList().size() > 0) {
			dataList.getDataList().addAll(mList.getDataList());
		}
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return dataList.getCount();
	}

	public Object getItem(int position) {
		return dataList.getObject(position);
	}

	/**
	 * The id is just the position, so an id points at a different item once setList or appendList
	 * changes the data.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read straight from the data list by index, so position must lie in 0..size-1 of that
		// list.
		final Message item = dataList.getDataList().get(position);

		// Only a new row is inflated and wired; a reused convertView brings its holder back
		// through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.msg_list_item,
					null);

			holder.username = (TextView) convertView
					.findViewById(R.id.message_username);
			holder.date = (TextView) convertView
					.findViewById(R.id.message_date);
			holder.message_client = (TextView) convertView
					.findViewById(R.id.message_client);
			holder.gotoThread = (LinearLayout) convertView
					.findViewById(R.id.gotoThread);
			holder.gotoSend = (LinearLayout) convertView
					.findViewById(R.id.msg_content);
			holder.mIsRead = (ImageView)convertView.findViewById(R.id.message_read);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// When mIsSys is true the row shows the message's user name, otherwise the other party's
		// name.
		if(mIsSys){
			holder.username.setText(item.getUserName());
		}else{
			holder.username.setText(item.getOtherName());
		}
		//date
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Dashes become slashes before parsing, so a value shaped yyyy-MM-dd HH:mm is parsed as
		// yyyy/MM/dd HH:mm by Date(String) and then printed back as yyyy-MM-dd HH:mm.
		String date = sd.format(new Date(item.getDate().replace("-", "/")));
		holder.date.setText(date);
		
		// A thread id of exactly 0 hides the jump area. Any other id shows it and sets a fresh
		// listener bound to this item, so a reused row opens this item's thread and not the one it
		// showed before.
		if(item.getThreadID() == 0){
			holder.gotoThread.setVisibility(View.GONE);
		}else{
			holder.gotoThread.setVisibility(View.VISIBLE);
			holder.gotoThread.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(item.getThreadID());
				}
			});
		}

		// 填充文字内容 设置成图文混排

		Spanned spd = Html.fromHtml(item.getMessge());
		// The body is parsed as HTML, so markup in the message shows as styled text instead of raw
		// tags.
		holder.message_client.setText(spd);

		// Both branches set visibility because a reused row keeps the last item's state; the
		// marker shows only when getIsRead returns 1.
		if (item.getIsRead() == 1) {
			holder.mIsRead.setVisibility(View.VISIBLE);
		} else {
			holder.mIsRead.setVisibility(View.GONE);
		}

		return convertView;
	}

}
