package com.gallador.share.sina.http;

import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.util.Config;

/** Trades an authorised temporary token and its verifier for the access token. */
public class TokenAccess
{
  private String token;
  private String verifier;

  public TokenAccess(String token, String tokenSecret, String verifier)
  {
    this.token = token;
    this.verifier = verifier;
  }

  public Token getAccessToken()
    throws Exception
  {
    return TokenRequest.readToken(Config.ACCESS_URL + "?" + TokenRequest.params(this.token) + "&oauth_verifier=" + this.verifier);
  }
}
