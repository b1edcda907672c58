/*
 * Feeds GB2312-encoded forum responses to BBSSaxXml and checks the entities each getter builds:
 * the forum tree, thread lists with paging, home page headlines, images and books, and the results
 * of posting, replying and page counting. The helper gb prepends an XML declaration naming gb2312
 * and encodes with the same charset, so the parser has to decode by the declared encoding. The
 * helper thread builds one Thread element with a fixed author, date and counts, and the list tests
 * reuse it. Broken or non-XML input is expected to give empty lists or a false result rather than
 * an exception.
 */
package com.gallador.saxXml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.HeadBookList;
import com.gallador.model.bbsEntity.HomeEssencePostList;
import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.PostInForumList;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostPageCount;
import com.gallador.model.bbsEntity.PostPost;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.bbsEntity.TopImagePostOfHomepage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forum responses (GB2312 XML) through BBSSaxXml. */
@RunWith(RobolectricTestRunner.class)
public class BBSSaxXmlTest {

	static InputStream gb(String xml) throws Exception {
		// The declaration and the byte encoding must agree or the Chinese text would not read
		// back, and callers pass XML without a declaration of their own.
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"gb2312\"?>" + xml).getBytes("GB2312"));
	}

	static String thread(int id, String title) {
		// ViewCount 12 and PostCount 3 are fixed, so assertions on them hold for any thread built
		// here.
		return "<Thread><ThreadID>" + id + "</ThreadID><Title>" + title + "</Title><AuthorName>老兵</AuthorName>"
				+ "<PubDate>2013-05-01</PubDate><ViewCount>12</ViewCount><PostCount>3</PostCount></Thread>";
	}

	@Test
	public void forumTreeGroupsForumsAndSkipsForum67() throws Exception {
		BlockTree tree = new BBSSaxXml().getBBSBlockTree(gb("<xml><ForumGroups>"
				+ "<ForumGroup><ForumGroupID>1</ForumGroupID><ForumGroupName>军事</ForumGroupName><Forums>"
				+ "<Forum><ForumID>5</ForumID><ForumName>陆军</ForumName></Forum>"
				+ "<Forum><ForumID>67</ForumID><ForumName>隐藏</ForumName></Forum></Forums></ForumGroup>"
				+ "<ForumGroup><ForumGroupID>2</ForumGroupID><ForumGroupName>历史</ForumGroupName><Forums>"
				+ "<Forum><ForumID>9</ForumID><ForumName>古代</ForumName></Forum></Forums></ForumGroup>"
				+ "</ForumGroups></xml>"));
		// Two groups remain, but the first keeps only forum 5, because the forum with ID 67 is
		// dropped while the groups are built.
		assertEquals(2, tree.getCount());
		assertEquals("军事", tree.getTrees().get(0).getBlockName());
		assertEquals(1, tree.getTrees().get(0).getForums().size());
		assertEquals("陆军", tree.getTrees().get(0).getForums().get(0).getForumName());
		assertEquals(9, tree.getTrees().get(1).getForums().get(0).getForumID());
	}

	@Test
	public void threadListsCarryPagingItemsAndForum() throws Exception {
		String body = "<Result>true</Result><BaseInfo><ForumID>5</ForumID><ForumName>陆军</ForumName>"
				+ "<ThreadCount>41</ThreadCount><PageSize>20</PageSize><PageCount>3</PageCount><PageIndex>2</PageIndex>"
				+ "</BaseInfo><ListContent>" + thread(101, "坦克") + thread(102, "火炮") + "</ListContent>";
		// The page count 3 comes from BaseInfo. Each Thread becomes a PostItemDetail that is
		// reached through getObject, hence the cast.
		PostInForumList list = new BBSSaxXml().getBBSPostInForumList(5, 2, gb("<xml>" + body + "</xml>"));
		assertEquals("陆军", list.getBelongForum().getForumName());
		assertEquals(3, list.getPageCount());
		assertEquals(2, list.getCurrentPage());
		assertEquals(2, list.getCount());
		PostItemDetail first = (PostItemDetail) list.getObject(0);
		assertEquals(101, first.getPostID());
		assertEquals("坦克", first.getTitle());
		assertEquals("老兵", first.getAuthorName());
		assertEquals(12, first.getViewCount());

		// The same body is parsed as essence posts: ThreadCount 41 becomes the item count, and
		// threads keep their order.
		HomeEssencePostList essence = new BBSSaxXml().getHomeEssencePostList(1, gb("<xml>" + body + "</xml>"));
		assertEquals("火炮", essence.getPostItemDetialList().get(1).getTitle());
		assertEquals(41, essence.getBasePostListDetail().getItemsCount());

		// a broken response gives an empty list of the asked page, not a partial one
		PostInForumList broken = new BBSSaxXml().getBBSPostInForumList(5, 2, gb("<xml><ListContent>" + thread(1, "a")));
		// Even the one complete Thread before the cut is not kept.
		assertEquals(0, broken.getCount());
	}

	@Test
	public void homePageListsHeadlinesTopImagesPicturesAndBooks() throws Exception {
		// TopListContent and ListContent are read apart. Top entries become TopImagePostOfHomepage
		// items with title, Image and LinkUrl, while only ListContent threads count toward the
		// list.
		HotPostList hot = new BBSSaxXml().getBBSHotPostList(1, gb("<xml><Result>true</Result>"
				+ "<BaseInfo><PageCount>4</PageCount></BaseInfo>"
				+ "<TopListContent><Thread><Title>航母</Title><Image>http://img.example/a.jpg</Image>"
				+ "<LinkUrl>http://bbs.example/t/1</LinkUrl></Thread></TopListContent>"
				+ "<ListContent>" + thread(7, "头条") + "</ListContent></xml>"));
		assertEquals(4, hot.getPageCount());
		assertEquals(1, hot.getCount());
		assertEquals("头条", ((PostItemDetail) hot.getObject(0)).getTitle());
		TopImagePostOfHomepage top = hot.getTopImagePostOfHomepageList().get(0);
		assertEquals("航母", top.getTitle());
		assertEquals("http://img.example/a.jpg", top.getImageUrl());
		assertEquals("http://bbs.example/t/1", top.getLinkedUrl());

		String pics = "<Thread><ThreadID>31</ThreadID><Title>图一</Title><Pics>http://img.example/1.jpg</Pics></Thread>"
				+ "<Thread><ThreadID>32</ThreadID><Title>图二</Title><Pics>http://img.example/2.jpg</Pics></Thread>";
		// Pics supplies each entry's picture; this input has no Result or BaseInfo and both
		// entries still load, while getBBSImagePostList below takes its page count from BaseInfo.
		HomeImageList images = new BBSSaxXml().getHomeHeadLineImageList(gb("<xml><ListContent>" + pics + "</ListContent></xml>"));
		assertEquals(2, images.getDetailList().size());
		assertEquals("http://img.example/2.jpg", images.getDetailList().get(1).getPicture());
		ImagePostList photos = new BBSSaxXml().getBBSImagePostList(2, gb("<xml><Result>true</Result><BaseInfo>"
				+ "<PageCount>5</PageCount></BaseInfo><ListContent>" + pics + "</ListContent></xml>"));
		assertEquals(5, photos.getPageCount());
		assertEquals(31, photos.getDetailList().get(0).getPostID());

		// Book elements sit directly under xml; BookID goes on the item, while author and view
		// count go on its detail.
		HeadBookList books = new BBSSaxXml().getBBSHeadBookList(gb("<xml><Book><BookID>8</BookID><Title>长征</Title>"
				+ "<AuthorName>某人</AuthorName><ViewCount>99</ViewCount></Book></xml>"));
		assertEquals(8, books.getItems().get(0).getBookID());
		assertEquals("某人", books.getItems().get(0).getDetail().getAuthorName());
		assertEquals(99, books.getItems().get(0).getDetail().getViewCount());
	}

	@Test
	public void postingRepliesAndPageCountResults() throws Exception {
		PostPost post = new PostPost("题", "文", 5, "tok", 1);
		ResultWithMessage posted = new BBSSaxXml().getPostThread(post,
				gb("<xml><Result>true</Result><Message>发表成功</Message><ThreadID>555</ThreadID></xml>"));
		assertTrue(posted.getResult());
		assertEquals("发表成功", posted.getMessage());

		QuotedReplyPost reply = new QuotedReplyPost(3, "顶", 555, "tok");
		// Result is also read in capitalised form: False parses to false and True to true.
		ResultWithMessage replied = new BBSSaxXml().getReplyPostThread(reply,
				gb("<xml><Result>False</Result><Message>请先登录</Message></xml>"));
		assertFalse(replied.getResult());
		assertEquals("请先登录", replied.getMessage());
		replied = new BBSSaxXml().getReplyPostThread(reply,
				gb("<xml><Result>True</Result><ThreadID>555</ThreadID><PostID>9001</PostID></xml>"));
		assertTrue(replied.getResult());
		// A successful reply writes the returned PostID 9001 back into the QuotedReplyPost that
		// was passed in.
		assertEquals(9001, reply.getPostID());

		// PageCount sits directly under xml here, not inside BaseInfo.
		PostPageCount count = new BBSSaxXml().getPostPageCount(555, gb("<xml><Result>true</Result><PageCount>6</PageCount></xml>"));
		assertEquals(6, count.getPageCount());
		// Input that is not XML gives a false result instead of an exception.
		assertFalse(new BBSSaxXml().getPostThread(post, gb("not xml")).getResult());
	}
}
