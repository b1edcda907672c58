/*
 * Holds a token and its secret; both start as empty strings, so the getters never return null.
 */
package com.gallador.share.tencent.weibo.beans;

/**
 * 腾讯微博的授权令牌及其密钥
 */
public class OAuth {

	private String oauth_token = "";
	private String oauth_token_secret = "";

	public String getOauth_token() {
		return oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}
}
