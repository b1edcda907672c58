/*
 * Binds bookmark rows using the same single-text layout as the reading-history holder, writing
 * each BookmarkListItem's mark title into it.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bookEntity.BookmarkListItem;
import com.gallador.ms.R;

/**
 * [阅读历史][快照]Tab类的Holder
 * Extends 					AppendableListHolder
 * 
 */
public class BookMarkListHolder extends AppendableListHolder {
	private TextView mMark = null;

	public BookMarkListHolder(Activity owner,IListableObject object) {
		super(owner,object);		
		mMark = (TextView)mView.findViewById(R.id.bookShiftTextName);
	}

	@Override
	protected int initLayout() {		
		return R.layout.book_shift_text_item;
	}

	@Override
	protected void fillItem(int position) {
		// The cast throws ClassCastException if the listable object holds anything other than
		// BookmarkListItem.
		BookmarkListItem bi =(BookmarkListItem)mObject.getObject(position);	
		mMark.setText(bi.getMarkTitle());		
	}
}
