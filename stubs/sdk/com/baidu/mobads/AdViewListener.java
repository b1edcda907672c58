// Stand-in for the Baidu Mobads SDK's banner callback (com.baidu.mobads.AdViewListener).
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdClick(JSONObject info);
}
