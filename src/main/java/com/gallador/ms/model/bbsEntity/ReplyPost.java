/*
 * Holds a reply's quoted floor, text, thread id, post id, user token and up to three Bitmap images
 * in plain fields with getters and setters.
 */
package com.gallador.ms.model.bbsEntity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ReplyPost implements Serializable {
    /**
     * Starts at -1, but the only constructor always overwrites it with its floor argument.
     */
    private int mQuotedFloor = -1; // 引用回复楼层
    private String mContent = null; // 楼层内容
    private int mThreadID; // thread的id
    private int mPostID; // 回复的id
    private String mUserToken = null;
    /**
     * Marked transient, so Java serialization skips all three images and a deserialized copy has
     * them null; the other fields travel with it.
     */
    private transient Bitmap mImage = null;
    private transient Bitmap mImage1 = null;
    private transient Bitmap mImage2 = null;

    public ReplyPost(int floor, String content, int threadID, String
            token) {
        setQuotedFloor(floor);
        setContent(content);
        this.mThreadID = threadID;
        // new String(token) throws NullPointerException when token is null, so a token is
        // required; mPostID is not set here and stays 0.
        setUserToken(new String(token));
    }

    public void setThreadID(int threadID) {
        this.mThreadID = threadID;
    }

    public int getThreadID() {
        return this.mThreadID;
    }

    public void setPostID(int postID) {
        this.mPostID = postID;
    }

    public int getPostID() {
        return this.mPostID;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap image) {
        this.mImage = image;
    }

    public Bitmap getImage1() {
        return mImage1;
    }

    public void setImage1(Bitmap image) {
        this.mImage1 = image;
    }

    public Bitmap getImage2() {
        return mImage2;
    }

    public void setImage2(Bitmap image) {
        this.mImage2 = image;
    }

    public void setQuotedFloor(int mQuotedFloor) {
        this.mQuotedFloor = mQuotedFloor;
    }

    public int getQuotedFloor() {
        return this.mQuotedFloor;

    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getContent() {
        return this.mContent;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public String getUserToken() {
        return this.mUserToken;
    }
}
