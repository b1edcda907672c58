/*
 * A recommended book's ID and title plus a post-detail object created with the item; it has no
 * setter, so callers fill it in place through getDetail.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;

/**
 * 首页推荐的书：书ID、书名，作者和点击数放在detail中
 */
public class HeadBookItem implements Serializable {

	private int mBookID;
	private String mTitle = "";
	private PostItemDetail mDetail = new PostItemDetail();

	public int getBookID() {
		return mBookID;
	}

	public void setBookID(int bookID) {
		mBookID = bookID;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public PostItemDetail getDetail() {
		return mDetail;
	}
}
