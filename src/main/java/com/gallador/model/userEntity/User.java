/*
 * Carries account fields for login, registration and logout requests, and implements IPostObject
 * by exposing a target url and a form parameter list. Callers first set fields through the
 * validating setters, then call one getXUrl method and the matching getXParams method, because
 * getUrl and getParams only return what those calls last stored. Logout can instead go as a GET
 * request, with the URL-encoded token in the query string.
 */
package com.gallador.model.userEntity;

import android.util.Log;

import com.gallador.net.IPostObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class User implements IPostObject, java.io.Serializable {

	/**
	 * Rebuilt and replaced whole on each getXParams call, so it reflects field values at that
	 * moment; null until one of them runs.
	 */
	private List<NameValuePair> mParams;
	private String userName = null;
	private String password = null;
	private String telNumber = null;
	private String email = null;
	private String userToken = "";
	private String url = null;
	private String mGUID = null;
	private String mValiCode = null;

	public String getUrl() {
		return this.url;
	}

	// The getXUrl methods set url to the matching endpoint rather than return it.
	public void getLUrl() {
		this.url = "http://android.forum-service.example/user/login.aspx";
	}

	public void getRUrl() {
		this.url = "http://android.forum-service.example/user/register.aspx";
	}

	public void getOUrl() {
		this.url = "http://android.forum-service.example/user/logout.aspx";
	}

	public void getOUrlGet() {
		String result = "http://android.forum-service.example/user/logout.aspx";
		// The token goes through getUserTokenEncode, so characters such as '+' or '=' are
		// percent-encoded in GB2312.
		result = result + "?UserToken=" + this.getUserTokenEncode();
		Log.v("appclient", "logout");
		this.url = result;
	}

	public void setUserName(String userName) throws Exception {
		// A null name throws NullPointerException here. Lengths 2 through 16 pass; a 17-character
		// name fails len < 17 and throws.
		int len = userName.length();
		if (len > 1 && len < 17) {
			this.userName = userName;
		} else {
			throw new Exception("用户名长度应当在2-16个字符之间！");
		}
	}

	public String getUserName() {
		return this.userName;
	}

	// The getXParams methods fill mParams for the matching request.
	public void getRParams() {
		// Fields that were never set go in as null values.
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("UserName", this.userName));
		result.add(new BasicNameValuePair("Password", this.password));
		result.add(new BasicNameValuePair("TelNumber", this.telNumber));
		result.add(new BasicNameValuePair("Email", this.email));
		// GUID and ValiCode are sent only by registration, as validGuid and valiImgCode.
		result.add(new BasicNameValuePair("validGuid", this.mGUID));
		result.add(new BasicNameValuePair("valiImgCode", this.mValiCode));
		mParams = result;
	}

	public void getOParams() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("UserToken", this.userToken));
		mParams = result;
	}

	public void getLParams() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("UserName", this.userName));
		result.add(new BasicNameValuePair("Password", this.password));
		mParams = result;
	}

	public List<NameValuePair> getParams() {
		return mParams;
	}

	public void setPassword(String password) throws Exception {
		// Lengths 6 through 16 pass; a 5-character password fails len > 5 and throws.
		int len = password.length();
		if (len > 5 && len < 17) {
			this.password = password;
		} else {
			throw new Exception("密码长度应当在6-16个字符之间！");
		}
	}

	public String getPassword() {
		return this.password;
	}

	// Lowercase hex MD5 of the password.
	public String getPasswordMD5() {
		String str = new String();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A null password throws
			// NullPointerException here.
			md.update(this.password.getBytes());
			byte[] b = md.digest();
			StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps -1 to 255 ("ff"). Values under 16 get
				// a leading zero so each byte gives two hex digits, for example 10 becomes "0a".
				int i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			str = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}

	public void setUserToken(String token) {
		this.userToken = token;
	}

	public String getUserToken() {
		return this.userToken;
	}

	public String getUserTokenEncode() {
		String tmp = this.userToken;
		try {
			// On an unsupported charset, the token is returned unencoded.
			tmp = URLEncoder.encode(tmp, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tmp;
	}

	public void setTelNumber(String telNumber) throws Exception {
		// Requires exactly 11 digits, starting with 1 and then 3, 4, 5 or 8, so 13812345678 passes
		// and 12812345678 fails.
		if (telNumber.matches("^1[3458][0-9]{9}$")) {
			this.telNumber = telNumber;
		} else {
			throw new Exception("手机号码错误！");
		}
	}

	public String getTelNumber() {
		return this.telNumber;
	}

	public void setEmail(String email) throws Exception {
		if (email.matches("^[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) {
			this.email = email;
		} else {
			throw new Exception("邮件地址错误！");
		}
	}

	public String getEmail() {
		return this.email;
	}

	public void setGUID(String mGUID) {
		this.mGUID = mGUID;
	}

	public String getGUID() {
		return this.mGUID;
	}

	public void setValiCode(String mValiCode) {
		this.mValiCode = mValiCode;
	}

	public String getValiCode() {
		return this.mValiCode;
	}

}
