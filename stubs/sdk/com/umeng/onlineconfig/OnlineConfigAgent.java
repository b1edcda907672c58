// Stand-in for the Umeng online-config SDK (com.umeng.onlineconfig.OnlineConfigAgent): no parameter has a value,
// so the callers' defaults apply.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

	private static OnlineConfigAgent mInstance;

	public static synchronized OnlineConfigAgent getInstance() {
		if (mInstance == null) {
			mInstance = new OnlineConfigAgent();
		}
		return mInstance;
	}

	public String getConfigParams(Context context, String key) {
		return null;
	}
}
