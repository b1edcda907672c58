/*
 * Wraps one page of HumorItem entries for paged display through IListableObject. Callers fill the
 * internal ArrayList through getmHumorList, and the page total is read from the held
 * BasePageDetail. getNewObject yields a fresh, empty list for page 1.
 */
package com.gallador.model.humorEntity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.util.ArrayList;

public class HumorList implements IListableObject, java.io.Serializable {

	private ArrayList<HumorItem> mHumorLists = null;
	private BasePageDetail mBaseList = null;
	private int mCurrentpage = 0;

	public HumorList(int thePage) {
		mHumorLists = new ArrayList<HumorItem>();
		mBaseList = new BasePageDetail();
		mCurrentpage = thePage;
	}

	/**
	 * setCurrentpage and setCurrPage both write the same page field.
	 */
	public void setCurrentpage(int currentpage) {
		this.mCurrentpage = currentpage;
	}

	public Object getObject(int index) {
		return mHumorLists.get(index);
	}

	public int getCount() {
		return mHumorLists.size();
	}

	public int getCurrentPage() {
		return mCurrentpage;
	}

	public int getPageCount() {
		return mBaseList.getPageCount();
	}

	public void setCurrPage(int value) {
		this.mCurrentpage = value;
	}

	public IListableObject getNewObject() {
		return new HumorList(1);
	}

	/**
	 * Returns the live list, so additions by the caller show up in getCount and getObject.
	 */
	public ArrayList<HumorItem> getmHumorList() {
		return mHumorLists;
	}

	public BasePageDetail getBaseListDetail() {
		return mBaseList;
	}

}
