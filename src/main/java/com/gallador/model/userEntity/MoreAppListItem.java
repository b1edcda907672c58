/*
 * One entry in a list of other apps: title, icon URL and app URL, with the icon bitmap held beside
 * them.
 */
package com.gallador.model.userEntity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 更多应用中的一项：名称、图标地址和下载地址
 */
public class MoreAppListItem implements Serializable {

	private String mTitle = "";
	private String mPicture = "";
	private String mUrl = "";
	/**
	 * Transient, so it is left out of serialization and is null afterwards.
	 */
	private transient Bitmap mBitmap;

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

	public String getUrl() {
		return mUrl;
	}

	/**
	 * 存的是应用的地址
	 */
	public void setPostID(String url) {
		mUrl = url;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
}
