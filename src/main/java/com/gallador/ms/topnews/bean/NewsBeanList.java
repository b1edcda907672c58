/*
 * Page of NewsBean items parsed from a response's "content_list" array, exposed through the paging
 * base class and the IListableObject accessors. parse fills a new instance in array order. The
 * current page number is kept separately in mCurrentPage, and parse does not set it.
 */
package com.gallador.ms.topnews.bean;

import com.gallador.ms.model.baseEntity.BasePageDetail;
import com.gallador.ms.model.baseEntity.IListableObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:文章列表对象
 * </p>
 */
public class NewsBeanList extends BasePageDetail implements IListableObject {

	/**
	 * 当前页
	 */
	private int mCurrentPage = 0;

	/**
	 * 文章数据集合
	 */
	private ArrayList<NewsBean> detailList = new ArrayList<NewsBean>();

	/**
	 * @param mList
	 *            the dataList to set
	 */
	public void setDataList(ArrayList<NewsBean> mList) {
		// Stores the caller's list itself, so later changes made on either side show in both.
		detailList = mList;
	}

	/**
	 * @return the dataList
	 */
	public List<NewsBean> getDataList() {
		return detailList;
	}

	@Override
	public Object getObject(int index) {
		// No bounds check here: an index outside 0..getCount()-1 throws IndexOutOfBoundsException.
		return detailList.get(index);
	}

	@Override
	public int getCount() {
		return detailList.size();
	}

	@Override
	public int getCurrentPage() {
		// Starts at 0 and changes only through setCurrPage.
		return mCurrentPage;
	}

	@Override
	public void setCurrPage(int value) {
		mCurrentPage = value;

	}
	/**
	 * function:解析文章列表数据
	 * @param obj
	 * @throws JSONException 
	 */
	public static NewsBeanList parse(JSONObject obj) throws JSONException {		
		NewsBeanList list = new NewsBeanList();
		// 开始解析json信息
		
		JSONArray contentList = obj.getJSONArray("content_list");
		int length = contentList.length();
		for (int i = 0; i < length; i++) {
			JSONObject newsJson = (JSONObject) contentList.get(i);
			list.getDataList().add(NewsBean.parse(newsJson));
		}
		return list;
	}
}
