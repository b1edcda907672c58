/*
 * Mutable holder for account data, with one getter and one setter per field. Nothing here parses
 * JSON, so the code that does login and registration sets each field directly. Every field starts
 * as "", so a new User has an empty token. The setters store whatever they are given, null
 * included, so a check of the token against "" alone does not cover a null token.
 */
package com.gallador.ms.model.userEntity;

import java.io.Serializable;

/**
 * A forum account as login and registration fill it; an empty token means not logged in.
 */
public class User implements Serializable {
	private String userName = "";
	private String password = "";
	private String userToken = "";
	private String telNumber = "";
	private String email = "";
	private String valiCode = "";
	private String guid = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getTelNumber() {
		return telNumber;
	}

	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getValiCode() {
		return valiCode;
	}

	public void setValiCode(String valiCode) {
		this.valiCode = valiCode;
	}

	public String getGUID() {
		return guid;
	}

	public void setGUID(String guid) {
		this.guid = guid;
	}
}
