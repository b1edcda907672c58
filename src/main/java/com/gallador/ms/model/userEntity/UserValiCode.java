/*
 * Holds the guid of a registration check code and the URL of the code's image. parse goes through
 * the public setters, reading "guid" and "valicode" with "" passed to JSONUtils as the fallback.
 * The same setters can change the pair after parsing.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A registration check code: its "guid" and "valicode", the URL of the code's image.
 */
public class UserValiCode implements Serializable {
	private String guid = "";
	private String valiCode = "";

	public String getGUID() {
		return guid;
	}

	public void setGUID(String guid) {
		this.guid = guid;
	}

	public String getValiCode() {
		return valiCode;
	}

	public void setValiCode(String valiCode) {
		this.valiCode = valiCode;
	}

	public static UserValiCode parse(JSONObject obj) throws JSONException {
		UserValiCode code = new UserValiCode();
		code.setGUID(JSONUtils.getString(obj, "guid", ""));
		code.setValiCode(JSONUtils.getString(obj, "valicode", ""));
		return code;
	}
}
