/*
 * Base for paged post lists; both getters are aliases for the inherited items and page detail and
 * return those same objects.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.PagedItemList;

import java.util.ArrayList;

/**
 * 帖子列表及其分页信息
 */
public abstract class PostList extends PagedItemList<PostItemDetail> {

	public ArrayList<PostItemDetail> getPostItemDetialList() {
		return getItems();
	}

	public BasePageDetail getBasePostListDetail() {
		return getPageDetail();
	}
}
