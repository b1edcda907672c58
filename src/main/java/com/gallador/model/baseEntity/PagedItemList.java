/*
 * One page of a server list: the items on the page, the paging details, and the page number the
 * caller set.
 */
package com.gallador.model.baseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页列表的一页：列表项、分页信息和当前页码
 */
public abstract class PagedItemList<T> implements IListableObject, Serializable {

	private ArrayList<T> mItems = new ArrayList<T>();
	private BasePageDetail mPageDetail = new BasePageDetail();
	private int mCurrentPage;

	public ArrayList<T> getItems() {
		return mItems;
	}

	public BasePageDetail getPageDetail() {
		return mPageDetail;
	}

	@Override
	public Object getObject(int index) {
		return mItems.get(index);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public int getCurrentPage() {
		return mCurrentPage;
	}

	@Override
	public void setCurrPage(int value) {
		mCurrentPage = value;
	}

	@Override
	public int getPageCount() {
		// The page count comes from the paging details, not from the item count, so it stays 0
		// until setPageCount is called.
		return mPageDetail.getPageCount();
	}
}
