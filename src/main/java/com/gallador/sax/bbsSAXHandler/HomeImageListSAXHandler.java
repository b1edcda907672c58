/*
 * Parses the home page's scrolling picture posts into a HomeImageList made by the public
 * constructor. Items open and close at token 33 and join the list's detail list; getHomeImageList
 * returns the filled list after parsing.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.sax.ItemListSAXHandler;

/**
 * 解析首页顶部滚动图片帖的XML文件：每个帖子（33）带ThreadID、Title、Pics。<br>
 */
public class HomeImageListSAXHandler extends ItemListSAXHandler<ImagePostListItem> {

	private HomeImageList mList;

	public HomeImageListSAXHandler() {
		this(new HomeImageList());
	}

	private HomeImageListSAXHandler(HomeImageList list) {
		super(33, list.getDetailList());
		mList = list;
	}

	public HomeImageList getHomeImageList() {
		return mList;
	}

	@Override
	protected ImagePostListItem newItem() {
		return new ImagePostListItem();
	}

	@Override
	protected void fill() {
		BBSEntitySAXUtil.fillImagePostListItem(currentItem, tmpToken, contentStr);
	}
}
