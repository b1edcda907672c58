package com.gallador.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP GET/POST over HttpURLConnection. Every body is read whole before it is handed on.
 */
public class MyHttpTool {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * GET url; the body (GB2312) as a stream for the XML parsers
	 */
	public InputStream getGB2312(String url) throws IOException {
		return new ByteArrayInputStream(read(open(url)));
	}

	public String getUTF8(String url) throws IOException {
		return getString(url, "UTF-8");
	}

	public String getString(String url, String charset) throws IOException {
		return new String(read(open(url)), charset);
	}

	/**
	 * GET url as text; "" when the request fails
	 */
	public String get(String url) {
		try {
			return getUTF8(url).trim();
		} catch (IOException e) {
			Log.e("MyHttpTool", "get " + url + ": " + e);
			return "";
		}
	}

	/**
	 * POST the object's fields as a GB2312 form; returns the reply decoded as GB2312
	 */
	public String postGB2312(String url, IPostObject object) throws IOException {
		StringBuilder form = new StringBuilder();
		List<NameValuePair> params = object.getParams();
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "GB2312")).append('=');
			if (pair.getValue() != null) {
				form.append(URLEncoder.encode(pair.getValue(), "GB2312"));
			}
		}
		byte[] body = form.toString().getBytes("GB2312");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=GB2312");
		conn.setFixedLengthStreamingMode(body.length);
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		} catch (IOException e) {
			conn.disconnect();
			throw e;
		}
		return new String(read(conn), "GB2312");
	}

	/**
	 * The picture at url, or null if it cannot be had
	 */
	public Bitmap getBitmapAtUrl(String url) {
		try {
			byte[] data = read(open(url));
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Log.e("MyHttpTool", "image " + url + ": " + e);
			return null;
		}
	}

	/**
	 * 是否为2G移动网络
	 */
	public static boolean GetConnectionNetWorkIs2G(int type, int subType) {
		return NetStatusUtil.GetConnectionNewIs2G(type, subType);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/**
	 * Reads the whole body; a status other than 200 is an error
	 */
	static byte[] read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
