package com.gallador.model.bbsEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子的一页回复
 */
public class RepliesEntity implements Serializable {

	private ArrayList<RepliesItemEntity> mItemList = new ArrayList<RepliesItemEntity>();
	private int mPageCount;
	private int mPageIndex;
	private int mPageSize;
	private int mReplyCount;

	public ArrayList<RepliesItemEntity> getItemList() {
		return mItemList;
	}

	public int getPageCount() {
		return mPageCount;
	}

	public void setPageCount(int pageCount) {
		mPageCount = pageCount;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public void setReplyCount(int replyCount) {
		mReplyCount = replyCount;
	}
}
