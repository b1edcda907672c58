package com.gallador.share.sina.http;

import com.gallador.share.sina.bean.User;
import com.gallador.share.sina.util.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/** Checks an access token against the account server; null when it is not accepted. */
public class VerifyRequest
{
  private String token;

  public VerifyRequest(String token, String tokenSecret)
  {
    this.token = token;
  }

  public User getUserInfo()
    throws Exception
  {
    String body = TokenRequest.read((HttpURLConnection)new URL(Config.VERIFY_URL + "?" + TokenRequest.params(this.token)).openConnection());
    return body == null ? null : new User();
  }
}
