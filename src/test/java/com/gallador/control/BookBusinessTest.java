/*
 * End-to-end tests of the book requests through Calls.call, which sends a request from a new
 * BookController and waits for the matching answer code. The helpers wrap the pairs used
 * repeatedly: read covers chapter content (300901 answered as 300904) and buy covers chapter
 * purchases (301301 answered as 301303). Most tests make their own user with Calls.newUser,
 * because the server keeps its state for the whole run and new users start with no gold.
 */
package com.gallador.control;

import static com.gallador.control.Calls.args;
import static com.gallador.control.Calls.call;
import static com.gallador.control.Calls.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.model.bookEntity.AddToBookmark;
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.model.bookEntity.BookContentResult;
import com.gallador.model.bookEntity.BookmarkList;
import com.gallador.model.bookEntity.CommentBook;
import com.gallador.model.bookEntity.SubscribeBookChapter;
import com.gallador.model.userEntity.User;
import com.gallador.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Book jobs: BookController → BookBusinessThread → BookBusiness → server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookBusinessTest {

	/**
	 * request is the code sent and answer is the code whose Bundle is returned.
	 */
	private static Bundle book(int request, Bundle args, int answer) throws Exception {
		return call(new BookController(), request, args, answer);
	}

	/**
	 * Sends the token and chapter ID and returns the BookContentResult from the content entry;
	 * getResult tells whether the chapter opened.
	 */
	private static BookContentResult read(User user, int chapter) throws Exception {
		return (BookContentResult) book(300901, args("userToken", user.getUserToken(), "chapterID", chapter), 300904)
				.getSerializable("content");
	}

	private static boolean buy(User user, int book, int chapter, int type) throws Exception {
		// Wraps the purchase in a SubscribeBookChapter; type picks a single chapter or the whole
		// book, and success is read from the status entry.
		return status(book(301301, args("subbook", new SubscribeBookChapter(user.getUserToken(), book, chapter, type)), 301303))
				.getResult();
	}

	/**
	 * Traces the gold rule. Chapter 30103 costs 20 and a new user has 0, so both reading and a
	 * single buy fail. After 25 gold is credited the buy succeeds, leaving 25 - 20 = 5, which the
	 * answer for chapter 30104 reports while that unbought chapter stays closed.
	 */
	@Test
	public void vipChapterStaysClosedUntilBoughtAndBuyingNeedsGold() throws Exception {
		User user = Calls.newUser();
		BookContentResult closed = read(user, 30103);
		assertFalse(closed.getResult());
		assertEquals(0, closed.getUserGold());
		assertEquals(20, closed.getContentGold());
		assertFalse(buy(user, 301, 30103, SubscribeBookChapter.SINGLE));
		assertFalse(read(user, 30103).getResult());

		ServerStandIn.creditGold(user.getUserName(), 25);
		assertTrue(buy(user, 301, 30103, SubscribeBookChapter.SINGLE));
		BookContentResult open = read(user, 30103);
		assertTrue(open.getResult());
		assertTrue(open.getMessage().contains("暴风雪"));
		assertEquals(5, read(user, 30104).getUserGold());
		assertFalse(read(user, 30104).getResult());
	}

	/**
	 * FULLTEXT buys book 304 as a whole with 100 gold, and chapter 30402 then opens without a
	 * purchase of its own.
	 */
	@Test
	public void buyingTheWholeBookOpensEveryVipChapter() throws Exception {
		User user = Calls.newUser();
		ServerStandIn.creditGold(user.getUserName(), 100);
		assertTrue(buy(user, 304, 30402, SubscribeBookChapter.FULLTEXT));
		assertTrue(read(user, 30402).getResult());
	}

	@Test
	public void freeChapterNeedsNoLogin() throws Exception {
		// An empty token means no login; chapter 30101 is free, so it opens anyway.
		BookContentResult free = (BookContentResult) book(300901, args("userToken", "", "chapterID", 30101), 300904)
				.getSerializable("content");
		assertTrue(free.getResult());
		assertEquals("第一章 报到", free.getTitle());
	}

	@Test
	public void listsByClassAndByOrder() throws Exception {
		// listsize counts the first page's entries: two for class 1 and four for order 1.
		assertEquals(2, book(300101, args("typeID", 1, "page", 1), 300103).getInt("listsize"));
		assertEquals(4, book(300401, args("orderID", 1, "page", 1), 300403).getInt("listsize"));
	}

	@Test
	public void coverImageLoadsAndKeepsItsOperation() throws Exception {
		// Image loads go through ImageLoadController, and the answer carries back the operation
		// number that was sent along with the image bytes.
		Bundle answer = call(new ImageLoadController(), 500101, args("url", "http://img.book.example/cover/301.jpg", "operation", 7), 500103);
		assertEquals(7, answer.getInt("operation"));
		assertTrue(((ImageEntity) answer.getSerializable("image")).getBitmapBytes().length > 0);
	}

	@Test
	public void postedCommentAppearsInTheCommentList() throws Exception {
		User user = Calls.newUser();
		// newName makes the comment text unique, so matching item 0, the newest comment, proves it
		// is this post and not one stored by an earlier test.
		String text = "好看" + Calls.newName();
		assertTrue(status(book(301101, args("comment", new CommentBook(user.getUserToken(), 302, 30201, text)), 301103)).getResult());
		Bundle answer = book(301001, args("bookID", 302, "chapterID", 30201, "page", 1), 301003);
		assertTrue(status(answer).getResult());
		assertEquals(text, ((BookCommentList) answer.getSerializable("booklist")).getCommentItems().get(0).getCommentContent());
		// An unknown book gives a failed status rather than an empty list.
		assertFalse(status(book(301001, args("bookID", 999, "chapterID", 1, "page", 1), 301003)).getResult());
	}

	@Test
	public void addedBookmarkAppearsInTheBookmarkList() throws Exception {
		User user = Calls.newUser();
		AddToBookmark mark = (AddToBookmark) book(301201, args("bookmark", new AddToBookmark(user.getUserToken(), "海魂 第一章", 302, 30201)),
				301203).getSerializable("bookmark");
		assertTrue(mark.getResult());
		// The bookmark list is requested with the key usertoken in lower case, and it holds
		// exactly the one mark this new user added.
		BookmarkList marks = (BookmarkList) book(301501, args("usertoken", user.getUserToken(), "page", 1), 301503)
				.getSerializable("bookmark");
		assertEquals(1, marks.getCount());
		assertEquals("海魂 第一章", marks.getBookmarkListItems().get(0).getMarkTitle());
	}
}
