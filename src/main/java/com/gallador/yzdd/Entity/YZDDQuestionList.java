/*
 * Holds one page of questions for paging through the IListableObject interface. The list handler
 * appends each parsed question to the live list returned by getQuestionList. getPageCount reads
 * its value from the BasePageDetail held here.
 */
package com.gallador.yzdd.Entity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * YZDD从服务器获取的问题列表的数据模型
 */
public class YZDDQuestionList extends YZDDResult implements
		IListableObject, Serializable {
	private int mCurrentPage = 0;
	private BasePageDetail mBaseList = null;
	private ArrayList<YZDDQuestion> mQuestionList = null;
	public YZDDQuestionList(int thePage) {
		mQuestionList = new ArrayList<YZDDQuestion>();
		mBaseList = new BasePageDetail();
		mCurrentPage = thePage;
	}
	/**
	 * index must lie between 0 and getCount() - 1, or ArrayList throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getObject(int index) {
		return  mQuestionList.get(index);
	}
	@Override
	public int getCount() {
		return mQuestionList.size();
	}
	@Override
	public int getCurrentPage() {
		return  mCurrentPage;
	}
	@Override
	public int getPageCount() {
		return  mBaseList.getPageCount();
	}
	@Override
	public void setCurrPage(int value) {
		mCurrentPage = value;
	}
	public BasePageDetail getBasePostList() {
		return mBaseList;
	}
	public ArrayList<YZDDQuestion> getQuestionList(){
		return mQuestionList;
	}
	/**
	 * Returns a new empty list set to page 1, not a copy of this one.
	 */
	@Override
	public IListableObject getNewObject() {
		return  new YZDDQuestionList(1);
	}
}
