/*
 * Binds forum post rows. Each holder inflates the text list item and finds its title, author,
 * click-count and indicator views. It also prepares local read history through LocalObjectFactory.
 * fillItem treats a post as read when its ID appears in that history, sets the indicator icon and
 * a grey title colour that depends on night mode, and then sets the three texts.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.Util.ScreenManager;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.ms.R;

import java.util.ArrayList;

/**
 * 论坛 Tab
 * Extends 					AppendableListHolder
 * 
 */
public class BBSForumListHolder extends AppendableListHolder {
	private TextView vt = null;
	private TextView va = null;
	private TextView vv = null;
	BBSLocalHistory mHistory =null;
	private ImageView iv = null;
		
	public BBSForumListHolder(Activity owner,IListableObject object) {
		super(owner,object);
		vt = (TextView)mView.findViewById(R.id.bbsTextItemTitle);
		va = (TextView)mView.findViewById(R.id.bbsTextItemAuthor);
		vv = (TextView)mView.findViewById(R.id.bbsTextItemView);
		iv = (ImageView)mView.findViewById(R.id.circleInd);
		mHistory = new BBSLocalHistory();
		LocalObjectFactory mFactory = LocalObjectFactory.getInstance(owner, mHistory);
		// History is prepared here, before any fillItem call reads mHistory.getItems().
		mFactory.instantiateHistoryObject();
	}

	@Override
	protected int initLayout() {
		return R.layout.bbs_home_text_listitem;
	}

	@Override
	protected void fillItem(int position) {
		boolean read = false;
		PostItemDetail pid = (PostItemDetail)mObject.getObject(position);
		
		if(null != mHistory){
			ArrayList<PostItemDetail> mList = mHistory.getItems();
			int count=mList.size();
			for(int i=0;i<count;i++){
				// IDs are compared with == and the scan stops at the first match.
				if(mList.get(i).getPostID() == pid.getPostID()){
					read = true;
					break;
				}
			}
		}
		// For an unread post, the icon and title colour are left as the layout sets them.
		if(read) {
			iv.setImageBitmap(BitmapFactory.decodeResource(mOwner.getResources(), R.drawable.page_cur));
			if(ScreenManager.isScreenNight(mOwner))
				vt.setTextColor(mOwner.getResources().getColor(R.color.night_listTextClick));
			else
				vt.setTextColor(mOwner.getResources().getColor(R.color.textGray));
		}
		vt.setText(pid.getTitle());
		va.setText(pid.getAuthorName());
		vv.setText("点击：" + pid.getViewCount());
	}

}
