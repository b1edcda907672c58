/*
 * Holds one page of leaderboard rows for paging through IListableObject. The score-chart handler
 * appends each ScoreChartDetail to the live list and writes user count, page size and page index
 * into the held BasePageDetail. getPageCount reads from that BasePageDetail.
 */
package com.gallador.yzdd.Entity;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * YZDD从服务器获取的分数列表的数据模型
 */
public class YZDDScoreChartsList extends YZDDResult implements IListableObject,
		Serializable {
	private int mCurrentPage = 0;
	private BasePageDetail mBaseList = null;
	private ArrayList<ScoreChartDetail> mTopScoreChatesList = null;
	public YZDDScoreChartsList(int thePage) {
		mTopScoreChatesList = new ArrayList<ScoreChartDetail>();
		mBaseList = new BasePageDetail();
		mCurrentPage = thePage;
	}

	/**
	 * index must lie between 0 and getCount() - 1, or ArrayList throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getObject(int index) {
		return mTopScoreChatesList.get(index);
	}

	@Override
	public int getCount() {
		return mTopScoreChatesList.size();
	}

	@Override
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	@Override
	public void setCurrPage(int currPage) {
		this.mCurrentPage = currPage;
	}

	public BasePageDetail getBasePostList() {
		return mBaseList;
	}

	public ArrayList<ScoreChartDetail> getTopScoreChatesList() {
		return mTopScoreChatesList;
	}

	@Override
	public int getPageCount() {
		return  mBaseList.getPageCount();
	}

	/**
	 * Returns a fresh empty list set to page 1.
	 */
	@Override
	public IListableObject getNewObject() {
		return new YZDDScoreChartsList(1);
	}

}
