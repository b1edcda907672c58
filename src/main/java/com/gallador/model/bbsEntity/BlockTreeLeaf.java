/*
 * Adds a forum list to a block and presents it as a listable of exactly one page: count and items
 * come from the forum list, page number and page count are fixed at 1, and setCurrPage ignores its
 * value.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;

import java.util.ArrayList;

/**
 * 一个栏目及其下的论坛
 */
public class BlockTreeLeaf extends BaseBlockDetail implements IListableObject {

	private ArrayList<BaseForumDetail> mForums = new ArrayList<BaseForumDetail>();

	public ArrayList<BaseForumDetail> getForums() {
		return mForums;
	}

	@Override
	public Object getObject(int index) {
		return mForums.get(index);
	}

	@Override
	public int getCount() {
		return mForums.size();
	}

	@Override
	public int getCurrentPage() {
		return 1;
	}

	@Override
	public void setCurrPage(int value) {
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public IListableObject getNewObject() {
		return new BlockTreeLeaf();
	}
}
