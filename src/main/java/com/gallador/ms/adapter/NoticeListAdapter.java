/*
 * Feeds the rows of a NoticeList to a list view. setList replaces the data and appendList adds
 * another page's entries, each followed by notifyDataSetChanged. getView reuses rows through a
 * ViewHolder in the view's tag. It shows or hides a thread area from the thread id, writes the
 * formatted date and the notice text into one text view, and toggles a read marker.
 */
package com.gallador.ms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.model.userEntity.MyNotice;
import com.gallador.ms.model.userEntity.NoticeList;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Activity mActivity;
	XListView mListView;
	/**
	 * Starts empty so that getCount works before setList; setList replaces this object outright.
	 */
	private  NoticeList dataList = new NoticeList();
	
	/**
	 * Caches the child views of one row after inflation.
	 */
	static class ViewHolder {
		public TextView username;
		public LinearLayout gotoThread;
		public TextView notice_client;
		public ImageView mRead;
	}

	public NoticeListAdapter(Activity activity, XListView listview) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
	}

	/**
	 * Replaces the whole data set; paging additions go through appendList.
	 */
	public void setList(NoticeList mList) {
		dataList = mList; 
		if (mList != null) {
			int mPageIndex = mList.getPageIndex();
			int mPageCount = mList.getPageCount();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Adds the new page's items in place to the current data list, which must already exist; a
	 * null or empty page still refreshes the view.
	 */
	public  void appendList(NoticeList mList) {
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

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// position must be a valid index into the current data list.
		final MyNotice item = dataList.getDataList().get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.notice_list_item,
					null);

			holder.notice_client = (TextView) convertView
					.findViewById(R.id.notice_client);
			holder.gotoThread = (LinearLayout) convertView
					.findViewById(R.id.gotoThread);
			holder.mRead = (ImageView)convertView.findViewById(R.id.message_read);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Ids of zero or below hide the thread area and positive ids show it. No click listener is
		// attached here, so the area is only shown or hidden.
		if(item.getThreadID()<=0){
			holder.gotoThread.setVisibility(View.GONE);
		}else{
			holder.gotoThread.setVisibility(View.VISIBLE);
		}
		
		//date
		if(item.getDate().length()>0){
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String date = sd.format(new Date(item.getDate().replace("-", "/")));
			holder.notice_client.setText(date + "\n" +item.getNoticeContent());
		}else{
			holder.notice_client.setText(item.getNoticeContent());
		}
		
		// Visibility is set in both branches so a reused row drops the previous item's marker; it
		// shows only when getIsRead is 1.
		if (item.getIsRead() == 1) {
			holder.mRead.setVisibility(View.VISIBLE);
		} else {
			holder.mRead.setVisibility(View.GONE);
		}
		return convertView;
	}

}
