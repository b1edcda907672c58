/*
 * Holds image posts in a live list; getObject reads by index and throws when the index is out of
 * range.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页顶部滚动的图片帖
 */
public class HomeImageList implements Serializable {

	private ArrayList<ImagePostListItem> mDetailList = new ArrayList<ImagePostListItem>();

	public ArrayList<ImagePostListItem> getDetailList() {
		return mDetailList;
	}

	public Object getObject(int index) {
		return mDetailList.get(index);
	}
}
