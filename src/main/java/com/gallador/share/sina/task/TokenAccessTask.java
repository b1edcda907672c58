/*
 * Runs as a background job that trades a temporary OAuth token and verifier for an access token,
 * then fetches user details with that access token. Both results go to the caller only through the
 * listener set before run. A null token or any thrown exception comes back as a failure message
 * instead.
 */
package com.gallador.share.sina.task;

import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.bean.User;
import com.gallador.share.sina.http.TokenAccess;
import com.gallador.share.sina.http.VerifyRequest;

public class TokenAccessTask
  implements Runnable
{
  private AccessRequestListener accessRequestListener;
  private Token tempToken;
  private String oAuthVerifier;

  public TokenAccessTask(Token tempToken, String oAuthVerifier)
  {
    this.tempToken = tempToken;
    this.oAuthVerifier = oAuthVerifier;
  }

  public void run()
  {
    try
    {
      // The temporary token's key and secret, together with the verifier, make up the access-token
      // exchange.
      TokenAccess tokenAccess = new TokenAccess(this.tempToken.getOAuthToken(), this.tempToken.getTokenSecret(), this.oAuthVerifier);
      Token accessToken = tokenAccess.getAccessToken();
      // When no access token is issued, the verify request is skipped and a failure is reported.
      if (accessToken == null) {
        this.accessRequestListener.onAccessRequestFailure("request access token faliure!");
      }
      else if (this.accessRequestListener != null)
      {
        // The newly issued key and secret are used to fetch user info, which is passed on with the
        // token.
        VerifyRequest verifyRequest = new VerifyRequest(accessToken.getOAuthToken(), accessToken.getTokenSecret());
        User user = verifyRequest.getUserInfo();
        this.accessRequestListener.onAccessRequestSuccess(accessToken, user);
      }
    } catch (Exception e) {
      // An exception from either request reaches the listener as e.toString().
      if (this.accessRequestListener != null)
        this.accessRequestListener.onAccessRequestFailure(e.toString());
    }
  }

  public AccessRequestListener getAccessRequestListener()
  {
    return this.accessRequestListener;
  }

  public void setAccessRequestListener(AccessRequestListener accessRequestListener)
  {
    this.accessRequestListener = accessRequestListener;
  }

  /**
   * Both callbacks are invoked directly on whichever thread executes run.
   */
  public interface AccessRequestListener
  {
    public void onAccessRequestSuccess(Token token, User user);

    public void onAccessRequestFailure(String message);
  }
}
