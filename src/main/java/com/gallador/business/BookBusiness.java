/*
 * Fetches book data from a remote HTTP API in GB2312 and turns the XML replies into model objects
 * through BookSaxXml. Query methods put their arguments into a query string and pass both the
 * arguments and the reply stream to the parser. Post methods send an entity object, then turn the
 * reply string back into GB2312 bytes so the stream-based parser can read it. Each call makes its
 * own parser. The only state the methods share is the MyHttpTool made in the constructors.
 * Exceptions are caught and printed, so callers get null, a default object or a result of "false"
 * instead of an exception.
 */
package com.gallador.business;

import android.content.Context;

import com.gallador.control.BookController;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.AddToBookmark;
import com.gallador.model.bookEntity.BookCatalog;
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.model.bookEntity.BookContentResult;
import com.gallador.model.bookEntity.BookDetail;
import com.gallador.model.bookEntity.BookListByClass;
import com.gallador.model.bookEntity.BookListBySort;
import com.gallador.model.bookEntity.BookSearchList;
import com.gallador.model.bookEntity.BookmarkList;
import com.gallador.model.bookEntity.CommentBook;
import com.gallador.model.bookEntity.SubscribeBookChapter;
import com.gallador.net.IPostObject;
import com.gallador.net.MyHttpTool;
import com.gallador.saxXml.BookSaxXml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

public class BookBusiness {
	Context context;
	BookController con;
	/**
	 * Made once per instance by both constructors and reused for every request this object sends.
	 */
	MyHttpTool netTool;

	public BookBusiness(Context con, BookController controller) {
		this.context = con;
		this.con=controller;
		netTool = new MyHttpTool();
	}

	/**
	 * Leaves the controller field null.
	 */
	public BookBusiness(Context con) {
		this.context = con;
		netTool = new MyHttpTool();
	}

	/**
	 * thType and thPage go both into the query and to the parser, so the parser can label the list
	 * it builds. Returns null if the request or the parsing throws.
	 */
	public BookListByClass getBookListByClassData(int thType, int thPage) {
		BookListByClass list = null;
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/list.aspx?ListType="+thType+"&PageIndex=" + thPage);
			BookSaxXml sax = new BookSaxXml();
			list = sax.getBookListByClass(thType,thPage,in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Same shape as getBookListByClassData, with the order type in place of the list type. Returns
	 * null on failure.
	 */
	public BookListBySort getBookListBySortData(int thOrder, int thPage) {
		BookListBySort list = null;
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/order.aspx?OrderType="+thOrder+"&PageIndex=" + thPage);
			BookSaxXml sax = new BookSaxXml();
			list = sax.getBookListBySort(thOrder,thPage,in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * The keyword is URL-encoded as GB2312 to match the charset the reply is read in. A null key
	 * makes URLEncoder.encode throw, and the method returns null.
	 */
	public BookSearchList getBookSearchListData(String thKey,int thType, int thPage) {
		BookSearchList list = null;
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/search.aspx?KeyWord="+URLEncoder.encode(thKey, "GB2312")+"&SearchType="+thType+"&PageIndex=" + thPage);
			BookSaxXml sax = new BookSaxXml();
			list = sax.getBookSearchList(thKey,thType,thPage, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns null when the detail can't be fetched or parsed.
	 */
	public BookDetail getBookDetailData(int bookID) {
		BookDetail book = null;
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/bookdetail.aspx?BookID="+bookID);
			BookSaxXml sax = new BookSaxXml();
			book = sax.getBookDetail(bookID, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}
	public BookCatalog getBookCatalogData(int bookID) {
		BookCatalog book = null;
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/directory.aspx?BookID="+bookID);
			BookSaxXml sax = new BookSaxXml();
			book = sax.getBookCatalog(bookID, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}
	/**
	 * The token and chapter id are passed to the parser along with the stream, so the result
	 * carries the request that produced it.
	 */
	public BookContentResult getBookContentData(String userToken,
			int chapterID) {
		BookContentResult book = null;
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/content.aspx?ChapterID="+chapterID+"&UserToken="+userToken);
			BookSaxXml sax = new BookSaxXml();
			book = sax.getBookContentResult(userToken, chapterID, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}
	/**
	 * The caller's BookCommentList supplies the book id, chapter id and page, and the parser fills
	 * it in place. On an exception the fresh ResultWithMessage comes back with no result set.
	 */
	public ResultWithMessage getBookCommentListData(BookCommentList book) {
		ResultWithMessage message=new ResultWithMessage();
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/commentlist.aspx?BookID="+book.getViewBookID()+"&ChapterID="+book.getViewChapterID()+"&PageIndex="+book.getCurrentPage());
			BookSaxXml sax = new BookSaxXml();
			message = sax.getBookCommentList(book, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * A null or empty reply counts as no response and sets result "false". A thrown exception sets
	 * "false" with a different message, so the two cases can be told apart.
	 */
	public ResultWithMessage getBookCommentData(CommentBook mComment) {
		ResultWithMessage message = new ResultWithMessage();
		IPostObject mEntity = mComment;
		try {
			String con=netTool.postGB2312("http://api.app.example/book/comment.aspx", mEntity);
			if(con!=null&&!con.equals(""))
			{
				// The parser reads streams, so the reply string is encoded back to GB2312 bytes.
				InputStream in = new ByteArrayInputStream(con.getBytes("GB2312"));
				BookSaxXml sax = new BookSaxXml();
				message = sax.getBookComment(mComment, in);
			}
			else
			{
				message.setMessage("服务器无响应！");
				message.setResult("false");
			}
		} catch (Exception e) {
			message.setResult("false");
			message.setMessage("服务器错误");
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * Returns the caller's object, or the one the parser returns. Only a null reply gets "false"
	 * here, so an empty string still goes to the parser. On an exception the object keeps whatever
	 * result it already held.
	 */
	public AddToBookmark getAddToBookMarkData(AddToBookmark mComment) {
		try {
			String con=netTool.postGB2312("http://api.app.example/book/mark.aspx", mComment);
			BookSaxXml sax = new BookSaxXml();
			if(con!=null)
			{
				InputStream in = new ByteArrayInputStream(con.getBytes("GB2312"));
				mComment = sax.getAddToBookMark(mComment, in);
			}
			else
			{
				mComment.setResult("false");
				mComment.setMessage("服务器错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mComment;
	}
	public BookmarkList getBookMarkListData(String userToken, int thPage) {
		// Built before the request so the caller gets a non-null list carrying the token and page
		// even when fetching fails.
		BookmarkList markList=new BookmarkList(userToken,thPage);
		try {
			InputStream in = netTool
					.getGB2312("http://api.app.example/book/bookmark.aspx?UserToken="+userToken+"&PageIndex="+thPage);
			BookSaxXml sax = new BookSaxXml();
			markList = sax.getBookMarkList(markList,in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return markList;
	}
	/**
	 * A null reply sets "false". An exception leaves the returned message with no result set.
	 */
	public ResultWithMessage getSubscribeBookData(SubscribeBookChapter mSub) {
		
		ResultWithMessage message=new ResultWithMessage();
		try {
			String con=netTool
				.postGB2312("http://api.app.example/book/subscribevip.aspx", mSub);
		
			BookSaxXml sax=new BookSaxXml();
			if(con!=null)
			{
				
				InputStream in = new ByteArrayInputStream(con.getBytes("GB2312"));
				message = sax.getSubscribeBook(mSub, in);
			}
			else
			{
				message.setResult("false");
				message.setMessage("服务器错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
}
