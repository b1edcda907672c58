package com.gallador.ms.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtil {

	/**
	 * The screen size in pixels as {width, height}.
	 */
	public static int[] getDeviceWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
