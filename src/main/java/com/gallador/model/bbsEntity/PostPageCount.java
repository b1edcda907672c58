/*
 * A server result and message plus the page count of one post; the post ID is fixed by the
 * constructor.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.ResultWithMessage;

/**
 * 帖子内容的总页数
 */
public class PostPageCount extends ResultWithMessage {

	private int mPostID;
	private int mPageCount;

	public PostPageCount(int postID) {
		mPostID = postID;
	}

	public int getPageCount() {
		return mPageCount;
	}

	public void setPageCount(int pageCount) {
		mPageCount = pageCount;
	}
}
