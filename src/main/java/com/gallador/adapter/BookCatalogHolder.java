/*
 * Binds book catalog entries: groups show the volume name and children show the chapter title. The
 * constructor finds one text view in each view the base class inflated. fillChild picks a text
 * colour from the VIP type and night mode before setting the title, and does not use its
 * convertView argument.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gallador.Util.ScreenManager;
import com.gallador.model.baseEntity.IExpandableObject;
import com.gallador.model.bookEntity.BookChapter;
import com.gallador.model.bookEntity.BookVolume;
import com.gallador.ms.R;

/**
 * [书籍目录][目录] 类的Holder
 * Extends 					BaseExpandableTreeListHolder
 * 
 */
public class BookCatalogHolder extends  BaseExpandableTreeListHolder{
	TextView mSubGroupView = null;
	TextView mSubItemView = null;	
	/**
	 * This field holds the same Activity as the inherited mOwner, assigned again after super
	 * returns.
	 */
	Activity mOwner = null;
	public BookCatalogHolder(Activity owner, IExpandableObject object) {		
		super(owner,object);
		mOwner = owner;		
		mSubGroupView = (TextView)mGroupView.findViewById(R.id.bookVolumeName);
		mSubItemView = (TextView)mChildView.findViewById(R.id.bookChapterName);		
	}

	@Override
	protected int initGroupLayout() {
		return R.layout.book_volume_item;
	}

	@Override
	protected int initChildLayout() {
		return R.layout.book_chapter_item;
	}

	@Override
	public void fillGroup(int groupPosition) {
		BookVolume bv = (BookVolume)tree.getGroup(groupPosition);
		mSubGroupView.setText(bv.getVolumeName());
	}

	@Override
	public void fillChild(int groupPosition, int childPosition,View convertView) {
		
		BookVolume bv = (BookVolume)tree.getGroup(groupPosition);
		// The chapter comes from the volume's list by index, so an out-of-range childPosition
		// throws IndexOutOfBoundsException.
		BookChapter bc = bv.getChapterList().get(childPosition);
		
		// VIP type 1 gets red at night or the VIP colour by day. Every other type is reset to
		// grey, which matters because one child view is shared by all chapters.
		if(1 == bc.getVipType()){
			if(ScreenManager.isScreenNight(mOwner))
				mSubItemView.setTextColor(mOwner.getResources().getColor(R.color.textRed));
			else
				mSubItemView.setTextColor(mOwner.getResources().getColor(R.color.textVip));
		}else{
			mSubItemView.setTextColor(mOwner.getResources().getColor(R.color.textGray));
		}
		mSubItemView.setText(bc.getChapterTitle());
	}
	
}
