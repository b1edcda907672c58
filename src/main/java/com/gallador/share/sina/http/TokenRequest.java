/*
 * Talks to the OAuth token server with GET requests. params builds the shared query: consumer key,
 * a 32-character nonce, a timestamp in seconds, version 1.0, and the token when one is given. read
 * fetches a body only for HTTP 200. readToken combines the two and picks the token pair out of an
 * ampersand-separated answer. getToken uses them to request the temporary token with the callback
 * URL. TokenAccess, VerifyRequest and UpdateStatus call the same static helpers.
 */
package com.gallador.share.sina.http;

import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.util.Config;
import com.gallador.share.sina.util.OAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the token server for a temporary (request) token. */
public class TokenRequest
{
  public Token getToken()
    throws Exception
  {
    // The callback is itself a URL, so it is percent-encoded to keep its own ? and & from
    // splitting this query.
    return readToken(Config.TOKEN_URL + "?" + params(null) + "&oauth_callback=" + URLEncoder.encode(Config.CALLBACK_URL, "UTF-8"));
  }

  /** The OAuth parameters every request carries, with the token when there is one. */
  static String params(String token)
  {
    // Integer division turns milliseconds into whole seconds; for example, 5999 ms gives 5.
    String p = "oauth_consumer_key=" + Config.CONSUMER_KEY + "&oauth_nonce=" + OAuthUtil.makeNonce(32)
      + "&oauth_timestamp=" + System.currentTimeMillis() / 1000L + "&oauth_version=1.0";
    return token == null ? p : p + "&oauth_token=" + token;
  }

  /** Body of a 200 answer, else null. */
  static String read(HttpURLConnection conn)
    throws Exception
  {
    // Connecting and reading each wait at most 15 seconds before throwing.
    conn.setConnectTimeout(15000);
    conn.setReadTimeout(15000);
    try {
      // Any other status returns null without reading the body, and the finally block still
      // disconnects.
      if (conn.getResponseCode() != 200)
        return null;
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] b = new byte[1024];
      int n;
      while ((n = in.read(b)) != -1)
        out.write(b, 0, n);
      in.close();
      return out.toString("UTF-8");
    } finally {
      conn.disconnect();
    }
  }

  /** Reads "oauth_token=..&oauth_token_secret=.." from the answer; null when either is missing. */
  static Token readToken(String url)
    throws Exception
  {
    String body = read((HttpURLConnection)new URL(url).openConnection());
    if (body == null)
      return null;
    String token = null;
    String secret = null;
    // For example, "oauth_token=a&oauth_token_secret=b" gives token a and secret b. The first
    // prefix ends in '=', so it never matches the secret pair. A repeated key keeps its last
    // value.
    for (String pair : body.trim().split("&")) {
      if (pair.startsWith("oauth_token="))
        token = pair.substring("oauth_token=".length());
      else if (pair.startsWith("oauth_token_secret="))
        secret = pair.substring("oauth_token_secret=".length());
    }
    return token == null || secret == null ? null : new Token(token, secret);
  }
}
