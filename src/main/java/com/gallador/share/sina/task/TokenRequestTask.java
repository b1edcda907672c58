/*
 * Runs as a background job that fetches a temporary OAuth request token. It hands the listener
 * that token together with the authorize page URL built from it. A missing token or a thrown
 * exception becomes a failure message, and with no listener set the results are dropped.
 */
package com.gallador.share.sina.task;

import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.http.TokenRequest;

public class TokenRequestTask
  implements Runnable
{
  private TempRequestListener tempRequestListener;

  public void run()
  {
    try
    {
      TokenRequest tokenRequest = new TokenRequest();
      Token tempToken = tokenRequest.getToken();
      if ((tempToken != null) && (this.tempRequestListener != null)) {
        // The authorize URL carries only the token key; the secret stays in the Token for the
        // later access exchange.
        String author_url = "http://api.t.sina.com.cn/oauth/authorize?oauth_token=" + tempToken.getOAuthToken();
        this.tempRequestListener.onTempRequestSuccess(tempToken, author_url);
      } else if (this.tempRequestListener != null) {
        this.tempRequestListener.onTempRequestFailure("request temp token failure");
      }
    } catch (Exception e) {
      // The exception text is appended after a newline to the same message used for a null token.
      if (this.tempRequestListener != null)
        this.tempRequestListener.onTempRequestFailure("request temp token failure\n" + e.toString());
    }
  }

  public TempRequestListener getTempRequestListener()
  {
    return this.tempRequestListener;
  }

  public void setTempRequestListener(TempRequestListener tempRequestListener)
  {
    this.tempRequestListener = tempRequestListener;
  }

  public interface TempRequestListener
  {
    public void onTempRequestSuccess(Token token, String authorUrl);

    public void onTempRequestFailure(String message);
  }
}
