/*
 * Binds reading-history rows, showing each LocalBook as its book name and chapter name in one text
 * view.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.gallador.local.LocalBook;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.ms.R;

/**
 * [阅读历史][快照]Tab类的Holder
 * Extends 					AppendableListHolder
 * 
 */
public class BookShiftTextHolder extends AppendableListHolder {
	private TextView ct = null;	

	public BookShiftTextHolder(Activity owner,IListableObject object) {
		super(owner,object);
		ct = (TextView)mView.findViewById(R.id.bookShiftTextName);
	}

	@Override
	protected int initLayout() {		
		return R.layout.book_shift_text_item;
	}

	@Override
	protected void fillItem(int position) {
		LocalBook bi =(LocalBook)mObject.getObject(position);	
		// The two names are joined by a single space, so "BookA" and "Chapter 3" become "BookA
		// Chapter 3".
		ct.setText(bi.getBookName() + " " + bi.getChapterName());		
	}

}
