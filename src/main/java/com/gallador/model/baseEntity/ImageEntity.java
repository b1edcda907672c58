/*
 * Holds the raw bytes of a downloaded picture so they can be passed in a Bundle.
 */
package com.gallador.model.baseEntity;

import java.io.Serializable;

/**
 * 下载的图片数据，可放入Bundle传递
 */
public class ImageEntity implements Serializable {

	private byte[] mBitmapBytes;

	public ImageEntity(byte[] bitmapBytes, String url) {
		mBitmapBytes = bitmapBytes;
	}

	public byte[] getBitmapBytes() {
		return mBitmapBytes;
	}
}
