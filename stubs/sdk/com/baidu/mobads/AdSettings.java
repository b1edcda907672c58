// Stand-in for the Baidu Mobads SDK's settings (com.baidu.mobads.AdSettings): targeting keywords go nowhere.
package com.baidu.mobads;

public class AdSettings {

	public static void setKey(String[] keywords) {
	}
}
