/*
 * Image posts for one page, presented as a listable. It extends the base page detail for paging
 * data but keeps its own current page, set by the constructor and setCurrPage; getCount is the
 * number of loaded items, and getNewObject gives an empty list at page 1.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.util.ArrayList;

/**
 * 图片帖列表
 */
public class ImagePostList extends BasePageDetail implements IListableObject {

	private ArrayList<ImagePostListItem> mDetailList = new ArrayList<ImagePostListItem>();
	private int mCurrentPage;

	public ImagePostList(int page) {
		mCurrentPage = page;
	}

	public ArrayList<ImagePostListItem> getDetailList() {
		return mDetailList;
	}

	@Override
	public Object getObject(int index) {
		return mDetailList.get(index);
	}

	@Override
	public int getCount() {
		return mDetailList.size();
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
	public IListableObject getNewObject() {
		return new ImagePostList(1);
	}
}
