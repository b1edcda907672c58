/*
 * Keeps bitmaps by URL behind soft references in one static map, so the garbage collector may drop
 * them under memory pressure.
 */
package com.gallador.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageCache1 {
	private static ImageCache imageCache = null;
	private static Map<String, SoftReference<Bitmap>> cacheMap;

	private ImageCache1() {

	}

	/**
	 * The map is created only here, so this must run before getBitmap, putBitmap or clear.
	 */
	public synchronized static ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
			cacheMap = new HashMap<String, SoftReference<Bitmap>>();
		}
		return imageCache;
	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (!cacheMap.containsKey(url)) {
			return null;
		} else {
			SoftReference<Bitmap> bm = cacheMap.get(url);
			// Null when the URL is absent or its bitmap was already collected.
			bitmap = bm.get();
		}

		return bitmap;
	}

	public void putBitmap(String url, Bitmap bitmap) {
		cacheMap.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cacheMap.clear();
	}
}
