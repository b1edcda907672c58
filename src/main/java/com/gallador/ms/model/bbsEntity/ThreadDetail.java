/*
 * Extends the thread header with the thread's body content, related items and replies, all parsed
 * from one JSON object. parse_2 fills the inherited header fields from the same keys
 * ThreadDetail_Base.parse uses, except img and phaudioid. It then walks the content, relations and
 * replys arrays in that order, converting each element with ImgAndTxtEntity.parse,
 * RelatedDetail.parse and ReplyDetail.parse. The static parse hides the base class's parse, so a
 * call through this class yields a ThreadDetail typed as ThreadDetail_Base.
 */
package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetail extends ThreadDetail_Base implements Serializable {
    private List<ImgAndTxtEntity> contentList = new ArrayList<>();// 传入content后得到的图文混排后的内容，包含内容类型，以及src(图片链接或者文字内容)
    private List<ReplyDetail> repliesItemList = new ArrayList<>(); // 回复列表
    private List<RelatedDetail> relatedRepliesList = new ArrayList<>(); // 相关回复列表
    private String sourceName;// 来源
    private int sourceID; // 文章源id
    /**
     * Shadows the base class's private field of the same name; the overriding setter and getter
     * use this one, so the inherited field keeps its empty default on instances of this class.
     */
    private String phaudioid = "";


    /**
     * Static methods are not overridden: ThreadDetail_Base.parse still builds a plain base object,
     * and only a call named through ThreadDetail reaches parse_2.
     */
    public static ThreadDetail_Base parse(JSONObject object) throws JSONException {
        return parse_2(object);
    }

    public void setSourceName(String mSourceName) {
        this.sourceName = mSourceName;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public void setSourceID(int mSourceID) {
        this.sourceID = mSourceID;
    }

    public int getSourceID() {
        return this.sourceID;
    }

    @Override
    public void setPhaudioID(String mPhaudioid) {
        this.phaudioid = mPhaudioid;
    }

    @Override
    public String getPhaudioidID() {
        return this.phaudioid;
    }

    public void setContentList(List<ImgAndTxtEntity> mContentList) {
        this.contentList = mContentList;
    }

    public List<ImgAndTxtEntity> getContentList() {
        return contentList;
    }

    public void setRepliesItemList(List<ReplyDetail> mRepliesItemList) {
        this.repliesItemList = mRepliesItemList;
    }

    public List<ReplyDetail> getRepliesItemList() {
        return repliesItemList;
    }

    public void setRelatedRepliesList(List<RelatedDetail> mRlatedRepliesList) {
        this.relatedRepliesList = mRlatedRepliesList;
    }

    public List<RelatedDetail> getRelatedRepliesList() {
        return relatedRepliesList;
    }

    public ThreadDetail() {
        this.sourceName = "";
        this.sourceID = 0;
        this.phaudioid = "";
    }

    /**
     * All three arrays are required: org.json's getJSONArray throws JSONException when any of
     * these keys is absent or not an array, and each element must be a JSON object for the casts
     * to succeed. The img and phaudioid keys are not read, so imgURL and phaudioid stay empty.
     */
    public static ThreadDetail parse_2(JSONObject obj) throws JSONException {
        ThreadDetail thread = new ThreadDetail();

        thread.setThreadID(JSONUtils.getInt(obj, "threadid", 0));
        thread.setTitle(JSONUtils.getString(obj, "title", ""));
        thread.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
        thread.setAuthorID(JSONUtils.getInt(obj, "authorid", 0));
        thread.setPublishDate(JSONUtils.getString(obj, "publishtime", ""));
        thread.setIsAttachment(JSONUtils.getInt(obj, "isattachment", 0));
        thread.setDigCount(JSONUtils.getInt(obj, "dignum", 0));
        thread.setViewCount(JSONUtils.getInt(obj, "viewcount", 0));
        thread.setPostCount(JSONUtils.getInt(obj, "postcount", 0));
        // The lock, sticky, valued, value-level and origin values pass a fallback of 1, unlike the
        // 0 used for the attachment flag and the counts above.
        thread.setIsLocked(JSONUtils.getInt(obj, "islocked", 1));
        thread.setIsSticky(JSONUtils.getInt(obj, "issticky", 1));
        thread.setIsValued(JSONUtils.getInt(obj, "isvalued", 1));
        thread.setValueLevel(JSONUtils.getInt(obj, "valuelevel", 1));
        thread.setIsOrigin(JSONUtils.getInt(obj, "isorigin", 1));
        JSONArray contentList = obj.getJSONArray("content");
        int length = contentList.length();
        JSONObject contentJson;
        ImgAndTxtEntity contentTemp;
        for (int i = 0; i < length; i++) {
            contentJson = (JSONObject) contentList.get(i);
            contentTemp = ImgAndTxtEntity.parse(contentJson);
            thread.getContentList().add(contentTemp);
        }
        JSONArray relationsList = obj.getJSONArray("relations");
        int lengthr = relationsList.length();
        JSONObject relationJson;
        RelatedDetail relatedTemp;
        for (int i = 0; i < lengthr; i++) {
            relationJson = (JSONObject) relationsList.get(i);
            relatedTemp = RelatedDetail.parse(relationJson);
            thread.getRelatedRepliesList().add(relatedTemp);
        }
        JSONArray replysList = obj.getJSONArray("replys");
        int lengthry = replysList.length();
        JSONObject replyJson;
        ReplyDetail replyTemp;
        for (int i = 0; i < lengthry; i++) {
            replyJson = (JSONObject) replysList.get(i);
            replyTemp = ReplyDetail.parse(replyJson);
            thread.getRepliesItemList().add(replyTemp);
        }
        return thread;
    }
}
