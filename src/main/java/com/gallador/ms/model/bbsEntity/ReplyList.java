/*
 * Holds one page of replies plus the paging figures inherited from BasePageDetail, and exposes the
 * replies by index through IListableObject. parse reads a page object and fills the list with
 * ReplyDetail.parse results. clone replaces this object's state with another page's, while append
 * keeps the existing replies and adds the new page's, so successive pages accumulate in one list.
 */
package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.model.baseEntity.BasePageDetail;
import com.gallador.ms.model.baseEntity.IListableObject;
import com.gallador.ms.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyList extends BasePageDetail implements IListableObject {
    /**
     * Set from the same pageindex key as pageIndex, with the same fallback of 1, so after parse
     * both hold the same value.
     */
    private int mCurrentPage = 0;
    private ArrayList<ReplyDetail> detailList = new ArrayList<ReplyDetail>();

    public void setDataList(ArrayList<ReplyDetail> mList) {
        this.detailList = mList;
    }

    public ArrayList<ReplyDetail> getDataList() {
        return this.detailList;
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


    public static ReplyList parse(JSONObject obj) throws JSONException {
        ReplyList list = new ReplyList();
        list.setItemsCount(JSONUtils.getInt(obj, "rcount", 0));
        list.setPageCount(JSONUtils.getInt(obj, "pagecount", 0));
        list.setPageIndex(JSONUtils.getInt(obj, "pageindex", 1));
        list.setPageSize(JSONUtils.getInt(obj, "pagesize", 15));
        list.setCurrPage(JSONUtils.getInt(obj, "pageindex", 1));
        JSONArray replyList = obj.getJSONArray("replys");
        int length = replyList.length();
        JSONObject replyJson;
        ReplyDetail replyTemp;
        for (int i = 0; i < length; i++) {
            replyJson = (JSONObject) replyList.get(i);
            replyTemp = ReplyDetail.parse(replyJson);
            list.getDataList().add(replyTemp);
        }
        return list;
    }

    public void clone(ReplyList replyList) {
        this.setCurrPage(replyList.getCurrentPage());
        this.setItemsCount(replyList.getItemsCount());
        this.setPageCount(replyList.getPageCount());
        this.setPageIndex(replyList.getPageIndex());
        this.setPageSize(replyList.getPageSize());
        // Takes the other object's ArrayList by reference without copying it, so a later append on
        // either object changes what both see.
        this.setDataList(replyList.detailList);
    }

    public void append(ReplyList replyList) {
        this.setCurrPage(replyList.getCurrentPage());
        this.setItemsCount(replyList.getItemsCount());
        this.setPageCount(replyList.getPageCount());
        this.setPageIndex(replyList.getPageIndex());
        this.setPageSize(replyList.getPageSize());
        // Example: a list holding 15 replies from page 1, appended with a parsed page 2 of 15
        // replies, ends with 30 replies and reports page index 2.
        this.detailList.addAll(replyList.getDataList());
    }

}
