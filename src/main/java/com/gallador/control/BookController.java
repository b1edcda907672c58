package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.business.thread.BookBusinessThread;

import java.io.Serializable;

/**
 * Book counterpart of BBSPostController. Codes ending 01 start a BookBusinessThread tagged with
 * the matching 02 reply code, and reply cases forward results to the listener.
 */
public class BookController extends BaseController implements Serializable {

	Bundle bundle;
	Bundle data;
	Context context;

	/**
	 * 用消息分发着将消息发送到数据层
	 */
	@Override
	protected void prcessMessage(Message msg) {
		// Fields are overwritten per message, and msg.obj must be the Context given to
		// sendRequest.
		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what) {
		case 300101:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					300102);
			BookBusinessThread homeOriginThread = new BookBusinessThread(
					context, bundle);
			homeOriginThread.getBookHomeOriginData_Thread.start();
			break;
		case 300102:
			// A zero or missing listsize sends listsize 0 with no booklist. Otherwise both are
			// sent, e.g. listsize 15.
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(300103, data);
			} else {
				data.putInt("listsize", 0);
				execute(300103, data);
			}
			break;
		case 300201:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					300202);
			BookBusinessThread homePublishThread = new BookBusinessThread(
					context, bundle);
			homePublishThread.getBookHomePublishData_Thread.start();
			break;
		case 300202:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(300203, data);
			} else {
				data.putInt("listsize", 0);
				execute(300203, data);
			}
			break;
		case 300301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 300302);
			BookBusinessThread homeFullThread = new BookBusinessThread(
					context, bundle);
			homeFullThread.getBookHomeFullData_Thread.start();
			break;
		case 300302:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(300303, data);
			} else {
				data.putInt("listsize", 0);
				execute(300303, data);
			}
			break;
		case 300401:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 300402);
			BookBusinessThread homeClickThread = new BookBusinessThread(
					context, bundle);
			homeClickThread.getBookHomeClickData_Thread.start();
			break;
		case 300402:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(300403, data);
			} else {
				data.putInt("listsize", 0);
				execute(300403, data);
			}
			break;
		case 300501:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 300502);
			BookBusinessThread homeCommentThread = new BookBusinessThread(
					context, bundle);
			homeCommentThread.getBookHomeCommentData_Thread.start();
			break;
		case 300502:
			// Unlike the other lists, this is forwarded without a zero check, so booklist may be
			// null when listsize is 0.
			data.putInt("listsize",
					bundle.getInt("listsize"));
			data.putSerializable("booklist",
					bundle.getSerializable("booklist"));
			execute(300503, data);
			break;
		case 300601:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 300602);
			BookBusinessThread homeCollectThread = new BookBusinessThread(
					context, bundle);
			homeCollectThread.getBookHomeCollectData_Thread.start();
			break;
		case 300602:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(300603, data);
			} else {
				data.putInt("listsize", 0);
				execute(300603, data);
			}
			break;
		case 300701:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 300702);
			BookBusinessThread bookDatailThread = new BookBusinessThread(
					context, bundle);
			bookDatailThread.getBookDatailData_Thread.start();
			break;
		case 300702:
			// Detail, catalog and content replies go to listener codes ending in 04 (300704,
			// 300804, 300904), not 03.
			data.putSerializable("book",
					bundle.getSerializable("book"));
			execute(300704, data);
			break;
		case 300801:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 300802);
			BookBusinessThread bookCatalogThread = new BookBusinessThread(
					context, bundle);
			bookCatalogThread.getBookBookCatalogData_Thread.start();
			break;
		case 300802:
			data.putSerializable("book",
					bundle.getSerializable("book"));
			execute(300804, data);
			break;
		case 300901:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 300902);
			BookBusinessThread bookContentThread = new BookBusinessThread(
					context, bundle);
			bookContentThread.getBookBookContentData_Thread.start();
			break;
		case 300902:
			data.putSerializable("content",
					bundle.getSerializable("content"));
			execute(300904, data);
			break;
		case 301001:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 301002);
			BookBusinessThread bookCommentListThread = new BookBusinessThread(
					context, bundle);
			bookCommentListThread.getBookCommentListData_Thread.start();
			break;
		case 301002:
			data.putSerializable("booklist",
					bundle.getSerializable("booklist"));
			data.putSerializable("status",
					bundle.getSerializable("status"));
			execute(301003, data);
			break;
		case 301101:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 301102);
			BookBusinessThread bookPostCommentThread = new BookBusinessThread(
					context, bundle);
			bookPostCommentThread.getBookPostCommentData_Thread.start();
			break;
		case 301102:
			data.putSerializable("comment",
					bundle.getSerializable("comment"));
			data.putSerializable("status",
					bundle.getSerializable("status"));
			execute(301103, data);
			break;
		case 301201:
			bundle.putSerializable("control", this);
			// the response is handled by case 302102
			bundle.putInt("reqidZHX", 302102);
			BookBusinessThread bookAddBookMarkThread = new BookBusinessThread(
					context, bundle);
			bookAddBookMarkThread.getBookAddBookMarkata_Thread.start();
			break;
		case 301301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 301302);
			BookBusinessThread bookUpDateMarkThread = new BookBusinessThread(
					context, bundle);
			bookUpDateMarkThread.getSubscribeBookData_Thread.start();
			break;
		case 301302:
			data.putSerializable("status",
					bundle.getSerializable("status"));
			data.putSerializable("subbook",
					bundle.getSerializable("subbook"));
			execute(301303, data);
			break;
		case 301401:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 301402);
			BookBusinessThread bookSearchListThread = new BookBusinessThread(
					context, bundle);
			bookSearchListThread.getBookSearchListData_Thread.start();
			break;
		case 301402:
			data.putSerializable("list",
					bundle.getSerializable("list"));
			execute(301403, data);
			break;
		case 301501:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					301502);
			BookBusinessThread bookMarkListThread = new BookBusinessThread(
					context, bundle);
			bookMarkListThread.getBookMarkListData_Thread.start();
			break;
		case 301502:
			// 301502 and 302102 both forward "bookmark" but under different listener codes: 301503
			// for the list, 301203 for the add.
			data.putSerializable("bookmark",
					bundle.getSerializable("bookmark"));
			execute(301503, data);
			break;
		case 302102:
			// Reply for the add-bookmark request 301201, reported to the listener as 301203
			// although it arrives on a 302xxx code.
			data.putSerializable("bookmark",
					bundle.getSerializable("bookmark"));
			execute(301203, data);
			break;
		default:
			break;
		}
	}

}
