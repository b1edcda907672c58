/*
 * Unit tests for the JSON parsers, run without any server. Each parser fills an entity passed in
 * and returns a ResultWithMessage. The humour parsers URL-decode text fields, turning percent
 * escapes into UTF-8 text and + into a space.
 */
package com.gallador.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.ImageFlowList;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.model.humorEntity.HumorList;
import com.gallador.model.userEntity.UserValiCode;

import org.junit.Test;

/** Humour, image flow and captcha JSON through the app's parsers. */
public class JsonParserTest {

	@Test
	public void humourListAndContentAreUrlDecoded() {
		HumorList list = new HumorList(1);
		// pagecount is read as the page count and the items array fills the list, two entries
		// here.
		ResultWithMessage r = new PengfuJsonparser().parserPengfuListJson(list, "{\"result\":true,\"message\":\"\","
				+ "\"body\":{\"pagecount\":7,\"pageindex\":1,\"pagesize\":2,\"items\":["
				+ "{\"hid\":11,\"htitle\":\"%E7%AC%91%E8%AF%9D\",\"author\":\"a+b\",\"intor\":\"x\",\"ptime\":\"2013-05-01\"},"
				+ "{\"hid\":12,\"htitle\":\"t\",\"author\":\"c\",\"intor\":\"y\",\"ptime\":\"2013-05-02\"}]}}");
		assertTrue(r.getResult());
		assertEquals(7, list.getPageCount());
		assertEquals(2, list.getCount());
		HumorItem first = (HumorItem) list.getObject(0);
		assertEquals("笑话", first.getTitle());
		// URL decoding turns + into a space, so a+b becomes a b.
		assertEquals("a b", first.getAuthorName());

		HumorItem item = new HumorItem();
		// result is the string true here and a boolean in the list reply; both are read as
		// success.
		assertTrue(new PengfuJsonparser().parserPengfuContentJson(item, "{\"result\":\"true\",\"message\":\"\",\"body\":"
				+ "{\"htitle\":\"t\",\"hcontent\":\"%E5%86%85%E5%AE%B9\",\"dingnum\":5,\"cainum\":1}}").getResult());
		assertEquals("内容", item.getContent());
		assertEquals(5, item.getDingCount());

		// A reply whose result is true but that has no body still returns a failed result.
		ResultWithMessage bad = new PengfuJsonparser().parserPengfuListJson(new HumorList(1), "{\"result\":true}");
		assertFalse(bad.getResult());
	}

	@Test
	public void imageFlowAndCaptcha() {
		ImageFlowList flow = new ImageFlowList();
		assertTrue(new BBSJsonParser().parserIamgeFlowJson(flow, "{\"result\":true,\"message\":\"\",\"body\":{\"tid\":555,"
				+ "\"title\":\"歼-20\",\"rcount\":3,\"vcount\":9,\"ptime\":\"t\",\"writer\":\"老兵\",\"items\":["
				+ "{\"purl\":\"http://img.example/1.jpg\",\"ptext\":\"侧面\"}]}}").getResult());
		assertEquals(555, flow.getThreadID());
		assertEquals("老兵", flow.getWriter());
		assertEquals("侧面", flow.getTopImagePostOfHomepageList().get(0).getImageDesc());

		UserValiCode code = new UserValiCode();
		assertTrue(new UserJsonParser().parserUserValiCodeJson(code, "{\"result\":true,\"message\":\"\","
				+ "\"body\":{\"guid\":\"g-1\",\"imageurl\":\"http://api.app.example/code/g-1.png\"}}").getResult());
		assertEquals("g-1", code.getGUID());
		// The captcha's imageurl is stored as the ValiCode.
		assertEquals("http://api.app.example/code/g-1.png", code.getValiCode());
		// result false gives a failed result even when a message is present.
		assertFalse(new UserJsonParser().parserUserValiCodeJson(new UserValiCode(),
				"{\"result\":false,\"message\":\"忙\"}").getResult());
	}
}
