/*
 * Holds decoded bitmaps by url in one process-wide instance. Every method is synchronized, so
 * calls from different threads do not interleave, and entries stay held until removeAll empties
 * the map.
 */
package com.gallador.image;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The decoded bitmaps of ImageAsyncTask by url, shared by all its tasks.
 */
public class BitmapManager1 {

	private static BitmapManager1 mInstance = null;

	private HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	public static synchronized BitmapManager1 shareManager() {
		if (mInstance == null)
			mInstance = new BitmapManager1();
		return mInstance;
	}

	public synchronized boolean exist(String url) {
		return mBitmaps.containsKey(url);
	}

	public synchronized Bitmap getBitmap(String url) {
		return mBitmaps.get(url);
	}

	public synchronized void putBitmap(String url, Bitmap bitmap) {
		mBitmaps.put(url, bitmap);
	}

	public synchronized void removeAll() {
		mBitmaps.clear();
	}
}
