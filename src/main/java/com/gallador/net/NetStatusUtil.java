/*
 * Decides from a ConnectivityManager network type and a TelephonyManager subtype whether the link
 * is 2G mobile; any non-mobile type gives false without looking at the subtype.
 */
package com.gallador.net;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * 网络类型判断
 */
public class NetStatusUtil {

	/**
	 * 是否为2G移动网络（GPRS、EDGE、CDMA、1xRTT、iDEN）
	 *
	 * @param type ConnectivityManager的网络类型
	 * @param subType TelephonyManager的移动网络类型
	 */
	public static boolean GetConnectionNewIs2G(int type, int subType) {
		if (type != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (subType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}
}
