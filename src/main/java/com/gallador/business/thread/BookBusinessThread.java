/*
 * Runs book requests off the calling thread and reports each result to a BookController. The
 * constructor stores the context and request Bundle and builds a BookBusiness; the caller then
 * starts one of the public BaseBussinessThread fields. Each of these reads its parameters from the
 * request Bundle, calls one BookBusiness method, packs the result into a fresh Bundle and passes
 * it to sendBookDataThreadResult. That method forwards the Bundle to the controller named in the
 * request. Every inner thread removes itself from mThreads at the end of run, whether or not the
 * request Bundle was present.
 */
package com.gallador.business.thread;

import android.content.Context;
import android.os.Bundle;

import com.gallador.business.BookBusiness;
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

/**
 * 书籍业务
 * 业务线程的类，在控制层业务接口方法中实例化该线程，用来在线程中处理响应的子业务方法，防止堵塞主界面线程
 * 其中定义了一些子线程，用来处理不同的书籍业务
 * 其中还存在着一些私有方法，用来封装一些通用方法
 *
 */
public class BookBusinessThread extends Thread 
{




	BookController bookController;
	
	BookBusiness bookBusiness;
	
	
	Context context ;
	
	/**
	 * Holds the result Bundle. Each inner thread replaces this single field with a new Bundle
	 * before filling it, so all inner threads of one instance share it.
	 */
	Bundle bundle;
	
	/**
	 * Holds the request parameters plus the "control" controller and the "reqidZHX" request id.
	 * When it is null, no inner thread does any work.
	 */
	Bundle data;
	
	/**
	 * Field initializers run before the constructor body, but data and bookBusiness are read only
	 * inside run. These threads must therefore be started after construction.
	 */
	public BaseBussinessThread getBookHomeOriginData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// typeID defaults to 0 and page to 1 when the request lacks them.
				BookListByClass list =bookBusiness.getBookListByClassData(data.getInt("typeID",0),data.getInt("page",1));
				bundle.putSerializable("booklist", list);
				// A null list is still put into the Bundle, with listsize 0, so the controller is
				// answered either way.
				if (list!=null) {
					bundle.putInt("listsize", list.getCount());
				}else {
					bundle.putInt("listsize", 0);
				}
				sendBookDataThreadResult(data, bundle, context);
			}
			// Removal runs even when data is null.
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	public BaseBussinessThread getBookHomePublishData_Thread = new BaseBussinessThread()
	{
		public void run() {
			if(data!=null)
			{
				bundle = new Bundle();
				BookListByClass list =bookBusiness.getBookListByClassData(data.getInt("typeID",0),data.getInt("page",1));
				bundle.putSerializable("booklist", list);
				if (list!=null) {
					bundle.putInt("listsize", list.getCount());
				}else {
					bundle.putInt("listsize", 0);
				}
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	public BaseBussinessThread getBookHomeFullData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			if(data!=null)
			{
				bundle = new Bundle();
				BookListByClass list =bookBusiness.getBookListByClassData(data.getInt("typeID",0),data.getInt("page",1));
				bundle.putSerializable("booklist", list);
				if (list!=null) {
					bundle.putInt("listsize", list.getCount());
				}else {
					bundle.putInt("listsize", 0);
				}
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	public BaseBussinessThread getBookHomeClickData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// Sorted lists are keyed by orderID, which defaults to 0, instead of typeID.
				BookListBySort list =bookBusiness.getBookListBySortData(data.getInt("orderID",0),data.getInt("page",1));
				bundle.putSerializable("booklist", list);
				if (list!=null) {
					bundle.putInt("listsize", list.getCount());
				}else {
					bundle.putInt("listsize", 0);
				}
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	public BaseBussinessThread getBookHomeCommentData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				BookListBySort list =bookBusiness.getBookListBySortData(data.getInt("orderID",0),data.getInt("page",1));
				bundle.putSerializable("booklist", list);
				if (list!=null) {
					bundle.putInt("listsize", list.getCount());
				}else {
					bundle.putInt("listsize", 0);
				}
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	public BaseBussinessThread getBookHomeCollectData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				BookListBySort list =bookBusiness.getBookListBySortData(data.getInt("orderID",0),data.getInt("page",1));
				bundle.putSerializable("booklist", list);
				if (list!=null) {
					bundle.putInt("listsize", list.getCount());
				}else {
					bundle.putInt("listsize", 0);
				}
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	public BaseBussinessThread getBookSearchListData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// getString returns null when "key" is absent; type defaults to 0 and page to 1.
				BookSearchList list =bookBusiness.getBookSearchListData(data.getString("key"),data.getInt("type",0),data.getInt("page",1));
				bundle.putSerializable("list", list);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	
	public BaseBussinessThread getBookDatailData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// bookID defaults to 0 when missing.
				BookDetail book =bookBusiness.getBookDetailData(data.getInt("bookID",0));
				bundle.putSerializable("book", book);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	
	
	public BaseBussinessThread getBookBookCatalogData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				BookCatalog book =bookBusiness.getBookCatalogData(data.getInt("bookID",0));
				bundle.putSerializable("book", book);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	public BaseBussinessThread getBookBookContentData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// Reads the token under "userToken" with a capital T, unlike the bookmark list
				// thread.
				BookContentResult book =bookBusiness.getBookContentData(data.getString("userToken"),data.getInt("chapterID",0));
				bundle.putSerializable("content", book);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	

	public BaseBussinessThread getBookCommentListData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// chapterID defaults to 1 here, not 0. The list is built locally and passed to
				// getBookCommentListData, which returns only a status. The same list object is
				// then sent, with listsize taken from its getCount.
				BookCommentList book =new BookCommentList(data.getInt("bookID",0),data.getInt("chapterID",1),data.getInt("page",1));
				ResultWithMessage message =bookBusiness.getBookCommentListData(book);
				bundle.putSerializable("booklist", book);
				bundle.putInt("listsize", book.getCount());
				bundle.putSerializable("status", message);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	public BaseBussinessThread getBookPostCommentData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// The comment arrives as a Serializable and goes back together with the status
				// returned for it.
				CommentBook mComment =(CommentBook) data.getSerializable("comment");
				ResultWithMessage message =bookBusiness.getBookCommentData(mComment);
				bundle.putSerializable("comment", mComment);
				bundle.putSerializable("status", message);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	
	public BaseBussinessThread getBookAddBookMarkata_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				AddToBookmark mComment =(AddToBookmark) data.getSerializable("bookmark");
				// Replaces the request bookmark with whatever getAddToBookMarkData returns before
				// sending it back.
				mComment =bookBusiness.getAddToBookMarkData(mComment);
				bundle.putSerializable("bookmark", mComment);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	public BaseBussinessThread getBookMarkListData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				// The token key here is lower-case "usertoken".
				BookmarkList BookmarkList =bookBusiness.getBookMarkListData(data.getString("usertoken"),data.getInt("page",1));
				bundle.putSerializable("bookmark", BookmarkList);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	public BaseBussinessThread getSubscribeBookData_Thread = new BaseBussinessThread()
	{
	
		public void run() {
			
			if(data!=null)
			{
				bundle = new Bundle();
				SubscribeBookChapter mSub =(SubscribeBookChapter) data.getSerializable("subbook");
				// As with comments, the subscription object goes back together with its status.
				ResultWithMessage message =bookBusiness.getSubscribeBookData(mSub);
				bundle.putSerializable("subbook", mSub);
				bundle.putSerializable("status", message);
				sendBookDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	
	
	
	
	
	
	/**
	 * 构造函数。初始化
	 * @param con
	 * @param data
	 */
	public BookBusinessThread(Context con,Bundle data)
	{
		context = con;
		this.data = data;
		// Each instance gets its own BookBusiness, built from the caller's context.
		bookBusiness = new BookBusiness(con);
	}
	
	
	
	
	
	/**
	 * 
	 * 添加一个私有方法，用来在线程中发送给控制层请求结果数据
	 * @param data
	 * @param bundle
	 * @param context
	 */
	private void sendBookDataThreadResult(Bundle data,Bundle bundle,Context context)
	{
		// getInt returns 0 when "reqidZHX" is absent, so 0 means no request id and nothing is
		// sent. For example, reqidZHX 7 with a controller present calls sendRequest(7, bundle,
		// context).
		int reqinZHX ;
		if(data!=null)
		{
			// The controller travels inside the request Bundle as a Serializable.
			bookController = (BookController)data.getSerializable("control");
			reqinZHX = data.getInt("reqidZHX");
			if (bookController!=null&&reqinZHX!=0) {
				bookController.sendRequest(reqinZHX, bundle, context);
			}
		}
	}
	
	
}
