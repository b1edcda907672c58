/*
 * Sends a form and up to three images as one multipart/form-data POST and returns the response
 * body as a UTF-8 string. post writes each name/value pair as a UTF-8 text part, then writeImage
 * adds each non-null Bitmap as a JPEG file part, and a closing delimiter ends the body. It reads
 * the whole response, from the error stream for codes 400 and up. An IOException is printed and
 * returns "", as does a missing response stream. The connection is disconnected in finally on
 * every path.
 */
package com.gallador.ms.http;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends a form with up to three images as one multipart/form-data POST.
 */
public class MyPostTool {
	/**
	 * The boundary must not occur inside any part; it is written with a "--" prefix before each
	 * part and with "--" on both sides after the last one.
	 */
	private static final String BOUNDARY = "----GalladorFormBoundary7MA4YWxk";
	private static final String CRLF = "\r\n";

	/**
	 * Posts the fields as UTF-8 text parts and each non-null image as a JPEG file part ("image",
	 * "image1", "image2"). Returns the response body, or "" when the request fails.
	 */
	public String post(String url, List<NameValuePair> params, Bitmap image, Bitmap image1,
			Bitmap image2) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// All of the body must be written and the stream closed before getResponseCode, which
			// sends the request and waits for the reply.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (NameValuePair pair : params) {
				out.writeBytes("--" + BOUNDARY + CRLF);
				out.writeBytes("Content-Disposition: form-data; name=\"" + pair.getName() + "\"" + CRLF);
				out.writeBytes("Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
				// String.valueOf turns a null value into the text "null" instead of throwing.
				// Values go out as UTF-8 bytes, but writeBytes keeps only the low byte of each
				// char, so field names in the headers must be ASCII.
				out.write(String.valueOf(pair.getValue()).getBytes("UTF-8"));
				out.writeBytes(CRLF);
			}
			writeImage(out, "image", image);
			writeImage(out, "image1", image1);
			writeImage(out, "image2", image2);
			out.writeBytes("--" + BOUNDARY + "--" + CRLF);
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// For error codes getInputStream throws, so the error stream is read instead; it can
			// be null when the server sent no body.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Null images add no part, so an empty slot is simply left out. Each bitmap is compressed at
	 * JPEG quality 80 into memory, and then the whole buffer is written.
	 */
	private void writeImage(DataOutputStream out, String name, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		out.writeBytes("--" + BOUNDARY + CRLF);
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name
				+ ".jpg\"" + CRLF);
		out.writeBytes("Content-Type: image/jpeg" + CRLF + CRLF);
		out.write(jpeg.toByteArray());
		out.writeBytes(CRLF);
	}
}
