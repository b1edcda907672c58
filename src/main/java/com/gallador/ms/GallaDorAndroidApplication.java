package com.gallador.ms;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.gallador.ms.topnews.controller.CacheController;
import com.gallador.ms.topnews.controller.DataController;
import com.gallador.ms.topnews.controller.PreferenceController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application (the manifest's android:name) of the newer screens and the news module: one
 * Volley queue, the news controllers, the image loader and the app-wide flags.
 */
public class GallaDorAndroidApplication extends Application {
	private static GallaDorAndroidApplication sInstance;

	/** The distribution market sent with news requests. */
	public static String sMarketName = "";
	/** The device id sent when the silent news account is created ("" when it can't be read). */
	public static String mPhoneIMEI = "";
	public static UMSocialService umSocialService_Share = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/** Set after a login, a registration or a sent message (no screen reads it). */
	public static boolean settingWantsRefresh = false;
	/** One-shot: the next news list shown refreshes from the server instead of its cache. */
	public static boolean sRefershType = false;
	public static Fragment mUserFragment;
	public static FrameLayout pop_window_share_view = null;
	public static FrameLayout pop_window_more_action_view = null;

	public RequestQueue mQueue;
	public String appVersionName = "";
	public int appVersionCode;
	/** Native ads for the news lists (none is delivered, so it stays empty). */
	public List<Object> refershlistAd = new ArrayList<Object>();

	private PreferenceController mPreferenceController;
	private CacheController mCacheController;
	private DataController mDataController;

	public static GallaDorAndroidApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersionName = info.versionName;
			appVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			mPhoneIMEI = id == null ? "" : id;
		} catch (SecurityException e) {
			mPhoneIMEI = "";
		}
		mPreferenceController = new PreferenceController(this);
		mCacheController = new CacheController(this);
		mDataController = new DataController(this);
		mQueue = mDataController.getRequestQueue();
		initImageLoader();
	}

	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public PreferenceController getPreferenceController() {
		return mPreferenceController;
	}

	public CacheController getCacheController() {
		return mCacheController;
	}

	public DataController getDataController() {
		return mDataController;
	}
}
