/*
 * Builds a multipart/form-data body in memory, posts it in a single request and returns the
 * server's reply as GB2312 text. Each name/value pair becomes a text part, each non-null picture
 * becomes a JPEG file part, and a closing boundary ends the body. Because the whole body exists
 * before connecting, its exact size sets a fixed-length stream. Reading the reply and treating a
 * non-200 status as an error both go through MyHttpTool.read.
 */
package com.gallador.net;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * multipart/form-data POST: the text fields in GB2312 and up to two pictures as JPEG files in the
 * fields "Image" and "Image2".
 */
public class MyPostTool {

	/**
	 * Separates the parts, so it must not occur inside any field value or picture bytes.
	 */
	private static final String BOUNDARY = "----GalladorFormBoundary7MA4YWxkTrZu0gW";

	/**
	 * @return the reply decoded as GB2312
	 */
	public String post(String url, List<NameValuePair> params, Bitmap img, Bitmap img2)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (NameValuePair pair : params) {
			write(body, "--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
					+ "Content-Type: text/plain; charset=GB2312\r\n\r\n");
			// A null value still gets its part, with an empty body.
			if (pair.getValue() != null) {
				write(body, pair.getValue());
			}
			write(body, "\r\n");
		}
		addImage(body, "Image", "image1.jpg", img);
		addImage(body, "Image2", "image2.jpg", img2);
		write(body, "--" + BOUNDARY + "--\r\n");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		conn.setFixedLengthStreamingMode(body.size());
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
		return new String(MyHttpTool.read(conn), "GB2312");
	}

	private void addImage(ByteArrayOutputStream body, String name, String fileName,
			Bitmap image) throws IOException {
		if (image == null) {
			return;
		}
		write(body, "--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ fileName + "\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n");
		// JPEG at quality 80 of 100, written straight into the buffered body.
		image.compress(Bitmap.CompressFormat.JPEG, 80, body);
		write(body, "\r\n");
	}

	private void write(ByteArrayOutputStream body, String text) throws IOException {
		body.write(text.getBytes("GB2312"));
	}
}
