package com.gallador.ms.topnews.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallador.ms.R;
import com.gallador.ms.utils.SharedPreferencesHelper;

/**
 * The news module's stored settings: the silent account, the ad config, each channel's last
 * refresh and the content font size. They live in the same file as SharedPreferencesHelper's,
 * so a font size stored here is the one the settings screen reads.
 */
public class PreferenceController {
	/** A channel's list is fetched again once its last refresh is this old. */
	private static final long CHANNEL_UPDATE_INTERVAL = 30 * 60 * 1000L;

	private final Context mContext;
	private final SharedPreferences mPrefs;

	public PreferenceController(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(SharedPreferencesHelper.PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	private String key(int resId) {
		return mContext.getString(resId);
	}

	/** The account JSON (a UserBean) saved at sign-in, or null. */
	public String getAccountUserInfo() {
		return mPrefs.getString(key(R.string.sp_key_account_userinfo_bean), null);
	}

	public void saveAccountUserInfo(String json) {
		mPrefs.edit().putString(key(R.string.sp_key_account_userinfo_bean), json).commit();
	}

	/** Records when the account was last saved. */
	public void saveLastAccountUserUpdate() {
		mPrefs.edit().putLong(key(R.string.sp_key_account_userinfo_bean) + "_time",
				System.currentTimeMillis()).commit();
	}

	public String getADInfo() {
		return mPrefs.getString(key(R.string.sp_key_ad_config_last_info), null);
	}

	public void saveADInfo(String json) {
		mPrefs.edit().putString(key(R.string.sp_key_ad_config_last_info), json).commit();
	}

	public void saveLastADInfo() {
		mPrefs.edit().putLong(key(R.string.sp_key_ad_config_last_update), System.currentTimeMillis())
				.commit();
	}

	/** When the ad config was last fetched, 0 if never. */
	public long getLastADInfo() {
		return mPrefs.getLong(key(R.string.sp_key_ad_config_last_update), 0);
	}

	/** 1 big, 2 medium (the default), 3 small. */
	public int getContentFontSize() {
		return mPrefs.getInt(key(R.string.sp_content_font_size_key), 2);
	}

	public void applyValue(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	/** True when the channel was never refreshed or its last refresh is over 30 minutes old. */
	public boolean isChannelDataNeedUpdate(int channelId) {
		long last = mPrefs.getLong(key(R.string.sp_key_channeldata_last_update_time) + channelId, 0);
		return System.currentTimeMillis() - last > CHANNEL_UPDATE_INTERVAL;
	}

	public void saveChannelDataLastUpdateTime(int channelId) {
		mPrefs.edit().putLong(key(R.string.sp_key_channeldata_last_update_time) + channelId,
				System.currentTimeMillis()).commit();
	}
}
