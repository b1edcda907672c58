package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;

/**
 * 首页精华帖列表
 */
public class HomeEssencePostList extends PostList implements IListableObject {

	private int mCurrentPage;

	public HomeEssencePostList(int page) {
		mCurrentPage = page;
	}

	@Override
	public Object getObject(int index) {
		return getPostItemDetialList().get(index);
	}

	@Override
	public int getCount() {
		return getPostItemDetialList().size();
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
		return getBasePostListDetail().getPageCount();
	}

	@Override
	public IListableObject getNewObject() {
		return new HomeEssencePostList(1);
	}
}
