package com.gallador.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by url, held softly so the collector may drop them when memory runs short.
 */
public class ImageCache {

	private Map<String, SoftReference<Bitmap>> mCacheMap = new HashMap<String, SoftReference<Bitmap>>();

	public ImageCache() {
	}

	public synchronized Bitmap getBitmap(String url) {
		SoftReference<Bitmap> bm = mCacheMap.get(url);
		return bm == null ? null : bm.get();
	}

	public synchronized void putBitmap(String url, Bitmap bitmap) {
		mCacheMap.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public synchronized void clear() {
		mCacheMap.clear();
	}
}
