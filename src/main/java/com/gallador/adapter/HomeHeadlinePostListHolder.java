/*
 * Fills one row of a headline-style post list whose entries are either PostItemDetail or
 * HeadBookItem objects. For posts, it checks the local reading history and marks rows already read
 * with a different indicator image and a title colour chosen for day or night mode. Both kinds of
 * entry show title, author and view count.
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
import com.gallador.model.bbsEntity.HeadBookItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.ms.R;

import java.util.ArrayList;

public class HomeHeadlinePostListHolder extends AppendableListHolder {
	
	private TextView vt = null;
	private TextView va = null;
	private TextView vv = null;
	private ImageView iv = null;
	
	BBSLocalHistory	mHistory	= null;

	public HomeHeadlinePostListHolder(Activity owner,
			IListableObject object) {
		super(owner, object);
		
		// The history object is created and passed to LocalObjectFactory's
		// instantiateHistoryObject once per holder, so every later fillItem checks against this
		// same history object.
		mHistory  = new BBSLocalHistory();
		LocalObjectFactory mFactory = LocalObjectFactory.getInstance(owner,mHistory);
		mFactory.instantiateHistoryObject();
		
	}

	@Override
	protected int initLayout() {
		return R.layout.bbs_home_text_listitem;
	}

	@Override
	protected void fillItem(int index) {
		vt = null;
		vt = (TextView) mView.findViewById(R.id.bbsTextItemTitle);
		va = (TextView) mView.findViewById(R.id.bbsTextItemAuthor);
		vv = (TextView) mView.findViewById(R.id.bbsTextItemView);
		iv = (ImageView)mView.findViewById(R.id.circleInd);
		Object object = mObject.getObject(index);
		
		if(object instanceof PostItemDetail){
			PostItemDetail pid = (PostItemDetail)object;
			boolean isRead = false;
			if(mHistory != null){
				// Linear scan by post ID: a match anywhere in the history marks the row as read,
				// and the loop stops at the first hit.
				ArrayList<PostItemDetail> list = mHistory.getItems();
				for(int i=0;i<list.size();i++){
					if(list.get(i).getPostID() == pid.getPostID()){
						isRead = true;
						break;
					}
				}
			}
			if(isRead){
				iv.setImageBitmap(BitmapFactory.decodeResource(mOwner.getResources(),
						R.drawable.page_cur));
				if(ScreenManager.isScreenNight(mOwner)){
					vt.setTextColor(mOwner.getResources().getColor(
							R.color.night_listTextClick));
				}else{
					vt.setTextColor(mOwner.getResources().getColor(
							R.color.textGray));
				}
			}else{
				iv.setImageBitmap(BitmapFactory.decodeResource(mOwner.getResources(),
						R.drawable.list_left_ind));
			}
			vt.setText(pid.getTitle());
			va.setText(pid.getAuthorName());
			vv.setText("点击：" + pid.getViewCount());
		}else{
			// Any entry that is not a PostItemDetail is cast to HeadBookItem, and its author and
			// view count come from its detail object. These rows get no read marking.
			HeadBookItem hb = (HeadBookItem)object;
			vt.setText(hb.getTitle());
			va.setText(hb.getDetail().getAuthorName());
			vv.setText("点击：" + hb.getDetail().getViewCount());
		}
	}
}
