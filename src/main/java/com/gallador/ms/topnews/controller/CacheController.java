/*
 * Combines the shared in-memory cache with a disc cache under the ".data" directory for one
 * application. Puts, removes and clears on the memory cache all synchronize on one static lock
 * shared by every instance, while reads go straight to MemoryCache. The disc helpers store each
 * news channel's JSON text under the key "news_channle_" plus the channel number, and
 * loadColumnsDiscCache turns that text back into a NewsBeanList.
 */
package com.gallador.ms.topnews.controller;

import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.bean.NewsBeanList;
import com.gallador.ms.topnews.cache.DiscCache;
import com.gallador.ms.topnews.cache.IDiscCache;
import com.gallador.ms.topnews.cache.MemoryCache;
import com.gallador.ms.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheController {
	public static final String TAG = CacheController.class.getSimpleName();
	public static final boolean DEBUG = false;
	public static final String DISC_CACHE_DIR_NAME_DEFAULT = ".data";

	private GallaDorAndroidApplication mApp;
	private MemoryCache mMemoryCache;
	private DiscCache mDiscCache;

	public static final String SUBSCRIBE_STATES_CACHE_KEY = "subscribe_states_cache.dat";
	public static String COLUMNS_STATES_CACHE_KEY = "columns_states_cache.dat";
	public static String COLUMNS_DATA_CACHE_KEY = "columns_cache.dat";

	public CacheController(GallaDorAndroidApplication app) {
		mApp = app;
		mMemoryCache = MemoryCache.getDefault();
		mDiscCache = new DiscCache(mApp, DISC_CACHE_DIR_NAME_DEFAULT, 2);
		DiscCache.setDebug(DEBUG);
	}

	/**
	 * Static, so every CacheController instance serializes its memory-cache writes on the same
	 * object.
	 */
	private static final Object mLock = new Object();

	public void clear() {
		synchronized (mLock) {
			mMemoryCache.clear();
		}
	}

	public Object get(String mKey) {
		return mMemoryCache.get(mKey);
	}

	public <T> T get(String mKey, Class<T> mClass) {
		return mMemoryCache.get(mKey, mClass);
	}

	public Object put(String mKey, Object mObject) {
		synchronized (mLock) {
			return mMemoryCache.put(mKey, mObject);
		}
	}

	public Object remove(String mKey) {
		synchronized (mLock) {
			return mMemoryCache.remove(mKey);
		}
	}

	public IDiscCache getDiscCache() {
		return mDiscCache;
	}

	public void saveColumnsDiscCache(int key, String mNewsList) {		
		// An empty string is not written, so whatever is already stored under that channel key
		// stays in place.
		if (!StringUtils.isEmpty(mNewsList)) {
			// For key 3 this gives "news_channle_3", the same key that loadColumnsDiscCache and
			// getColumnsDiscCache read.
			String mkey = "news_channle_" + key;
			getDiscCache().put(mkey, mNewsList);
		}
	}

	/**
	 * Returns null when nothing is stored for the channel. Malformed stored JSON makes the
	 * JSONObject constructor throw a JSONException, which reaches the caller.
	 */
	public NewsBeanList loadColumnsDiscCache(int key) throws JSONException {
		String mkey = "news_channle_" + key;
		String strjson = getDiscCache().get(mkey);
		NewsBeanList list = null;
		if (!StringUtils.isEmpty(strjson)) {
			JSONObject obj = new JSONObject(strjson);
			list = NewsBeanList.parse(obj);
		}
		return list;
	}

	public String getColumnsDiscCache(int key) {
		String mkey = "news_channle_" + key;
		return getDiscCache().get(mkey);
	}
}
