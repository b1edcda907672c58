/*
 * Binds forum post rows for the history and collection tabs. It uses the forum tab's list layout
 * but shows the publish date, prefixed with "日期：", in the third text field. The three views are
 * looked up after the base constructor has inflated the layout.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.ms.R;

/**
 * [阅读历史][收藏+]Tab类的Holder
 * 
 * Extends 					AppendableListHolder
 * 
 */
public class BBSHistoryCollectHolder extends AppendableListHolder {
	private TextView vt = null;
	private TextView va = null;
	private TextView vv = null;
	
	public BBSHistoryCollectHolder(Activity owner,IListableObject object) {
		super(owner,object);
		vt = (TextView)mView.findViewById(R.id.bbsTextItemTitle);
		va = (TextView)mView.findViewById(R.id.bbsTextItemAuthor);
		vv = (TextView)mView.findViewById(R.id.bbsTextItemView);
	}

	@Override
	protected int initLayout() {
		return R.layout.bbs_home_text_listitem;
	}

	@Override
	protected void fillItem(int position) {
		// The cast throws ClassCastException if the listable object holds anything other than
		// PostItemDetail.
		PostItemDetail pid = (PostItemDetail)mObject.getObject(position);
		vt.setText(pid.getTitle());
		va.setText(pid.getAuthorName());
		vv.setText("日期：" + pid.getPublishDate());
	}

}
