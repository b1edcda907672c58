/*
 * Drives thread posting and reply paging through BBSBusiness and ThreadContentActivity, then reads
 * the results back over HTTP. Each test starts the server with ServerStandIn.start() and gets a
 * token from the V4 login URL before posting. get() fetches and parses one JSON reply; await()
 * runs the main looper until a screen's background work has landed.
 */
package com.gallador.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.gallador.ms.business.BBSBusiness;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.model.baseEntity.ResultWithMessage;
import com.gallador.ms.model.bbsEntity.ImgAndTxtEntity;
import com.gallador.ms.model.bbsEntity.ThreadDetail;
import com.gallador.ms.ui.ThreadContentActivity;
import com.gallador.ms.ui.base.ThreadPageJavaScriptInterface;
import com.gallador.standin.ServerStandIn;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting (with a picture) and the thread page's reply paging as the newer screens run them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewerJobsTest {
	/**
	 * Base of every request URL below; the login and getthread paths are appended to it.
	 */
	private static final String V4 = "http://android.forumapp.example/V4/";

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	/**
	 * The \A delimiter matches only at the start of input, so next() returns the whole UTF-8
	 * response as one string.
	 */
	private static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	/**
	 * Polls up to 600 rounds, each advancing the main looper's clock by 50 ms and sleeping 10 ms
	 * of real time for worker threads: at most about 30 s of looper time and 6 s of real time
	 * before the labelled assertion fails.
	 */
	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(what, done.getAsBoolean());
	}

	private static String login() throws Exception {
		// The user name is percent-encoded as GB2312 bytes before it goes into the query; the
		// token is taken from the parsed login reply.
		return UserDao.GetLoginUserToken(get(V4 + "user/login.aspx?username="
				+ URLEncoder.encode("山鹰", "GB2312") + "&password=222222"));
	}

	@Test
	public void aThreadPostedWithAPictureComesBackWithIt() throws Exception {
		String token = login();
		// An 8×8 bitmap is enough to send a picture with the post.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ResultWithMessage result = new BBSBusiness(RuntimeEnvironment.getApplication())
				.getPostThreadResult("新帖标题", "新帖内容", 11, 1, token, picture, null, null);
		assertTrue(result.getMessage(), result.getResult());
		JSONObject json = get(V4 + "bbs/getthread.aspx?threadid=" + result.getMessage());
		ThreadDetail thread = ThreadDao.getThreadDatail(json);
		assertEquals("新帖标题", thread.getTitle());
		assertEquals(1, thread.getIsOrigin());
		// The content comes back as parts: at least one must hold the posted text and one an http
		// image address.
		boolean text = false, image = false;
		for (ImgAndTxtEntity part : thread.getContentList()) {
			text |= part.getTxt().contains("新帖内容");
			image |= part.getImg().startsWith("http");
		}
		assertTrue(text && image);

		ResultWithMessage anonymous = new BBSBusiness(RuntimeEnvironment.getApplication())
				.getPostThreadResult("t", "c", 11, 0, "", null, null, null);
		assertEquals("请先登录", anonymous.getMessage());
	}

	@Test
	public void threadPageLoadsFurtherReplyPagesUntilAllAreShown() throws Exception {
		String token = login();
		BBSBusiness business = new BBSBusiness(RuntimeEnvironment.getApplication());
		// Seventeen replies: 15 fill the first page and the other 2 need a second load.
		String id = business.getPostThreadResult("长帖", "楼主", 11, 0, token, null, null, null).getMessage();
		for (int i = 1; i <= 17; i++) {
			assertTrue(business.getReplyThreadResult(-1, "回复" + i, Integer.parseInt(id), token, null, null, null)
					.getResult());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadContentActivity.class)
				.putExtra("isid", true).putExtra("threadid", Integer.parseInt(id)).putExtra("threadtitle", "长帖");
		ThreadContentActivity screen = Robolectric.buildActivity(ThreadContentActivity.class, intent).setup().get();
		// The bridge named news is registered once the thread has loaded, so its presence is the
		// signal to go on.
		await("thread loaded", () -> shadowOf(screen.threadDetail).getJavascriptInterface("news") != null);
		ThreadPageJavaScriptInterface page = (ThreadPageJavaScriptInterface) shadowOf(screen.threadDetail)
				.getJavascriptInterface("news");
		assertEquals(1, page.hasNext());
		// Splitting on the tag gives one piece more than there are tags, so 15 tags mean 15
		// replies shown.
		assertEquals(15, page.getReply().split("<section>").length - 1);
		// Asks for the next page as the page's script would; hasNext() turns from 1 to 2 once it
		// has arrived.
		page.getData_Reply();
		await("second page", () -> page.hasNext() == 2);
		assertTrue(page.getReply().contains("17楼"));
		assertEquals(17, page.getReply().split("<section>").length - 1);
	}
}
