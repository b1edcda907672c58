/*
 * Sends statuses through post, which writes a finished body to a URL and returns only the response
 * code. updateStatus sends a form body with the OAuth params and the encoded text. uploadStatus
 * builds a multipart body by hand around the image bytes and carries the OAuth params in the URL.
 * Both turn any exception into -1, so a caller always gets a number back.
 */
package com.gallador.share.sina.http;

import com.gallador.share.sina.util.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Posts a status, with or without a picture, under an access token. Returns the HTTP status, -1 when the request fails. */
public class UpdateStatus
{
  private String token;

  public UpdateStatus(String token, String tokenSecret)
  {
    this.token = token;
  }

  public int updateStatus(String status)
  {
    try {
      // The status is percent-encoded first, and then the whole form is turned into UTF-8 bytes.
      byte[] body = (TokenRequest.params(this.token) + "&status=" + URLEncoder.encode(status, "UTF-8")).getBytes("UTF-8");
      return post(Config.UPDATE_URL, "application/x-www-form-urlencoded", body);
    } catch (Exception e) {
      return -1;
    }
  }

  public int uploadStatus(String status, byte[] image, String boundary)
  {
    try {
      // There are two parts, the text field status and the JPEG field pic, each opened by
      // --boundary. The boundary must not occur inside status or the image bytes.
      String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n" + status + "\r\n--" + boundary
        + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n";
      byte[] h = head.getBytes("UTF-8");
      byte[] t = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
      // A null image still sends the pic part, just with no bytes in it.
      int len = image == null ? 0 : image.length;
      // Head, image and closing line are laid end to end. For example, a 150-byte head, a
      // 1000-byte image and a 20-byte tail give 1170 bytes, with the tail starting at 1150.
      byte[] body = new byte[h.length + len + t.length];
      System.arraycopy(h, 0, body, 0, h.length);
      if (image != null)
        System.arraycopy(image, 0, body, h.length, len);
      System.arraycopy(t, 0, body, h.length + len, t.length);
      // The body is multipart, so the OAuth params travel in the query string instead.
      return post(Config.UPLOAD_URL + "?" + TokenRequest.params(this.token), "multipart/form-data; boundary=" + boundary, body);
    } catch (Exception e) {
      return -1;
    }
  }

  private int post(String url, String type, byte[] body)
    throws Exception
  {
    HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
    try {
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", type);
      OutputStream out = conn.getOutputStream();
      out.write(body);
      out.close();
      // The answer's body is never read; only its status code is returned.
      return conn.getResponseCode();
    } finally {
      conn.disconnect();
    }
  }
}
