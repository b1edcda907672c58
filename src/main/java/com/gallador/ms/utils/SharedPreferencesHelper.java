package com.gallador.ms.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file; topnews PreferenceController uses the same file.
 */
public class SharedPreferencesHelper {
	public static final String PREFS_NAME = "gallador_prefs";

	private final SharedPreferences mPrefs;

	private SharedPreferencesHelper(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * A light wrapper over the context's preferences, so no context is kept past its life.
	 */
	public static SharedPreferencesHelper getInstance(Context context) {
		return new SharedPreferencesHelper(context);
	}

	public String getString(String key, String def) {
		return mPrefs.getString(key, def);
	}

	public int getInt(String key, int def) {
		return mPrefs.getInt(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return mPrefs.getBoolean(key, def);
	}

	public void putStringValue(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public void putIntValue(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public void putBooleanValue(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		mPrefs.edit().remove(key).commit();
	}
}
