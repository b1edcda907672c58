/*
 * List data that always reports page 1 of 1; setting the page does nothing, so every item lives in
 * mItems.
 */
package com.gallador.model.baseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 只有一页的列表
 */
public abstract class OnePageList<T> implements IListableObject, Serializable {

	protected ArrayList<T> mItems = new ArrayList<T>();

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
		return 1;
	}

	@Override
	public void setCurrPage(int value) {
	}

	@Override
	public int getPageCount() {
		return 1;
	}
}
