/*
 * Holds a server reply's outcome text and message; getResult is true only when the text, trimmed,
 * equals true in any case, so " TRUE " passes while null, "" or "1" fail.
 */
package com.gallador.model.baseEntity;

import java.io.Serializable;

/**
 * 服务器返回的结果及消息
 */
public class ResultWithMessage implements Serializable {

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
