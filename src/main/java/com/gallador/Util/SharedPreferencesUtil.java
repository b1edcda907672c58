/*
 * Wraps one private preferences file for the app's settings: whether photos show, per-list refresh
 * times, and plain boolean and int values by key. Each getPref call builds a new wrapper, but
 * every instance reads and writes the same file through the application context, so a value
 * written by one is seen by the others.
 */
package com.gallador.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的设置项：图片模式、列表刷新时间、绑定状态及一战到底的计数
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "gallador_settings";
	private static final String PHOTO_KEY = "showphoto";
	/** 列表在上次刷新后超过这个时间（毫秒）再刷新 */
	private static final long REFER_INTERVAL = 60 * 60 * 1000;

	private SharedPreferences mPref;

	private SharedPreferencesUtil(Context context) {
		mPref = context.getApplicationContext().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getPref(Context context) {
		return new SharedPreferencesUtil(context);
	}

	/**
	 * 是否显示图片，默认显示
	 */
	public boolean getPhotoPreference(Context context) {
		return mPref.getBoolean(PHOTO_KEY, true);
	}

	public void savePhotoPreference(Context context, boolean isShow) {
		mPref.edit().putBoolean(PHOTO_KEY, isShow).commit();
	}

	/**
	 * 列表是否需要从网络刷新：从未刷新过或上次刷新已超过一小时
	 */
	public boolean getIsReferData(String key) {
		// A key never written reads as 0, so the difference is the whole current time and the list
		// is refreshed. A list saved at 10:00 and checked at 10:30 gives 1,800,000 ms, which is
		// under 3,600,000, so the result is false.
		long last = mPref.getLong(key, 0);
		return System.currentTimeMillis() - last > REFER_INTERVAL;
	}

	/**
	 * 记下列表的刷新时间
	 */
	public void setIsReferData(String key) {
		mPref.edit().putLong(key, System.currentTimeMillis()).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPref.getBoolean(key, defValue);
	}

	public void putBooleanValue(String key, boolean value) {
		mPref.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mPref.getInt(key, defValue);
	}

	public int getIntValue(String key) {
		return mPref.getInt(key, 0);
	}

	public void putIntValue(String key, int value) {
		mPref.edit().putInt(key, value).commit();
	}
}
