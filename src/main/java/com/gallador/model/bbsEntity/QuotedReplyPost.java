package com.gallador.model.bbsEntity;

import android.graphics.Bitmap;

import com.gallador.net.IPostObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * [BBS]引用回复
 * <p>
 *  “QuotedReplyPost”
 * QuotedFloor    int    引用楼层    Optional
 * Content    string    回复内容    Optional
 * ThreadID    int    主题ID    Required
 * UserToken    string    登录标识    Required
 */
public class QuotedReplyPost implements IPostObject, Serializable {

    // 要回复的楼层
    private int mQuotedFloor = -1;

    // 回复的内容
    private String mContent = null;

    // 主题ID
    private int mThreadID;

    // 用户凭证
    private String mUserToken = null;

    //图片1
    private transient Bitmap mImage= null;
    //图片2
    private transient Bitmap mImage2=null;

    // 回复的ID
    private int mPostID;

    /**
     * <p>
     * 构造函数
     * </p>
     *
     * @param QuotedFloor
     * @param Content
     * @param ThreadID
     * @param UserToken
     */
    public QuotedReplyPost(int QuotedFloor, String Content, int ThreadID, String UserToken) {
        super();
        this.mQuotedFloor = QuotedFloor;
        this.mContent = Content;
        this.mThreadID = ThreadID;
        // A null UserToken makes new String throw NullPointerException, so the token must be
        // given, while Content may be null and is posted as is.
        this.mUserToken = new String(UserToken);
    }

    /**
     * <p>
     * 返回NamePair类型的参数
     * </p>
     *
     * @return List<NameValuePair>
     * @see
     *      com.gallador.net.IPostObject#getParams()
     */
    public List<NameValuePair> getParams() {
        // Only floor, content, thread ID and token are posted; the post ID and both images stay on
        // this object and never reach getParams.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A negative floor, including the -1 default, is still sent, as a single space, so the
        // QuotedFloor key is always present; floor 0 is sent as "0".
        if (mQuotedFloor >= 0)
            params.add(new BasicNameValuePair("QuotedFloor", String.valueOf(mQuotedFloor)));
        else
            params.add(new BasicNameValuePair("QuotedFloor", " "));
        params.add(new BasicNameValuePair("Content", mContent));
        params.add(new BasicNameValuePair("ThreadID", String.valueOf(mThreadID)));
        params.add(new BasicNameValuePair("UserToken", mUserToken));
        return params;
    }

    /**
     * <p>
     * 设置当前的帖子ID
     * </p>
     *
     * @param threadID 帖子ID
     */
    public void setThreadID(int threadID) {
        this.mThreadID = threadID;
    }

    /**
     * <p>
     * 获取当前帖子的ID
     * </p>
     *
     * @return int
     */
    public int getThreadID() {
        return mThreadID;
    }

    /**
     * <p>
     * 设置当前的帖内回帖ID
     * </p>
     *
     * @param postID 帖子ID
     */
    public void setPostID(int postID) {
        this.mPostID = postID;
    }

    /**
     * <p>
     * 获取当前的帖内回帖ID
     * </p>
     *
     * @return int
     */
    public int getPostID() {
        return mPostID;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap image) {
        this.mImage = image;
    }

    public Bitmap getImage2() {
        return mImage2;
    }

    public void setImage2(Bitmap image2) {
        this.mImage2 = image2;
    }

}
