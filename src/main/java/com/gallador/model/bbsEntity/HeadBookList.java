/*
 * Wraps recommended books in a live list, so callers add items through the getter.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页推荐书列表
 */
public class HeadBookList implements Serializable {

	private ArrayList<HeadBookItem> mItems = new ArrayList<HeadBookItem>();

	public ArrayList<HeadBookItem> getItems() {
		return mItems;
	}
}
