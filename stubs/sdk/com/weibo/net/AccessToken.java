// Stand-in for the Sina Weibo Android SDK v1 token (com.weibo.net.AccessToken): holds a token and its secret.
package com.weibo.net;

public class AccessToken {

	private String mToken;
	private String mSecret;

	public AccessToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}
}
