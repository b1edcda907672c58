/*
 * Base for history and favourite lists kept on disk: one page of items, one line each, with no
 * image files because hasImage is false.
 */
package com.gallador.local;

import com.gallador.model.baseEntity.OnePageList;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 本地保存的列表（浏览历史、收藏）：一页，没有单独的图片文件，每项存为一行
 */
public abstract class LocalItemList<T> extends OnePageList<T> implements ILocalObject {

	public ArrayList<T> getItems() {
		// Returns the list itself, so changes made by the caller change what is saved.
		return mItems;
	}

	public T getRealItem(int index) {
		return mItems.get(index);
	}

	@Override
	public void deleteItem(int index) {
		mItems.remove(index);
	}

	@Override
	public boolean hasImage() {
		return false;
	}

	@Override
	public String imgFileName(int index) {
		return null;
	}

	@Override
	public void loadImg(InputStream in, int index) {
	}

	@Override
	public void saveImg(OutputStream out, int index) {
	}
}
