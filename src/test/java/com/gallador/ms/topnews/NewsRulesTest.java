/*
 * Checks, without Android, the parsing rules that the news jobs build on. JSON is built with
 * org.json and fed to the bean parsers. The tests cover list items and how they collapse by id, a
 * stored item round-tripping through toJson, the detail's rewrite of images into numbered asset
 * placeholders, and how ReplyList pages are merged or replaced. Two fields, hot_cmt_list in a
 * detail and new_cmt_list in a reply page, are shown to be required: parsing throws JSONException
 * without them.
 */
package com.gallador.ms.topnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.bean.NewsBeanList;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.bean.ReplyList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the news jobs rest on: list items, the article's HTML, reply paging. */
public class NewsRulesTest {

	private static JSONObject item(int id, String title) throws JSONException {
		// Builds one list item with every field the parser reads; the cover array holds a single
		// URL derived from the id.
		return new JSONObject().put("Id", id).put("Title", title).put("ShowTime", 1400000000L)
				.put("CommentCount", 3).put("ContentType", 11).put("CoverImgs", new JSONArray().put("http://img.example/" + id + ".jpg"));
	}

	@Test
	public void listItemsParseAndRepeatedIdsCollapseInOrder() throws JSONException {
		JSONObject page = new JSONObject().put("content_list",
				new JSONArray().put(item(7, "a")).put(item(8, "b")).put(item(7, "a again")));
		List<NewsBean> news = NewsBeanList.parse(page).getDataList();
		// The parser itself keeps all three entries; collapsing happens only in the set.
		assertEquals(3, news.size());
		assertEquals(1400000000L, news.get(0).getPublishTime().longValue());
		assertEquals(3, news.get(0).getCommentNum().intValue());
		assertEquals("http://img.example/7.jpg", news.get(0).getPicList().get(0));
		// NewsFragment de-duplicates through a LinkedHashSet: same id = same news, first one kept
		LinkedHashSet<NewsBean> set = new LinkedHashSet<NewsBean>(news);
		assertEquals(2, set.size());
		assertEquals("a", set.iterator().next().getTitle());
		// what the favourites store is read back the same
		NewsBean back = NewsBean.parse(news.get(1).toJson());
		assertEquals(news.get(1), back);
		assertEquals("b", back.getTitle());
		assertEquals(news.get(1).getPicList(), back.getPicList());
	}

	private static JSONObject detail(String html, boolean withHot) throws JSONException {
		// Adds the article HTML and one dig user to a list item. relevant_list holds one group
		// with one related item of id 9.
		JSONObject article = item(5, "t").put("OriginalContent", html).put("digUsers", new JSONArray()
				.put(new JSONObject().put("NickName", "n").put("HeaderIcon", "h")));
		JSONObject obj = new JSONObject().put("article_info", article).put("relevant_list", new JSONArray()
				.put(new JSONObject().put("type", 2).put("Name", "r").put("Item_List",
						new JSONArray().put(new JSONObject().put("Id", 9).put("Name", "related")))));
		return withHot ? obj.put("hot_cmt_list", new JSONArray()) : obj;
	}

	@Test
	public void detailRewritesImagesToNumberedPlaceholders() throws JSONException {
		NewsDetailBean d = NewsDetailBean.parse_2(detail(
				"<p>x</p><img src='http://i.example/1.jpg' width='10'><img src='http://i.example/2.gif'>", true));
		assertEquals(2, d.getContentList().size());
		assertEquals("http://i.example/1.jpg", d.getContentList().get(0).getImg());
		assertEquals("http://i.example/2.gif", d.getContentList().get(1).getImg());
		String body = d.getOriginalContent();
		// Every img src is replaced, so no original host stays in the body; the URLs survive only
		// in the content list, in document order.
		assertFalse(body.contains("i.example"));
		assertFalse(body.contains("width=\"10\""));
		assertTrue(body.contains("id=\"largepic0\""));
		assertTrue(body.contains("id=\"largepic1\""));
		// Each placeholder points at a bundled loading image and gets an id largepicN numbered
		// from 0.
		assertTrue(body.contains("src=\"file:///android_asset/img/small_loading0.png\""));
		// Only the gif, the second image, gets the 35% width style.
		assertTrue(body.contains("width:35%")); // the gif
		assertEquals("n", d.getUsersList().get(0).getNickName());
		assertEquals(9, d.getRelatedstemList().get(0).getDateList().get(0).getId());
		assertTrue(d.getVideoUrls().isEmpty());
		try {
			// Without hot_cmt_list the parser throws instead of returning a partial bean.
			NewsDetailBean.parse_2(detail("<p/>", false));
			fail("hot_cmt_list is required");
		} catch (JSONException expected) {
		}
	}

	/**
	 * Builds a reply page from the given ids, each with an empty nested ReplyList. The page index
	 * is set afterwards because the parsed JSON carries none.
	 */
	private static ReplyList page(int index, int... ids) throws JSONException {
		JSONArray list = new JSONArray();
		for (int id : ids) {
			list.put(new JSONObject().put("Id", id).put("Content", "c" + id).put("ReplyList", new JSONArray()));
		}
		ReplyList r = ReplyList.parse(new JSONObject().put("new_cmt_list", list));
		r.setPageIndex(index);
		return r;
	}

	@Test
	public void replyPagesAccumulateOrReplace() throws JSONException {
		ReplyList first = page(1, 1, 2);
		ReplyList held = new ReplyList();
		// clone copies the reference to the data list, not its items, so later changes show
		// through both holders.
		held.clone(first);
		assertSame(first.getDataList(), held.getDataList());
		// append adds page 2's one item to the shared list (2 + 1 = 3) and takes its page index.
		held.append(page(2, 3));
		assertEquals(3, held.getCount());
		assertEquals(2, held.getPageIndex());
		assertEquals(3, first.getCount()); // clone shares the list
		// append2 replaces the items with page 3's single one and also takes its index 3.
		held.append2(page(3, 4));
		assertEquals(1, held.getCount());
		assertEquals(3, held.getPageIndex());
		try {
			// An object without new_cmt_list is rejected with JSONException.
			ReplyList.parse(new JSONObject());
			fail("new_cmt_list is required");
		} catch (JSONException expected) {
		}
	}
}
