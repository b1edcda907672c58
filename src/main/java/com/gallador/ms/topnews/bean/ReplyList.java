/*
 * Paged list of ReplyBean comments parsed from a response's "new_cmt_list" array, with paging
 * counters inherited from BasePageDetail. clone, append and append2 merge a newly loaded page into
 * this one. Each copies page count, index and size from the incoming list; they differ in how they
 * combine the items. parse itself leaves the paging fields untouched.
 */
package com.gallador.ms.topnews.bean;

import com.gallador.ms.model.baseEntity.BasePageDetail;
import com.gallador.ms.model.baseEntity.IListableObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>Description: 评论list对象</p>
 */
public class ReplyList extends BasePageDetail implements IListableObject  {

	/**
	 * 当前页
	 */
	private int mCurrentPage = 0;
	
	/**
	 * 评论信息集合
	 */
	private ArrayList<ReplyBean> detailList = new ArrayList<ReplyBean>();

	/** @param mList
	 *            the dataList to set
	 */
	public void setDataList(ArrayList<ReplyBean> mList) {
		detailList = mList;
	}

	/**
	 * @return the dataList
	 */
	public ArrayList<ReplyBean> getDataList() {
		return detailList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.gallador.ms.model.baseEntity.IListableObject#getObject(int)
	 */
	@Override
	public Object getObject(int position) {
		// A position outside 0..getCount()-1 throws IndexOutOfBoundsException.
		return detailList.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gallador.ms.model.baseEntity.IListableObject#getCount()
	 */
	@Override
	public int getCount() {
		return detailList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gallador.ms.model.baseEntity.IListableObject#getCurrentPage()
	 */
	@Override
	public int getCurrentPage() {
		return mCurrentPage;
	}

	 /*
 	 * (non-Javadoc)
 	 * 
 	 * @see com.gallador.ms.model.baseEntity.IListableObject#setCurrPage(int)
 	 */
	@Override
	public void setCurrPage(int value) {
		mCurrentPage =value;
	}
	
	
	
    /**
     * function:解析评论列表数据
     * @param obj
	 * @throws JSONException 
     */
    public static ReplyList parse(JSONObject obj) throws JSONException {		
	    ReplyList list = new ReplyList();
		// 开始解析json信息
		
		JSONArray replyList = obj.getJSONArray("new_cmt_list");
		int length = replyList.length();
		for (int i = 0; i < length; i++) {
			JSONObject replyJson = (JSONObject) replyList.get(i);
			list.getDataList().add(ReplyBean.parse(replyJson));
		}
		return list;
    }
    
    
    /**
     * <p>Description: 复制一个分页list对象</p>
     * @param replyList
     */
    public void clone(ReplyList replyList){
         // Shares the other object's ArrayList instead of copying it, so later appends here also
         // change replyList's items.
         this.setPageCount(replyList.getPageCount());
         this.setPageIndex(replyList.getPageIndex());
         this.setPageSize(replyList.getPageSize());
         this.setDataList(replyList.detailList);
     }

    /**
     * <p>Description: 追加一个分页list对象</p>
     * @param replyList
     */
    public void  append(ReplyList replyList){
		 this.setPageCount(replyList.getPageCount());
		 this.setPageIndex(replyList.getPageIndex());
		 this.setPageSize(replyList.getPageSize());
		 // Adds after the existing items; for example, 20 held plus a 10-item page gives 30. Items
		 // present in both lists are not de-duplicated.
		 this.detailList.addAll(replyList.getDataList());
    }

    
    /**
     * <p>Description: 清空后再追加一个分页list对象</p>
     * @param replyList
     */
    public void  append2(ReplyList replyList){
    	// Clearing first makes this a replace in place. The same ArrayList object is kept, so
    	// references obtained earlier from getDataList see the new page.
    	this.detailList.clear();
		 this.setPageCount(replyList.getPageCount());
		 this.setPageIndex(replyList.getPageIndex());
		 this.setPageSize(replyList.getPageSize());
		 this.detailList.addAll(replyList.getDataList());
   }
}
