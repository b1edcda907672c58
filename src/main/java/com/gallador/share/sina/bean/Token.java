package com.gallador.share.sina.bean;

import java.io.Serializable;

/** An OAuth token and its secret, as the token server returns them. */
public class Token
  implements Serializable
{
  private String oAuthToken;
  private String tokenSecret;

  public Token(String oAuthToken, String tokenSecret)
  {
    this.oAuthToken = oAuthToken;
    this.tokenSecret = tokenSecret;
  }

  public String getOAuthToken()
  {
    return this.oAuthToken;
  }

  public String getTokenSecret()
  {
    return this.tokenSecret;
  }
}
