package com.gallador.ms.model.baseEntity;

import com.gallador.ms.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a list (threads, friends, messages, notices), with the paging fields read as
 * ReplyList reads them; "pageindex" feeds both pageIndex and the current page.
 */
public abstract class PageList<T> extends BasePageDetail implements IListableObject {
	private int mCurrentPage = 0;
	private ArrayList<T> detailList = new ArrayList<T>();

	public ArrayList<T> getDataList() {
		return detailList;
	}

	public Object getObject(int index) {
		return detailList.get(index);
	}

	public int getCount() {
		return detailList.size();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrPage(int value) {
		mCurrentPage = value;
	}

	protected abstract T parseItem(JSONObject obj) throws JSONException;

	/**
	 * Fills this page from obj: the paging fields, then each object of the array under arrayKey.
	 * A missing array throws a JSONException.
	 */
	protected void fill(JSONObject obj, String arrayKey) throws JSONException {
		setItemsCount(JSONUtils.getInt(obj, "rcount", 0));
		setPageCount(JSONUtils.getInt(obj, "pagecount", 0));
		setPageIndex(JSONUtils.getInt(obj, "pageindex", 1));
		setPageSize(JSONUtils.getInt(obj, "pagesize", 15));
		setCurrPage(JSONUtils.getInt(obj, "pageindex", 1));
		JSONArray array = obj.getJSONArray(arrayKey);
		for (int i = 0; i < array.length(); i++) {
			detailList.add(parseItem(array.getJSONObject(i)));
		}
	}
}
