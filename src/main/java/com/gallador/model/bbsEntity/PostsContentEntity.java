/*
 * One body segment holding text, an image address or both; unlike most entities here, both fields
 * start as null.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;

/**
 * 帖子正文的一段：文字或图片地址
 */
public class PostsContentEntity implements Serializable {

	private String mTxt;
	private String mImage;

	public String getTxt() {
		return mTxt;
	}

	public void setTxt(String txt) {
		mTxt = txt;
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		mImage = image;
	}
}
