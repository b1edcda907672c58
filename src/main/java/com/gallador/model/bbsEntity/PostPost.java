/*
 * Carries a new thread's fields and turns them into form parameters for an IPostObject request.
 * The thread ID is stored after posting, and two optional bitmaps are held beside the fields.
 */
package com.gallador.model.bbsEntity;

import android.graphics.Bitmap;

import com.gallador.net.IPostObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * [BBS]发表主题帖
 * <p>
 * Title    string    标题    Required
 * Content    string    内容    Required
 * ForumID    int    论坛ID    Required
 * UserToken    string    登录标识    Required
 * IsOriginal    int    是否原创    Optional
 */
public class PostPost implements IPostObject, Serializable {

	private String mTitle;
	private String mContent;
	private int mForumID;
	private String mUserToken;
	private int mOriginal;
	// 发表后得到的主题ID
	private int mThreadID;
	/**
	 * Transient, so both images are dropped on serialization and read back as null.
	 */
	private transient Bitmap mImage = null;
	private transient Bitmap mImage2 = null;

	public PostPost(String title, String content, int forumID, String userToken, int original) {
		mTitle = title;
		mContent = content;
		mForumID = forumID;
		mUserToken = userToken;
		mOriginal = original;
	}

	/**
	 * Builds a new list on each call with all five fields in a fixed order, ints written as
	 * decimal text. IsOriginal is always sent even though the API marks it optional, and the
	 * images are not included. Example: forum 12 with original 1 gives ForumID "12" and IsOriginal
	 * "1".
	 */
	public List<NameValuePair> getParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Title", mTitle));
		params.add(new BasicNameValuePair("Content", mContent));
		params.add(new BasicNameValuePair("ForumID", String.valueOf(mForumID)));
		params.add(new BasicNameValuePair("UserToken", mUserToken));
		params.add(new BasicNameValuePair("IsOriginal", String.valueOf(mOriginal)));
		return params;
	}

	public void setThreadID(int threadID) {
		mThreadID = threadID;
	}

	public Bitmap getImage() {
		return mImage;
	}

	public void setImage(Bitmap image) {
		mImage = image;
	}

	public Bitmap getImage2() {
		return mImage2;
	}

	public void setImage2(Bitmap image2) {
		mImage2 = image2;
	}
}
