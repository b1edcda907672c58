/*
 * Holds constants for the Sina Weibo OAuth flow: the callback URI, the consumer key and secret,
 * and the endpoints for request token, authorize, access token, status update, image upload and
 * credential verification. TYPE is the only mutable field; it defaults to the SINA value, with QQ
 * as the alternative.
 */
package com.gallador.share.sina.util;

public class Config
{
  public static final String CALLBACK_URL = "weiboandroidsdk://TimeLineActivity";
  public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
  public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
  public static final String TOKEN_URL = "http://api.t.sina.com.cn/oauth/request_token";
  public static final String ACCESS_URL = "http://api.t.sina.com.cn/oauth/access_token";
  public static final String AUTHOR_URL = "http://api.t.sina.com.cn/oauth/authorize";
  public static final String UPDATE_URL = "http://api.t.sina.com.cn/statuses/update.json";
  public static final String UPLOAD_URL = "http://api.t.sina.com.cn/statuses/upload.json";
  public static final String VERIFY_URL = "http://api.t.sina.com.cn/account/verify_credentials.json";
  public static final String SINA = "sina";
  public static final String QQ = "qq";
  public static String TYPE = "sina";
}
