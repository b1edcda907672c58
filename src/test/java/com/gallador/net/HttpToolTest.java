/*
 * Runs MyHttpTool and MyPostTool against a loopback HttpServer whose /echo handler records the raw
 * request body and Content-Type, then answers with a fixed GB2312 XML reply. Each test gets a
 * fresh server from start, which stop shuts down afterwards. Each test checks both the decoded
 * reply and the bytes the tool sent. Any other path gets the server's default 404, which the
 * failure test relies on.
 */
package com.gallador.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.userEntity.User;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GB2312 form posts, multipart posts and failed requests, against a local HTTP server that echoes what it got. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolTest {

	private HttpServer mServer;
	private String mBase;
	private byte[] mLastBody;
	private String mLastType;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system choose a free port, and mBase is then built from the port
		// actually bound.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Runs on the server's thread; the fields it sets are read by the test only after the
		// tool's call has returned the reply.
		mServer.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			mLastBody = body.toByteArray();
			mLastType = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] reply = "<xml><Message>收到</Message></xml>".getBytes("GB2312");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		mServer.start();
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void stop() {
		mServer.stop(0);
	}

	@Test
	public void formPostIsGB2312BothWays() throws Exception {
		User user = new User();
		user.setUserName("老兵");
		user.setPassword("secret1");
		// Called for its side effect before posting; its return value is discarded.
		user.getLParams();
		String reply = new MyHttpTool().postGB2312(mBase + "/echo", user);
		assertEquals("<xml><Message>收到</Message></xml>", reply);
		// ISO-8859-1 maps each byte to one char, so the raw form shows as percent-escaped ASCII,
		// and decoding those escapes as GB2312 must give back the Chinese user name.
		String form = new String(mLastBody, "ISO-8859-1");
		assertTrue(form, form.startsWith("UserName="));
		assertEquals("UserName=老兵&Password=secret1", URLDecoder.decode(form, "GB2312"));
		assertTrue(new String(readAll(new MyHttpTool().getGB2312(mBase + "/echo")), "GB2312").contains("收到"));
	}

	@Test
	public void multipartPostCarriesFieldsAndPictures() throws Exception {
		QuotedReplyPost reply = new QuotedReplyPost(-1, "顶一下", 555, "tok");
		Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		String answer = new MyPostTool().post(mBase + "/echo", reply.getParams(), image, null);
		assertEquals("<xml><Message>收到</Message></xml>", answer);
		assertTrue(mLastType.startsWith("multipart/form-data; boundary="));
		String body = new String(mLastBody, "GB2312");
		assertTrue(body.contains("name=\"Content\"\r\nContent-Type: text/plain; charset=GB2312\r\n\r\n顶一下\r\n"));
		assertTrue(body.contains("name=\"ThreadID\""));
		assertTrue(body.contains("name=\"Image\"; filename=\"image1.jpg\""));
		// The fourth argument to post is null, so no Image2 part may appear.
		assertTrue(!body.contains("name=\"Image2\""));
	}

	@Test
	public void failedRequests() throws Exception {
		try {
			new MyHttpTool().getGB2312(mBase + "/missing");
			fail("404 must not look like a response");
		} catch (IOException expected) {
		}
		// Against the same 404, get returns an empty string and getBitmapAtUrl returns null
		// instead of throwing.
		assertEquals("", new MyHttpTool().get(mBase + "/missing"));
		assertEquals(null, new MyHttpTool().getBitmapAtUrl(mBase + "/missing"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
