package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.model.baseEntity.BasePageDetail;
import com.gallador.ms.model.baseEntity.IListableObject;
import com.gallador.ms.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of thread summaries, the shape shared by the home, forum and image lists. Paging is
 * read as ReplyList reads it; "pageindex" feeds both pageIndex and the current page.
 */
public abstract class ThreadPage extends BasePageDetail implements IListableObject {
	private int mCurrentPage = 0;
	private ArrayList<ThreadDetail_Base> detailList = new ArrayList<ThreadDetail_Base>();

	public ArrayList<ThreadDetail_Base> getDataList() {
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

	/**
	 * Fills this page from obj: the paging fields, then each object of the array under arrayKey,
	 * as a ThreadWithImgDetail when withImage is set. A missing array throws a JSONException.
	 */
	protected void fill(JSONObject obj, String arrayKey, boolean withImage) throws JSONException {
		setItemsCount(JSONUtils.getInt(obj, "rcount", 0));
		setPageCount(JSONUtils.getInt(obj, "pagecount", 0));
		setPageIndex(JSONUtils.getInt(obj, "pageindex", 1));
		setPageSize(JSONUtils.getInt(obj, "pagesize", 15));
		setCurrPage(JSONUtils.getInt(obj, "pageindex", 1));
		JSONArray array = obj.getJSONArray(arrayKey);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			detailList.add(withImage ? ThreadWithImgDetail.parse_2(item) : ThreadDetail_Base.parse(item));
		}
	}
}
