/*
 * Lazily creates one shared instance whose ImageCache is built when that instance is constructed.
 */
package com.gallador.image;

//图片服务
public class RemoteImageService {
	public static String TAG = "RemoteImageService";
	private ImageCache mImageCache = new ImageCache();
	private static RemoteImageService instance = null;

	public static RemoteImageService getInstance() {
		if (instance == null) {
			instance = new RemoteImageService();
		}

		return instance;
	}

	public ImageCache getmImageCache() {
		return mImageCache;
	}

}
