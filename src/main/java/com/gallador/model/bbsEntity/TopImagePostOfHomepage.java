/*
 * A homepage top image post's title, image URL and the URL it links to, all plain strings that
 * start empty and are stored without checks.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;

/**
 * 首页顶部的图片帖
 */
public class TopImagePostOfHomepage implements Serializable {

	private String mTitle = "";
	private String mImageUrl = "";
	private String mLinkedUrl = "";

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public String getLinkedUrl() {
		return mLinkedUrl;
	}

	public void setLinkedUrl(String linkedUrl) {
		mLinkedUrl = linkedUrl;
	}
}
