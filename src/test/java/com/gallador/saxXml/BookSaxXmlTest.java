/*
 * Feeds hand-built XML responses for book lists, detail, catalog, chapter content, comments and
 * bookmarks through BookSaxXml and checks the model objects that come back. Each parse uses a
 * fresh BookSaxXml on bytes made by gb from BBSSaxXmlTest. Request values passed beside the bytes,
 * such as an order type or a comment list built beforehand, reach the result along with the parsed
 * fields.
 */
package com.gallador.saxXml;

import static com.gallador.saxXml.BBSSaxXmlTest.gb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallador.model.bookEntity.BookCatalog;
import com.gallador.model.bookEntity.BookChapter;
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.model.bookEntity.BookContentResult;
import com.gallador.model.bookEntity.BookDetail;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookListByClass;
import com.gallador.model.bookEntity.BookListBySort;
import com.gallador.model.bookEntity.BookSearchList;
import com.gallador.model.bookEntity.BookmarkList;
import com.gallador.model.bookEntity.CommentBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Book responses (GB2312 XML) through BookSaxXml and its handlers. */
@RunWith(RobolectricTestRunner.class)
public class BookSaxXmlTest {

	/**
	 * Shared list body: BookCount says 21 while only two Book elements follow, and the second has
	 * just an ID and a name, so the list parsers must count elements apart from the total and cope
	 * with missing fields.
	 */
	static final String BOOKS = "<BookCount>21</BookCount><PageSize>10</PageSize><PageCount>3</PageCount>"
			+ "<PageIndex>2</PageIndex><Book><BookID>8</BookID><BookName>长征</BookName><AuthorName>某人</AuthorName>"
			+ "<ViewCount>99</ViewCount><Score>5</Score><CommentNum>2</CommentNum><CollectNum>1</CollectNum>"
			+ "<BookCover>http://img.example/c8.jpg</BookCover></Book><Book><BookID>9</BookID><BookName>远航</BookName></Book>";

	@Test
	public void bookListsByClassSortAndSearch() throws Exception {
		BookListByClass byClass = new BookSaxXml().getBookListByClass(1, 2, gb("<xml><Result>true</Result>" + BOOKS + "</xml>"));
		// getCount is the number of parsed Book elements (2), not BookCount (21); the page count
		// comes from PageCount (3), not PageIndex (2).
		assertEquals(2, byClass.getCount());
		assertEquals(3, byClass.getPageCount());
		BookItemDetail first = (BookItemDetail) byClass.getObject(0);
		assertEquals("长征", first.getBookName());
		assertEquals("http://img.example/c8.jpg", first.getBookCoverUrl());

		// There is no Result element here, yet the list still parses.
		BookListBySort bySort = new BookSaxXml().getBookListBySort(2, 2, gb("<xml>" + BOOKS + "</xml>"));
		// BOOKS has no order element, so the 2 comes from the request arguments.
		assertEquals(2, bySort.getOrderType());
		assertEquals(99, ((BookItemDetail) bySort.getObject(0)).getViewCount());
		assertEquals(3, bySort.getPageCount());

		BookSearchList found = new BookSaxXml().getBookSearchList("长", 1, 1, gb("<xml>" + BOOKS + "</xml>"));
		// For the search list getItemsCount reports BookCount (21), whereas the class list's
		// getCount counted the two elements.
		assertEquals(21, found.getItemsCount());
		// The second book carries only an ID and a name and still gets its name.
		assertEquals("远航", found.getItems().get(1).getBookName());
	}

	@Test
	public void detailCatalogAndChapter() throws Exception {
		BookDetail detail = new BookSaxXml().getBookDetail(8, gb("<xml><Book><BookID>8</BookID><BookName>长征</BookName>"
				+ "<BookIntro>一部</BookIntro></Book></xml>"));
		assertEquals("一部", detail.getBookIntro());
		assertEquals(8, detail.getBookID());

		BookCatalog catalog = new BookSaxXml().getBookCatalog(8, gb("<xml><Volumes><Volume><VolumeInfo><VolumeID>1</VolumeID>"
				+ "<VolumeName>上卷</VolumeName></VolumeInfo><Chapters><Chapter><ChapterID>81</ChapterID>"
				+ "<ChapterTitle>第一章</ChapterTitle><VIPType>0</VIPType></Chapter><Chapter><ChapterID>82</ChapterID>"
				+ "<ChapterTitle>第二章</ChapterTitle><VIPType>1</VIPType></Chapter></Chapters></Volume></Volumes></xml>"));
		// Each Volume becomes one group and each Chapter inside it one item of that group, giving
		// one group of two here; getGroupItem(0, 1) is the second chapter, whose VIPType is 1.
		assertEquals(1, catalog.getGroupsCount());
		assertEquals(2, catalog.getGroupItemsCount(0));
		assertEquals(1, ((BookChapter) catalog.getGroupItem(0, 1)).getVipType());
		// getChapterName looks a chapter up by its ID, so 82 gives the second title.
		assertEquals("第二章", catalog.getChapterName(82));

		// A false result still carries the gold figures: UserGold 0 and ContentGold 5 are read as
		// ints.
		BookContentResult paid = new BookSaxXml().getBookContentResult("tok", 82, gb("<xml><Result>false</Result>"
				+ "<UserGold>0</UserGold><ContentGold>5</ContentGold><NovelGold>50</NovelGold></xml>"));
		assertFalse(paid.getResult());
		assertEquals(0, paid.getUserGold());
		assertEquals(5, paid.getContentGold());
		BookContentResult read = new BookSaxXml().getBookContentResult("tok", 81, gb("<xml><Result>true</Result>"
				+ "<Title>第一章</Title><Content>正文</Content><NextContentID>82</NextContentID></xml>"));
		assertTrue(read.getResult());
		// On success the chapter text from Content is returned through getMessage, and
		// NextContentID through getNextID.
		assertEquals("正文", read.getMessage());
		assertEquals(82, read.getNextID());
	}

	@Test
	public void commentsAndBookmarks() throws Exception {
		// The list is built with request values first and filled in place by getBookCommentList,
		// which returns a separate result object.
		BookCommentList comments = new BookCommentList(8, 0, 1);
		assertTrue(new BookSaxXml().getBookCommentList(comments, gb("<xml><CommentResult>true</CommentResult>"
				+ "<CommentCount>2</CommentCount><PageCount>1</PageCount><Comment><CommentID>3</CommentID>"
				+ "<UserName>甲</UserName><CommentContent>好书</CommentContent><CreateDate>2013-05-01</CreateDate>"
				+ "</Comment><Comment><CommentID>4</CommentID><CommentContent>一般</CommentContent></Comment></xml>")).getResult());
		// CommentCount and the number of Comment elements are both 2, so these checks do not tell
		// which one each getter reads.
		assertEquals(2, comments.getCount());
		assertEquals(2, comments.getItemsCount());
		assertEquals("好书", comments.getCommentItems().get(0).getCommentContent());
		assertEquals("一般", comments.getCommentItems().get(1).getCommentContent());

		CommentBook comment = new CommentBook("tok", 8, 0, "好书");
		// getBookComment accepts a CommentResult element for success and a Result with a Message
		// for failure, passing the message through.
		assertTrue(new BookSaxXml().getBookComment(comment, gb("<xml><CommentResult>true</CommentResult></xml>")).getResult());
		assertEquals("请先登录", new BookSaxXml().getBookComment(comment,
				gb("<xml><Result>false</Result><Message>请先登录</Message></xml>")).getMessage());

		// The bookmark list is passed in and returned; MarkURL is given but not checked.
		BookmarkList marks = new BookSaxXml().getBookMarkList(new BookmarkList("tok", 1), gb("<xml><MarkCount>1</MarkCount>"
				+ "<PageCount>1</PageCount><Mark><MarkID>6</MarkID><MarkTitle>长征 第一章</MarkTitle>"
				+ "<MarkURL>http://api.app.example/book/content.aspx?ChapterID=81</MarkURL></Mark></xml>"));
		assertEquals(1, marks.getCount());
		assertEquals("长征 第一章", marks.getBookmarkListItems().get(0).getMarkTitle());
		assertEquals(1, marks.getPageCount());
	}
}
