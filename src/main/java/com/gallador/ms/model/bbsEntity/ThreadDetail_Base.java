/*
 * Holds the header fields of a thread: ids, title, author, publish date, counters, integer flags,
 * an image link and phaudioid. parse reads them from a JSON object through JSONUtils with a
 * fallback for each key. toJson writes them back under the same keys, except phaudioid, so a
 * parsed object can be turned into JSON and parsed again. ThreadDetail and ThreadWithImgDetail
 * extend it and reuse its setters from their own parse methods.
 */
package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetail_Base implements Serializable {
    private int threadID; // 帖子的标注id
    private int authorID; // 作者id
    private String title = ""; // 帖子的标题
    private String authorName = ""; // 作者名字
    private String publishDate = "";// 发布时间
    /**
     * Flags are stored as ints, not booleans, and copied through unchanged; nothing checks their
     * range, so any integer the JSON holds is kept.
     */
    private int isAttachment;// 是否是链接帖子
    private int digCount;// 点赞数
    private int viewCount;// 文章点击数
    private int postCount;// 文章总回复数
    private int isLocked;// 是否被锁
    private int isSticky;// 是否为置顶帖
    private int isValued;// 是否为加精帖
    private int valueLevel;// 加精等级
    private int isOrigin;// 是否为原创帖子
    private String imgURL = ""; // 短表中缩略图链接
    /**
     * ThreadDetail declares its own phaudioid and overrides both accessors, so on such an instance
     * this field is not the one they touch.
     */
    private String phaudioid = "";

    public void setPhaudioID(String mPhaudioid) {
        this.phaudioid = mPhaudioid;
    }

    public String getPhaudioidID() {
        return this.phaudioid;
    }

    public void setImgURL(String mImgURL) {
        this.imgURL = mImgURL;
    }

    public String getImgURL() {
        return this.imgURL;
    }

    public void setThreadID(int mThreadID) {
        this.threadID = mThreadID;
    }

    public int getThreadID() {
        return this.threadID;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAuthorName(String mAuthorName) {
        this.authorName = mAuthorName;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setAuthorID(int mAuthorID) {
        this.authorID = mAuthorID;
    }

    public int getAuthorID() {
        return this.authorID;
    }

    public void setPublishDate(String mPublishDate) {
        this.publishDate = mPublishDate;
    }

    public String getPublishDate() {
        return this.publishDate;
    }

    public void setDigCount(int mDigCount) {
        this.digCount = mDigCount;
    }

    public int getDigCount() {
        return this.digCount;
    }

    public void setViewCount(int mViewCount) {
        this.viewCount = mViewCount;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public void setPostCount(int mPostCount) {
        this.postCount = mPostCount;
    }

    public int getPostCount() {
        return this.postCount;
    }

    public void setIsAttachment(int isAttachment) {
        this.isAttachment = isAttachment;
    }

    public int getIsAttachment() {
        return this.isAttachment;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public int getIsLocked() {
        return this.isLocked;
    }

    public void setIsSticky(int isSticky) {
        this.isSticky = isSticky;
    }

    public int getIsSticky() {
        return this.isSticky;
    }

    public void setIsValued(int isValued) {
        this.isValued = isValued;
    }

    public int getIsValued() {
        return this.isValued;
    }

    public void setValueLevel(int valueLevel) {
        this.valueLevel = valueLevel;
    }

    public int getValueLevel() {
        return this.valueLevel;
    }

    public void setIsOrigin(int isOrigin) {
        this.isOrigin = isOrigin;
    }

    public int getIsOrigin() {
        return this.isOrigin;
    }

    /**
     * Each call returns a new object; string fields start as empty strings and int fields as 0
     * before the setters run. Example: for {"threadid": 42, "title": "Hi"} the result has threadID
     * 42 and title "Hi". Every other field takes what JSONUtils returns for an absent key, given
     * fallbacks of 0, 1 or an empty string.
     */
    public static ThreadDetail_Base parse(JSONObject obj) throws JSONException {
        ThreadDetail_Base thread = new ThreadDetail_Base();

        thread.setThreadID(JSONUtils.getInt(obj, "threadid", 0));
        thread.setTitle(JSONUtils.getString(obj, "title", ""));
        thread.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
        thread.setAuthorID(JSONUtils.getInt(obj, "authorid", 0));
        thread.setPublishDate(JSONUtils.getString(obj, "publishtime", ""));
        thread.setIsAttachment(JSONUtils.getInt(obj, "isattachment", 0));
        thread.setDigCount(JSONUtils.getInt(obj, "dignum", 0));
        thread.setViewCount(JSONUtils.getInt(obj, "viewcount", 0));
        thread.setPostCount(JSONUtils.getInt(obj, "postcount", 0));
        // The five keys from islocked to isorigin pass a fallback of 1, while isattachment and the
        // three counters pass 0.
        thread.setIsLocked(JSONUtils.getInt(obj, "islocked", 1));
        thread.setIsSticky(JSONUtils.getInt(obj, "issticky", 1));
        thread.setIsValued(JSONUtils.getInt(obj, "isvalued", 1));
        thread.setValueLevel(JSONUtils.getInt(obj, "valuelevel", 1));
        thread.setIsOrigin(JSONUtils.getInt(obj, "isorigin", 1));
        thread.setImgURL(JSONUtils.getString(obj, "img", ""));
        thread.setPhaudioID(JSONUtils.getString(obj, "phaudioid", ""));
        return thread;
    }

    /**
     * Writes fifteen keys, one for every field except phaudioid, so feeding this output back to
     * parse leaves phaudioid to JSONUtils's handling of an absent key. org.json's put with a null
     * value removes the key, so a title, author name, publish date or image link set to null
     * through its setter is left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("threadid", threadID);
        o.put("title", title);
        o.put("authorname", authorName);
        o.put("authorid", authorID);
        o.put("publishtime", publishDate);
        o.put("isattachment", isAttachment);
        o.put("viewcount", viewCount);
        o.put("dignum", digCount);
        o.put("postcount", postCount);
        o.put("islocked", isLocked);
        o.put("issticky", isSticky);
        o.put("isvalued", isValued);
        o.put("valuelevel", valueLevel);
        o.put("isorigin", isOrigin);
        o.put("img", imgURL);
        return o;
    }
}
