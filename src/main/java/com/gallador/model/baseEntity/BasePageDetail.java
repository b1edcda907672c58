/*
 * Paging numbers for a list from the server: total items, page count, current page index and page
 * size. PagedItemList reads its page count from here, and it is 0 until set.
 */
package com.gallador.model.baseEntity;

import java.io.Serializable;

/**
 * 分页信息
 */
public class BasePageDetail implements Serializable {

	private int mItemsCount;
	private int mPageCount;
	private int mPageIndex;
	private int mPageSize;

	public int getItemsCount() {
		return mItemsCount;
	}

	public void setItemsCount(int itemsCount) {
		mItemsCount = itemsCount;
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

	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}
}
