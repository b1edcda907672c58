/*
 * Routes book requests to BookBusinessThread workers and their replies back to the registered
 * listener. A request case stores this controller under "control" and the reply id under
 * "reqidZHX", then starts one thread field of a new BookBusinessThread. The case for that reply id
 * copies result keys into a new Bundle and calls execute with the matching _BACK id. List replies
 * keep the key name "listsize" rather than renaming it.
 */
package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.Util.EnumMessageID;
import com.gallador.business.thread.BookBusinessThread;

import java.io.Serializable;

/**
 * Serializable is required because each request case passes this controller to putSerializable.
 */
public class BookController extends BaseController implements Serializable {

	/**
	 * Bundle of the current message; request cases add "control" and "reqidZHX" to it in place.
	 */
	Bundle bundle;
	/**
	 * New for each message, so each callback sees only the keys its own case copies.
	 */
	Bundle data;
	Context context;

	/**
	 * 用消息分发着将消息发送到数据层
	 */
	@Override
	protected void prcessMessage(Message msg) {
		// Only a Context or null can sit in msg.obj here; any other object makes this cast throw.
		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what) {
		case EnumMessageID.GetBookORIGINList:
			bundle.putSerializable("control", this);
			// This id must equal the id of the case below that reads the result.
			bundle.putInt("reqidZHX",
					EnumMessageID.GetBookORIGINLista);
			BookBusinessThread homeOriginThread = new BookBusinessThread(
					context, bundle);
			homeOriginThread.getBookHomeOriginData_Thread.start();
			break;
		case EnumMessageID.GetBookORIGINLista:
			// getInt returns 0 for a missing key, so an absent size counts as empty. Example:
			// listsize 20 forwards listsize 20 and "booklist"; listsize 0 forwards listsize 0 with
			// no "booklist" key.
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookORIGINList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookORIGINList_BACK, data);
			}
			break;
		case EnumMessageID.GetBookPUBLISHEDList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetBookPUBLISHEDLista);
			BookBusinessThread homePublishThread = new BookBusinessThread(
					context, bundle);
			homePublishThread.getBookHomePublishData_Thread.start();
			break;
		// Same size check as GetBookORIGINLista with its own _BACK id; the FULL, Click and Collect
		// replies below repeat it.
		case EnumMessageID.GetBookPUBLISHEDLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookPUBLISHEDList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookPUBLISHEDList_BACK, data);
			}
			break;
		case EnumMessageID.GetBookFULLList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookFULLLista);
			BookBusinessThread homeFullThread = new BookBusinessThread(
					context, bundle);
			homeFullThread.getBookHomeFullData_Thread.start();
			break;
		case EnumMessageID.GetBookFULLLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookFULLList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookFULLList_BACK, data);
			}
			break;
		case EnumMessageID.GetBookClickList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookClickLista);
			BookBusinessThread homeClickThread = new BookBusinessThread(
					context, bundle);
			homeClickThread.getBookHomeClickData_Thread.start();
			break;
		case EnumMessageID.GetBookClickLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookClickList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookClickList_BACK, data);
			}
			break;
		case EnumMessageID.GetBookCommentList:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCommentLista);
			BookBusinessThread homeCommentThread = new BookBusinessThread(
					context, bundle);
			homeCommentThread.getBookHomeCommentData_Thread.start();
			break;
		// No size check in this case: "listsize" and "booklist" are copied as delivered. If
		// neither key was set, the listener gets listsize 0 and a null booklist.
		case EnumMessageID.GetBookCommentLista:
			data.putInt("listsize",
					bundle.getInt("listsize"));
			data.putSerializable("booklist",
					bundle.getSerializable("booklist"));
			execute(EnumMessageID.GetBookCommentList_BACK, data);
			break;
		case EnumMessageID.GetBookCollectList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCollectLista);
			BookBusinessThread homeCollectThread = new BookBusinessThread(
					context, bundle);
			homeCollectThread.getBookHomeCollectData_Thread.start();
			break;
		case EnumMessageID.GetBookCollectLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize",
						bundle.getInt("listsize"));
				data.putSerializable("booklist",
						bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookCollectList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookCollectList_BACK, data);
			}
			break;
		case EnumMessageID.GetBookDetail:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookDetaila);
			BookBusinessThread bookDatailThread = new BookBusinessThread(
					context, bundle);
			bookDatailThread.getBookDatailData_Thread.start();
			break;
		// Detail and catalog replies both forward the key "book" under different _BACK ids, so the
		// listener tells them apart only by id.
		case EnumMessageID.GetBookDetaila:
			data.putSerializable("book",
					bundle.getSerializable("book"));
			execute(EnumMessageID.GetBookDetail_BACK, data);
			break;
		case EnumMessageID.GetBookCatalog:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCataloga);
			BookBusinessThread bookCatalogThread = new BookBusinessThread(
					context, bundle);
			bookCatalogThread.getBookBookCatalogData_Thread.start();
			break;
		case EnumMessageID.GetBookCataloga:
			data.putSerializable("book",
					bundle.getSerializable("book"));
			execute(EnumMessageID.GetBookCatalog_BACK, data);
			break;
		case EnumMessageID.GetBookCcontent:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCcontenta);
			BookBusinessThread bookContentThread = new BookBusinessThread(
					context, bundle);
			bookContentThread.getBookBookContentData_Thread.start();
			break;
		case EnumMessageID.GetBookCcontenta:
			data.putSerializable("content",
					bundle.getSerializable("content"));
			execute(EnumMessageID.GetBookCcontent_BACK, data);
			break;
		case EnumMessageID.GetBookCommentsList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCommentsLista);
			BookBusinessThread bookCommentListThread = new BookBusinessThread(
					context, bundle);
			bookCommentListThread.getBookCommentListData_Thread.start();
			break;
		// Comment-list replies forward "booklist" and "status" with no size check.
		case EnumMessageID.GetBookCommentsLista:
			data.putSerializable("booklist",
					bundle.getSerializable("booklist"));
			data.putSerializable("status",
					bundle.getSerializable("status"));
			execute(EnumMessageID.GetBookCommentsList_BACK, data);
			break;
		case EnumMessageID.GetBookPostComment:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookPostCommenta);
			BookBusinessThread bookPostCommentThread = new BookBusinessThread(
					context, bundle);
			bookPostCommentThread.getBookPostCommentData_Thread.start();
			break;
		case EnumMessageID.GetBookPostCommenta:
			data.putSerializable("comment",
					bundle.getSerializable("comment"));
			data.putSerializable("status",
					bundle.getSerializable("status"));
			execute(EnumMessageID.GetBookPostComment_BACK, data);
			break;
		case EnumMessageID.GetBookAddMark:
			bundle.putSerializable("control", this);
			// the response is handled by case 302102
			bundle.putInt("reqidZHX", EnumMessageID.GetBookAddMarka);
			BookBusinessThread bookAddBookMarkThread = new BookBusinessThread(
					context, bundle);
			bookAddBookMarkThread.getBookAddBookMarkata_Thread.start();
			break;
		case EnumMessageID.GetBookVip:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookVipa);
			BookBusinessThread bookUpDateMarkThread = new BookBusinessThread(
					context, bundle);
			bookUpDateMarkThread.getSubscribeBookData_Thread.start();
			break;
		// Forwards both "status" and "subbook" as delivered, without inspecting status first.
		case EnumMessageID.GetBookVipa:
			data.putSerializable("status",
					bundle.getSerializable("status"));
			data.putSerializable("subbook",
					bundle.getSerializable("subbook"));
			execute(EnumMessageID.GetBookVip_BACK, data);
			break;
		case EnumMessageID.GetBookSearchList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookSearchLista);
			BookBusinessThread bookSearchListThread = new BookBusinessThread(
					context, bundle);
			bookSearchListThread.getBookSearchListData_Thread.start();
			break;
		// Search results arrive under "list", not "booklist".
		case EnumMessageID.GetBookSearchLista:
			data.putSerializable("list",
					bundle.getSerializable("list"));
			execute(EnumMessageID.GetBookSearchList_BACK, data);
			break;
		case EnumMessageID.GetBookMarkList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetBookMarkLista);
			BookBusinessThread bookMarkListThread = new BookBusinessThread(
					context, bundle);
			bookMarkListThread.getBookMarkListData_Thread.start();
			break;
		case EnumMessageID.GetBookMarkLista:
			data.putSerializable("bookmark",
					bundle.getSerializable("bookmark"));
			execute(EnumMessageID.GetBookMarkList_BACK, data);
			break;
		// Reply case for GetBookAddMark. It forwards "bookmark" like GetBookMarkLista, but under
		// GetBookAddMark_BACK.
		case EnumMessageID.GetBookAddMarka:
			data.putSerializable("bookmark",
					bundle.getSerializable("bookmark"));
			execute(EnumMessageID.GetBookAddMark_BACK, data);
			break;
		// Ids with no case here are ignored, and no callback is made.
		default:
			break;
		}
	}

}
