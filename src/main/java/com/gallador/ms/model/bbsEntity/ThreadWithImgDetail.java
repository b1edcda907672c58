/*
 * Adds a description of a large image to the thread header and parses both from one JSON object.
 */
package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadWithImgDetail extends ThreadDetail_Base implements Serializable {
    private String imgDESC = "";// 大图说明

    /**
     * Hides the base class's static parse; only calls made through this class reach parse_2 and
     * get a ThreadWithImgDetail back.
     */
    public static ThreadDetail_Base parse(JSONObject object) throws JSONException {
        return parse_2(object);
    }

    public void setImgDESC(String mImgDESC) {
        this.imgDESC = mImgDESC;
    }

    public String getImgDESC() {
        return this.imgDESC;
    }


    /**
     * Unlike the base parse, the publish date comes from the publishdate key, and dignum and
     * phaudioid are not read, so digCount stays 0 and phaudioid stays empty; imgdesc is read last
     * with an empty-string fallback.
     */
    public static ThreadWithImgDetail parse_2(JSONObject obj) throws JSONException {
        ThreadWithImgDetail thread = new ThreadWithImgDetail();

        thread.setThreadID(JSONUtils.getInt(obj, "threadid", 0));
        thread.setTitle(JSONUtils.getString(obj, "title", ""));
        thread.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
        thread.setAuthorID(JSONUtils.getInt(obj, "authorid", 0));
        thread.setPublishDate(JSONUtils.getString(obj, "publishdate", ""));
        thread.setIsAttachment(JSONUtils.getInt(obj, "isattachment", 0));
        thread.setViewCount(JSONUtils.getInt(obj, "viewcount", 0));
        thread.setPostCount(JSONUtils.getInt(obj, "postcount", 0));
        thread.setIsLocked(JSONUtils.getInt(obj, "islocked", 1));
        thread.setIsSticky(JSONUtils.getInt(obj, "issticky", 1));
        thread.setIsValued(JSONUtils.getInt(obj, "isvalued", 1));
        thread.setValueLevel(JSONUtils.getInt(obj, "valuelevel", 1));
        thread.setIsOrigin(JSONUtils.getInt(obj, "isorigin", 1));
        thread.setImgURL(JSONUtils.getString(obj, "img", ""));
        thread.setImgDESC(JSONUtils.getString(obj, "imgdesc", ""));
        return thread;
    }


}
