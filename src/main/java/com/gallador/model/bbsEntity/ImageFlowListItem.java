/*
 * One image of an image thread: its URL, description and the owning thread's ID. Strings start
 * empty, and getIamgeTitle reads the same field as getImageDesc, so the two always agree.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;

/**
 * 图片帖中的一张图片：地址、说明及所属帖子
 */
public class ImageFlowListItem implements Serializable {

	private String mImageURL = "";
	private String mImageDesc = "";
	private int mImageThreadID;

	public String getImageURL() {
		return mImageURL;
	}

	public void setImageURL(String imageURL) {
		mImageURL = imageURL;
	}

	public String getImageDesc() {
		return mImageDesc;
	}

	public void setImageDesc(String imageDesc) {
		mImageDesc = imageDesc;
	}

	public void setImageThreadID(int imageThreadID) {
		mImageThreadID = imageThreadID;
	}

	/**
	 * 图片的标题即它的说明文字
	 */
	public String getIamgeTitle() {
		return mImageDesc;
	}
}
