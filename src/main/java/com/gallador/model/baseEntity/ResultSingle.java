package com.gallador.model.baseEntity;

import java.io.Serializable;

/**
 * 只有一个结果和一条消息的返回
 */
public class ResultSingle implements Serializable {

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
