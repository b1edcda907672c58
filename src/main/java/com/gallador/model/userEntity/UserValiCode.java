/*
 * Pairs a verification code with its GUID, both starting empty, in a serializable holder.
 */
package com.gallador.model.userEntity;

public class UserValiCode implements java.io.Serializable {

	private String mValiCode = "";
	private String mGUID = "";

	public void setValiCode(String valiCode) {
		this.mValiCode = valiCode;
	}

	public String getValiCode() {
		return this.mValiCode;
	}

	public void setGUID(String gUID) {
		this.mGUID = gUID;
	}

	public String getGUID() {
		return this.mGUID;
	}

}
