/*
 * One image post's ID, title and picture URL, plus its bitmap once downloaded.
 */
package com.gallador.model.bbsEntity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图片帖：帖子ID、标题、图片地址及下载后的图片
 */
public class ImagePostListItem implements Serializable {

	/**
	 * Stays -1 until setPostID runs.
	 */
	private int mPostID = -1;
	private String mTitle = "";
	private String mPicture = "";
	/**
	 * Transient, so it is left out of serialization and is null after deserialization.
	 */
	private transient Bitmap mBitmap;

	public int getPostID() {
		return mPostID;
	}

	public void setPostID(int postID) {
		mPostID = postID;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getPicture() {
		return mPicture;
	}

	public void setPicture(String picture) {
		mPicture = picture;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
