package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页头条列表：帖子（PostItemDetail）和推荐书（HeadBookItem），以及顶部图片帖
 */
public class HotPostList implements IListableObject, Serializable {

	private ArrayList<Object> mItems = new ArrayList<Object>();
	private BasePageDetail mBasePostList = new BasePageDetail();
	private ArrayList<TopImagePostOfHomepage> mTopImagePostOfHomepageList = new ArrayList<TopImagePostOfHomepage>();
	private int mCurrentPage;

	public HotPostList(int page) {
		mCurrentPage = page;
	}

	public ArrayList<Object> getItems() {
		return mItems;
	}

	public void addPostItem(PostItemDetail item) {
		mItems.add(item);
	}

	public BasePageDetail getBasePostList() {
		return mBasePostList;
	}

	public ArrayList<TopImagePostOfHomepage> getTopImagePostOfHomepageList() {
		return mTopImagePostOfHomepageList;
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
		return mBasePostList.getPageCount();
	}

	@Override
	public IListableObject getNewObject() {
		return new HotPostList(1);
	}
}
