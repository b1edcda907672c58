/*
 * Binds book comment rows. The base class inflates the comment layout, the constructor finds the
 * content, author and date views, and fillItem fills them from the BookCommentItem at the given
 * position.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bookEntity.BookCommentItem;
import com.gallador.ms.R;

/**
 * [书籍评论][二级] 类的Holder
 * Extends 					AppendableListHolder
 * 
 */
public class BookCommonListHolder extends AppendableListHolder {
	private TextView mContent = null;
	private TextView mAuthor = null;
	private TextView mDate = null;

	public BookCommonListHolder(Activity owner,IListableObject object) {
		super(owner,object);		
		mContent = (TextView)mView.findViewById(R.id.bookCommon);
		mAuthor = (TextView)mView.findViewById(R.id.bookCommonAuthor);
		mDate = (TextView)mView.findViewById(R.id.bookCommonDate);
	}

	@Override
	protected int initLayout() {		
		return R.layout.book_common_list_item;
	}

	@Override
	protected void fillItem(int position) {
		// The cast throws ClassCastException if the listable object holds anything other than
		// BookCommentItem.
		BookCommentItem dt =(BookCommentItem)mObject.getObject(position);	
		mContent.setText(dt.getCommentContent());
		mAuthor.setText(dt.getUserName());
		mDate.setText(dt.getCreateDate());
	}
}
