/*
 * Holds one reply on a thread and builds it from a JSON object. The static parse fills the scalar
 * fields through JSONUtils with fixed fallbacks. It then turns each element of the required
 * content array into an ImgAndTxtEntity and each element of the optional refers array into a
 * ReferDetail. Both kinds are appended to lists that start empty on every new instance.
 */
package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDetail implements Serializable {
    private int postID; // 回复id
    private int threaID; // 帖子的id

    private int userID; // 作者id
    private String authorName; // 作者姓名
    private String replyTime; // 回复时间
    private int Floor; // 楼的层级
    private int digNum; // 点赞的数量

    /**
     * Both lists start empty so parse can append to them directly; the setters replace the list
     * reference without copying, so a caller that passes in its own list shares it with this
     * object.
     */
    private List<ImgAndTxtEntity> contentList = new ArrayList<>();
    private List<ReferDetail> referList = new ArrayList<>();

    public void setPostID(int postID) {
        this.postID = postID;
    }

    public int getPostID() {
        return this.postID;
    }

    public void setThreaID(int threaID) {
        this.threaID = threaID;
    }

    public int getThreaID() {
        return this.threaID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return this.userID;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyTime() {
        return this.replyTime;
    }

    public void setFloor(int floor) {
        this.Floor = floor;
    }

    public int getFloor() {
        return this.Floor;
    }

    public void setDigNum(int digNum) {
        this.digNum = digNum;
    }

    public int getDigNum() {
        return this.digNum;
    }

    public void setContentList(List<ImgAndTxtEntity> mContentList) {
        this.contentList = mContentList;
    }

    public List<ImgAndTxtEntity> getContentList() {
        return this.contentList;
    }

    public void setReferList(List<ReferDetail> mReferList) {
        this.referList = mReferList;
    }

    public List<ReferDetail> getReferList() {
        return this.referList;
    }

    /**
     * Requires a content key holding an array: org.json's getJSONArray throws JSONException if it
     * is missing or not an array, and each element must be a JSON object or the cast throws
     * ClassCastException.
     */
    public static ReplyDetail parse(JSONObject obj) throws JSONException {
        ReplyDetail post = new ReplyDetail();

        post.setPostID(JSONUtils.getInt(obj, "postid", 0));
        post.setThreaID(JSONUtils.getInt(obj, "threadid", 0));
        post.setUserID(JSONUtils.getInt(obj, "authorid", 0));
        post.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
        post.setReplyTime(JSONUtils.getString(obj, "replytime", ""));
        post.setFloor(JSONUtils.getInt(obj, "floor", 0));
        post.setDigNum(JSONUtils.getInt(obj, "dignum", 0));
        JSONArray contentArray = obj.getJSONArray("content");
        int length = contentArray.length();
        JSONObject contentJson;
        for (int i = 0; i < length; i++) {
            contentJson = (JSONObject) contentArray.get(i);
            post.getContentList().add(ImgAndTxtEntity.parse(contentJson));
        }
        // isNull is true both when refers is absent and when it holds JSON null, so either case
        // leaves referList empty instead of throwing; an empty array also gives an empty list.
        if (!(obj.isNull("refers"))) {
            JSONArray referArray = obj.getJSONArray("refers");
            int lengthr = referArray.length();
            JSONObject referJson;
            for (int i = 0; i < lengthr; i++) {
                referJson = (JSONObject) referArray.get(i);
                post.getReferList().add(ReferDetail.parse(referJson));
            }
        }
        return post;
    }
}
