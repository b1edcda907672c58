/*
 * Turns GB2312-encoded XML response streams into book-related model objects, with one public
 * method per response type. Each method follows the same sequence: build a default result from its
 * arguments, create a SAX parser, switch off external entities, attach the matching handler, wrap
 * the stream in a GB2312 reader, parse, then take the handler's object and close the reader.
 * Checked parser, SAX and I/O exceptions are logged and not rethrown, so callers get an object
 * back instead of an exception and must read its fields to tell success from failure.
 */
package com.gallador.saxXml;

import android.util.Log;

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
import com.gallador.sax.bookSAXHandler.AddToBookmarkSAXHandler;
import com.gallador.sax.bookSAXHandler.BookCatalogSAXHandler;
import com.gallador.sax.bookSAXHandler.BookCommentListSAXHandler;
import com.gallador.sax.bookSAXHandler.BookContentSAXHandler;
import com.gallador.sax.bookSAXHandler.BookDetailSAXHandler;
import com.gallador.sax.bookSAXHandler.BookListByClassSAXHandler;
import com.gallador.sax.bookSAXHandler.BookListBySortSAXHandler;
import com.gallador.sax.bookSAXHandler.BookSearchListSAXHandler;
import com.gallador.sax.bookSAXHandler.BookmarkListSAXHandler;
import com.gallador.sax.bookSAXHandler.CommentBookSAXHandler;
import com.gallador.sax.bookSAXHandler.SubscribeBookChapterSAXHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Holds no fields; every method builds its own factory, parser and handler per call.
 */
public class BookSaxXml {
	/**
	 * 按分类获取
	 * @param thType 分类ID
	 * @param thPage 当前页
	 */
	public BookListByClass getBookListByClass(int thType, int thPage,InputStream in) {
		// Returned unchanged if parsing throws, so on failure the caller gets an object built only
		// from the requested category and page.
		BookListByClass book_list_by_class = new BookListByClass(thType, thPage);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			// Has to run before parse, while the reader is still idle; every public method here
			// makes this same call at the same point.
			disableExternalEntities(myReader);
			BookListByClassSAXHandler bookHandler=new BookListByClassSAXHandler(thType, thPage);
			myReader.setContentHandler(bookHandler);

			// Wrapping the bytes in a Reader fixes the decoding to GB2312: when an InputSource
			// carries a character stream, the parser reads those characters and does not decode by
			// any encoding declaration in the document.
			InputStreamReader input = new InputStreamReader(in, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			// The handler's object replaces the default only after parse returns normally; a parse
			// that throws leaves the default in place.
			book_list_by_class=bookHandler.getBookListByClass();
			// Closing the InputStreamReader also closes the caller's InputStream.
			input.close();
		} catch (ParserConfigurationException e) {
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		
		return book_list_by_class;
	}
	
	/**
	 * 按排序方式获取
	 * @param thPage 当前页
	 */
	public BookListBySort getBookListBySort(int type, int thPage,InputStream in) {
		// Same flow as getBookListByClass, with a sort type in place of the category and a
		// BookListBySort as result.
		BookListBySort book_list_by_sort = new BookListBySort(type, thPage);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			BookListBySortSAXHandler bookHandler=new BookListBySortSAXHandler(type, thPage);
			myReader.setContentHandler(bookHandler);

			InputStreamReader input = new InputStreamReader(in, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			book_list_by_sort=bookHandler.getBookListBySort();
			input.close();
		} catch (ParserConfigurationException e) {
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return book_list_by_sort;
	}
	
	/**
	 * Parses one page of search results; a failed parse returns a BookSearchList built only from
	 * key, order and page.
	 */
	public BookSearchList getBookSearchList(String key,int order,int thPage,InputStream in){
		BookSearchList book_search_list=new BookSearchList(key, order, thPage);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			BookSearchListSAXHandler bookHandler=new BookSearchListSAXHandler(key, order, thPage);
			myReader.setContentHandler(bookHandler);

			InputStreamReader input = new InputStreamReader(in, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			book_search_list=bookHandler.getBookSearchList();
			input.close();
		} catch (ParserConfigurationException e) {
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return book_search_list;
	}
	
	/**
	 * Parses the catalog response for viewBookID; note the handler exposes its result through
	 * getCatalog rather than a matching getter name.
	 */
	public BookCatalog getBookCatalog(int viewBookID,InputStream in){
		BookCatalog bookCatalog=new BookCatalog(viewBookID);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			BookCatalogSAXHandler bookHandler=new BookCatalogSAXHandler(viewBookID);
			myReader.setContentHandler(bookHandler);

			InputStreamReader input = new InputStreamReader(in, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			bookCatalog=bookHandler.getCatalog();
			input.close();
		} catch (ParserConfigurationException e) {
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return bookCatalog;
	}
	/**
	 * Returns status only: the caller's BookCommentList is handed to the handler, and this method
	 * returns the handler's ResultWithMessage rather than any list.
	 */
	public ResultWithMessage getBookCommentList(BookCommentList bcl,InputStream in) { 
		ResultWithMessage resultWithMessage = new ResultWithMessage();
		
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			BookCommentListSAXHandler bookHandler=new BookCommentListSAXHandler(bcl);
			myReader.setContentHandler(bookHandler);

			InputStreamReader input = new InputStreamReader(in, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			resultWithMessage = bookHandler.getResultWithMessage();
			input.close();
		} catch (ParserConfigurationException e) {
			// Each failure writes result "false" plus a message: parser and SAX errors share an
			// XML-parse-error text, while I/O errors get a server-error text.
			resultWithMessage.setResult("false");
			resultWithMessage.setMessage("xml解析出错");
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			resultWithMessage.setResult("false");
			resultWithMessage.setMessage("xml解析出错");
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			resultWithMessage.setResult("false");
			resultWithMessage.setMessage("服务器错误");
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return resultWithMessage;
	}

	/**
	 * Parses chapter text for viewChapterID under userToken; unlike the list getters, its failure
	 * paths mark the default result "false".
	 */
	public BookContentResult getBookContentResult(String userToken,int viewChapterID,InputStream in) {
		BookContentResult bookContentResult = new BookContentResult(userToken, viewChapterID);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			BookContentSAXHandler bookHandler=new BookContentSAXHandler(userToken, viewChapterID);
			myReader.setContentHandler(bookHandler);

			InputStreamReader input = new InputStreamReader(in, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			bookContentResult=bookHandler.getBookContentResult();
			input.close();
		} catch (ParserConfigurationException e) {
			bookContentResult.setResult("false");
			bookContentResult.setMessage("SAX 解析失败");
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			bookContentResult.setResult("false");
			bookContentResult.setMessage("SAX 解析失败");
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			// An I/O failure sets only the result flag, leaving the message as the default object
			// had it.
			bookContentResult.setResult("false");
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return bookContentResult;
	}
	
	/**
	 * Parses book details; failures are only logged, returning a BookDetail built from viewBookID
	 * alone.
	 */
	public BookDetail getBookDetail(int viewBookID,InputStream in) {
		BookDetail bookDetail = new BookDetail(viewBookID);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			BookDetailSAXHandler bookHandler=new BookDetailSAXHandler(viewBookID);
			myReader.setContentHandler(bookHandler);

			InputStreamReader input = new InputStreamReader(in, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			bookDetail=bookHandler.getBookDetail();
			input.close();
		} catch (ParserConfigurationException e) {
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return bookDetail;
	}

	/**
	 * Parses the reply to posting a comment; mCommentBook goes to the handler and the handler's
	 * status is returned.
	 */
	public ResultWithMessage getBookComment(CommentBook mCommentBook,
			InputStream inStream) {
		ResultWithMessage result = new ResultWithMessage();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			CommentBookSAXHandler bookHandler=new CommentBookSAXHandler(mCommentBook);
			myReader.setContentHandler(bookHandler);

			InputStreamReader input = new InputStreamReader(inStream, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			result=bookHandler.getResult();
			input.close();
		} catch (ParserConfigurationException e) {
			// Same status convention as getBookCommentList: "false" with a parse-error or
			// server-error message.
			result.setResult("false");
			result.setMessage("SAX xml解析出错");
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			result.setResult("false");
			result.setMessage("SAX xml解析出错");
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			result.setResult("false");
			result.setMessage("服务器错误");
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return result;
	}

	/**
	 * Here the caller's own AddToBookmark is the fallback: on failure it comes back as passed,
	 * otherwise the handler's object takes its place.
	 */
	public AddToBookmark getAddToBookMark(AddToBookmark mark,InputStream inStream) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			AddToBookmarkSAXHandler bookHandler=new AddToBookmarkSAXHandler(mark);
			myReader.setContentHandler(bookHandler);
			InputStreamReader input = new InputStreamReader(inStream, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			mark=bookHandler.getAddToBookmark();
			input.close();
		} catch (ParserConfigurationException e) {
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return mark;
	}

	/**
	 * Same pattern as getAddToBookMark: the caller's BookmarkList is returned on failure, the
	 * handler's getbList result on success.
	 */
	public BookmarkList getBookMarkList(BookmarkList bookList,
			InputStream inStream) {
	
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			BookmarkListSAXHandler bookHandler=new BookmarkListSAXHandler(bookList);
			myReader.setContentHandler(bookHandler);
			InputStreamReader input = new InputStreamReader(inStream, "GB2312");
			InputSource is = new InputSource(input);
			myReader.parse(is);
			bookList=bookHandler.getbList();
			input.close();
		} catch (ParserConfigurationException e) {
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return bookList;
	}

	public ResultWithMessage getSubscribeBook(SubscribeBookChapter sub,InputStream is) {
		ResultWithMessage result = new ResultWithMessage();
		// Starting at "false" means every failure path returns a negative status, though none of
		// them sets a message.
		result.setResult("false");
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader myReader = parser.getXMLReader();
			disableExternalEntities(myReader);
			SubscribeBookChapterSAXHandler bookHandler=new SubscribeBookChapterSAXHandler(sub);
			myReader.setContentHandler(bookHandler);
			InputStreamReader input = new InputStreamReader(is, "GB2312");
			// Needs its own name because the stream parameter is already called is.
			InputSource is_temp = new InputSource(input);
			myReader.parse(is_temp);
			result=bookHandler.getResult();
			input.close();
		} catch (ParserConfigurationException e) {
			
			Log.e(getClass().getSimpleName(),"ParserConfigurationException:"+e.toString());
		} catch (SAXException e) {
			
			Log.e(getClass().getSimpleName(),"SAXException:"+e.toString());
		}catch (IOException e) {
			Log.e(getClass().getSimpleName(),"IOException:"+e.toString());
		}
		return result;
	}

	// 关闭外部实体解析；解析器不支持该特性时忽略
	private static void disableExternalEntities(XMLReader reader) {
		// Each feature sits in its own try, so a parser that rejects the first setting still has
		// the second one attempted.
		try {
			// With this off, the parser does not pull in content from outside resources that the
			// document names as general entities.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (SAXException e) {
		}
		try {
			// Parameter entities are the DTD-level counterpart and are switched off separately.
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
	}
	
}
