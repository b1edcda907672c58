/*
 * Holds the data for posting a new thread. The title, content, forum id, token and original flag
 * are fixed in the constructor, and up to three images are set afterwards through their own
 * setters. The bitmaps are transient, so a serialized PostPost keeps its text fields, but its
 * images come back null.
 */
package com.gallador.ms.model.bbsEntity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Data for posting a new thread; up to three images can be attached.
 */
public class PostPost implements Serializable {
	private String mTitle;
	private String mContent;
	private int mForumID;
	private String mUserToken;
	private int mOriginal;
	/**
	 * A null slot means no image there; MyPostTool skips null images when it builds the request.
	 */
	private transient Bitmap mImage = null;
	private transient Bitmap mImage1 = null;
	private transient Bitmap mImage2 = null;

	public PostPost(String title, String content, int forumId, String token, int original) {
		mTitle = title;
		mContent = content;
		mForumID = forumId;
		mUserToken = token;
		mOriginal = original;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public int getForumID() {
		return mForumID;
	}

	public String getUserToken() {
		return mUserToken;
	}

	public int getOriginal() {
		return mOriginal;
	}

	public Bitmap getImage() {
		return mImage;
	}

	public void setImage(Bitmap image) {
		mImage = image;
	}

	public Bitmap getImage1() {
		return mImage1;
	}

	public void setImage1(Bitmap image) {
		mImage1 = image;
	}

	public Bitmap getImage2() {
		return mImage2;
	}

	public void setImage2(Bitmap image) {
		mImage2 = image;
	}
}
