/*
 * A paged list whose items are plain Objects, so entries of different types can share one list,
 * and addPostItem appends a post at its end. Top image posts sit in a separate list outside the
 * paging, and getNewObject gives an empty list at page 1.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.baseEntity.PagedItemList;

import java.util.ArrayList;

/**
 * 首页头条列表：帖子（PostItemDetail）和推荐书（HeadBookItem），以及顶部图片帖
 */
public class HotPostList extends PagedItemList<Object> {

	private ArrayList<TopImagePostOfHomepage> mTopImagePostOfHomepageList = new ArrayList<TopImagePostOfHomepage>();

	public HotPostList(int page) {
		setCurrPage(page);
	}

	public void addPostItem(PostItemDetail item) {
		getItems().add(item);
	}

	public BasePageDetail getBasePostList() {
		return getPageDetail();
	}

	public ArrayList<TopImagePostOfHomepage> getTopImagePostOfHomepageList() {
		return mTopImagePostOfHomepageList;
	}

	@Override
	public IListableObject getNewObject() {
		return new HotPostList(1);
	}
}
