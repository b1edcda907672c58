/*
 * Holds shared settings as static fields: result codes for list and single-item loading, a
 * per-request item count, a night-mode brightness and several cache lifetimes. The cache lifetimes
 * are not final, so any code may reassign them at run time.
 */
package com.gallador.ms.config;

public class Configs {
	/**
	 * 列表网络请求 一次加载数据量
	 */
	public static final int LOCAL_MAX_ITEMCOUNT = 100;

	/*** 夜间模式屏幕亮度值 */
	public static final float GET_SCREEN_NIGHT = 0.09f;

	/**
	 * These list codes and the DATA codes below share the values 1 and 2, so a code is meaningful
	 * only within its own group.
	 */
	public static final int LISTVIEW_LOADDATA_LOAD = 1;
	public static final int LISTVIEW_LOADDATA_REFRESH = 2;
	public static final int LISTVIEW_LOADDATA_LOADMORE = 3;

	public static final int LISTVIEW_LOADDATA_REFRESH_ERRPR = 4;
	public static final int LISTVIEW_LOADDATA_LOADMORE_ERRPR = 5;

	public static final int DATA_LOADDATA_LOAD = 1;
	public static final int DATA_LOADDATA_ERROR = 2;

	/**
	 * 缓存失效时间
	 */
	public static int Content_ListCacheTime = 5;

	/**
	 * 内容页
	 */
	public static int Content_ContentCacheTime = 360;

	/**
	 * 图片缓存
	 */
	public static int ImageCacheTime = 21600;
	/**
	 * 默认缓存
	 */
	public static int Content_DefaultCacheTime = 4320;

	/**
	 * 我的评论缓存时间
	 */
	public static int DiscussCacheTime = 60;

}
