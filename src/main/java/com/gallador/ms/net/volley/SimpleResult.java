package com.gallador.ms.net.volley;

import java.util.HashMap;

/**
 * A V4 response in short: success (ret 0), its message and the fields of its "parts".
 */
public class SimpleResult {
	private final boolean mSuc;
	private final String mMsg;
	private final HashMap<String, Object> mObjectContent;

	public SimpleResult(boolean suc, String msg, HashMap<String, Object> objectContent) {
		mSuc = suc;
		mMsg = msg;
		mObjectContent = objectContent;
	}

	public boolean isSuc() {
		return mSuc;
	}

	public String getMsg() {
		return mMsg;
	}

	public HashMap<String, Object> getObjectContent() {
		return mObjectContent;
	}
}
