/*
 * Binds first-level book rows from BookItemDetail: name, author, four counts and a cover image.
 * The views are found once after the base class inflates the layout. Appending "" turns each count
 * into text, since an int passed straight to setText is read as a string resource id.
 */
package com.gallador.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.ms.R;

/**
 * [书籍类][一级列表] 类的Holder
 * Extends 					AppendableListHolder
 * 
 */
public class BookListHolder extends AppendableListHolder {
	private ImageView iCover = null;
	private TextView tTitle = null;
	private TextView tAuthor = null;
	private TextView tClick = null;
	private TextView tScore = null;
	private TextView tCommon = null;
	private TextView tCollect = null;
	private ProgressBar mProgress = null;
	public BookListHolder(Activity owner,IListableObject object) {
		super(owner,object);		
		
		iCover = (ImageView)mView.findViewById(R.id.book_cover_image);
		tTitle = (TextView)mView.findViewById(R.id.bookName);
		tAuthor = (TextView)mView.findViewById(R.id.bookAuthor);
		tClick = (TextView)mView.findViewById(R.id.bookClickCount);
		tScore = (TextView)mView.findViewById(R.id.bookNumberCount);
		tCommon = (TextView)mView.findViewById(R.id.bookCommonCount);
		tCollect = (TextView)mView.findViewById(R.id.bookCollectCount);
		mProgress = (ProgressBar)mView.findViewById(R.id.book_cover_loading);
	}

	@Override
	protected int initLayout() {		
		return R.layout.book_list_item;
	}

	@Override
	protected void fillItem(int position) {
		BookItemDetail dt =(BookItemDetail)mObject.getObject(position);	
		tTitle.setText(dt.getBookName());		
		tAuthor.setText(dt.getAuthorName());		
		tClick.setText(dt.getViewCount()+"");		
		tScore.setText(dt.getScore()+"");		
		tCommon.setText(dt.getCommentNum()+"");		
		tCollect.setText(dt.getCollectNum()+"");

		/* 获取封面图片，如果没有则进度条加载 */
		if (null == dt.getBookCover()) {
			iCover.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.GONE);
			iCover.setVisibility(View.VISIBLE);
			iCover.setImageBitmap(dt.getBookCover());
		}
	}

}
