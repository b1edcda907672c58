/*
 * A post list starting at the given page; getNewObject gives an empty one at page 1.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;

/**
 * 首页精华帖列表
 */
public class HomeEssencePostList extends PostList {

	public HomeEssencePostList(int page) {
		setCurrPage(page);
	}

	@Override
	public IListableObject getNewObject() {
		return new HomeEssencePostList(1);
	}
}
