package com.gallador.ms.model.baseEntity;

import java.io.Serializable;

/**
 * The outcome of a request: "TRUE" or "FALSE", and a message (a new id or an error text).
 */
public class ResultWithMessage implements Serializable {
	private boolean mResult = false;
	private String mMessage = "";

	public void setResult(String result) {
		mResult = "TRUE".equalsIgnoreCase(result);
	}

	public boolean getResult() {
		return mResult;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
