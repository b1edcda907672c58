package com.gallador.yzdd.Entity;

import java.io.Serializable;

/**
 * 一战到底服务器返回的结果及消息
 */
public class YZDDResult implements Serializable {

	private String mResult = "";
	private String mMessage = "";

	public void setResult(String result) {
		mResult = result;
	}

	public boolean getResult() {
		return mResult != null && "true".equalsIgnoreCase(mResult.trim());
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
