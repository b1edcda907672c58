/*
 * Routes forum, home-feed and image requests to background worker threads and routes their results
 * back to the registered listener. A caller posts a request id with a Context and a Bundle through
 * sendRequest. prcessMessage, running on the handler's thread, tags that Bundle with this
 * controller and a reply id, then starts one thread field of a new BBSPostBusinessThread or
 * ImageLoadThread. Each reply id has its own case, which copies selected keys from the incoming
 * Bundle into a fresh one and hands it to execute with a matching _BACK id. The three fields are
 * overwritten on every message and hold only the latest message's values.
 */
package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.Util.EnumMessageID;
import com.gallador.business.thread.BBSPostBusinessThread;
import com.gallador.business.thread.ImageLoadThread;

import java.io.Serializable;

/**
 * Must stay Serializable, because every request case passes this controller to putSerializable
 * under "control", and that method only accepts Serializable values.
 */
public class BBSPostController extends BaseController implements Serializable {

	/**
	 * Bundle of the message being handled; request cases add keys to it in place before handing it
	 * to the worker.
	 */
	Bundle bundle;
	/**
	 * Built fresh for each message; reply cases fill it with only the keys the listener needs.
	 */
	Bundle data;
	/**
	 * Taken from msg.obj, where sendRequest puts the caller's Context; a message posted another
	 * way must carry a Context or null there, since any other object makes the cast throw.
	 */
	Context context;
	/**
	 * 用消息分发着将消息发送到数据层
	 */
	@Override
	protected void prcessMessage(Message msg) {
		context=(Context) msg.obj;
		bundle= msg.getData();
		// A new Bundle each time, so keys from an earlier reply never leak into the next callback.
		data=new Bundle();
		switch (msg.what) {
		// Pattern shared by every request case: store "control" and the reply id under "reqidZHX",
		// then start one named thread field. The case returns at once, before any data exists.
		case EnumMessageID.GetBBSTree:
			bundle.putSerializable("control", this);
			// GetBBSTreea must stay equal to the id of the case below that reads the tree result,
			// or that result is never repackaged.
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSTreea);
			BBSPostBusinessThread treeThread=new BBSPostBusinessThread(context,bundle);
			treeThread.getBBSBlockTreeData_Thread.start();
			break;
		case EnumMessageID.GetBBSTreea:
			// Bundle.getInt yields 0 for a missing key, so an absent "treesize" takes the empty
			// branch. Example: treesize 12 gives tree_close 12 plus the "tree" object; treesize 0
			// gives tree_close 0 and no "tree" key at all.
			if(bundle.getInt("treesize")!=0)
			{
				data.putInt("tree_close", bundle.getInt("treesize"));
			data.putSerializable("tree", bundle.getSerializable("tree"));
			execute(EnumMessageID.GetBBSTree_BACK, data);
			}
			else 
			{
				data.putInt( "tree_close", 0) ;
				execute(EnumMessageID.GetBBSTree_BACK, data) ;
			}
			break;
		case EnumMessageID.GetBBSList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSLista);
			BBSPostBusinessThread listThread=new BBSPostBusinessThread(context,bundle);
			listThread.getBBSPostListData_Thread.start();
			break;
		// Same size check as the tree case. "listsize" is renamed to "list_close", and "postlist"
		// is copied only when the size is non-zero.
		case  EnumMessageID.GetBBSLista:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(EnumMessageID.GetBBSList_BACK,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(EnumMessageID.GetBBSList_BACK,data);
			}
			
			break;
		// Uses the same reply id as GetBBSList but starts a different thread field. Both requests
		// therefore finish in the GetBBSLista case, and the listener cannot tell them apart by id.
		case EnumMessageID.GetBBSList_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSLista);
			BBSPostBusinessThread listRefThread=new BBSPostBusinessThread(context,bundle);
			listRefThread.getBBSPostListRef_Data_Thread.start();
			break;
		case EnumMessageID.GetBBSPost:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSPosta);
			BBSPostBusinessThread postCacheThread=new BBSPostBusinessThread(context,bundle);
			postCacheThread.getBBSPostContentCacheData_Thread.start();
			break;
		// No size check here: "post" and "page" are copied as they arrive, and getSerializable
		// gives null for any key the reply lacks.
		case EnumMessageID.GetBBSPosta:
			data.putSerializable("post",bundle.getSerializable("post"));
			data.putSerializable("page", bundle.getSerializable("page"));
			execute(EnumMessageID.GetBBSPost_BACK,data);
			break;
		// Shares reply id GetBBSPosta with GetBBSPost but starts a different thread field of the
		// business object.
		case EnumMessageID.GetBBSPost_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSPosta);
			BBSPostBusinessThread postContentThread=new BBSPostBusinessThread(context,bundle);
			postContentThread.getBBSPostContentData_Thread.start();
			break;
			
		case EnumMessageID.GetBBSPost1:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSPosta1);
			BBSPostBusinessThread postCacheThread1=new BBSPostBusinessThread(context,bundle);
			postCacheThread1.getBBSPostContentCacheData_Thread1.start();
			break;
		// Emits the same GetBBSPost_BACK id as GetBBSPosta, but with a "detail" key instead of
		// "post" and "page". A listener for that id has to check which keys are present.
		case EnumMessageID.GetBBSPosta1:
			data.putSerializable("detail", bundle.getSerializable("detail"));
			execute(EnumMessageID.GetBBSPost_BACK,data);
			break;
		case EnumMessageID.GetBBSPostThread:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSPostThreada);
			BBSPostBusinessThread postThreadThread=new BBSPostBusinessThread(context,bundle);
			postThreadThread.getBBSPostThreadData_Thread.start();
			break;
		// Post and reply-thread results forward the same two keys, "post" and "status", under
		// separate _BACK ids.
		case EnumMessageID.GetBBSPostThreada:
			data.putSerializable("post", bundle.getSerializable("post"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetBBSPostThread_BACK,data);
			break;	
			
		case EnumMessageID.GetBBSReplyThread:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSReplyThreada);
			BBSPostBusinessThread replyPostThreadThread=new BBSPostBusinessThread(context,bundle);
			replyPostThreadThread.getBBSReplyPostThreadData_Thread.start();
			break;
		case EnumMessageID.GetBBSReplyThreada:
			data.putSerializable("post", bundle.getSerializable("post"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetBBSReplyThread_BACK,data);
			break;	
		case EnumMessageID.GetBBSReplyMyThread:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSReplyMyThreada);
			BBSPostBusinessThread replyMyThread=new BBSPostBusinessThread(context,bundle);
			replyMyThread.getBBSReply_myThread.start();
			break;
		case EnumMessageID.GetBBSReplyMyThreada:
			data.putSerializable("replies", bundle.getSerializable("replies"));
			execute(EnumMessageID.GetBBSReplyMyThread_BACK,data);
			break;	
		case EnumMessageID.GetBBSReplyTopThread:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetBBSReplyTopThreada);
			BBSPostBusinessThread replyTopThread=new BBSPostBusinessThread(context,bundle);
			replyTopThread.getBBSReply_topThread.start();
			break;
		// Only "status" is forwarded for this request.
		case EnumMessageID.GetBBSReplyTopThreada:
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetBBSReplyTopThread_BACK,data);
			break;	
			
			
//			-----------home----------------
		case EnumMessageID.GetHomeHeadLine:
			// Home-feed requests follow the same pairing. Each list reply below repeats the
			// "listsize" to "list_close" check of GetBBSLista with its own _BACK id.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHeadLinea);
			BBSPostBusinessThread homeheadLineThread=new BBSPostBusinessThread(context,bundle);
			homeheadLineThread.getHomeHeadLineData_Thread.start();
			break;
		case  EnumMessageID.GetHomeHeadLinea:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(EnumMessageID.GetHomeHeadLine_BACK,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(EnumMessageID.GetHomeHeadLine_BACK,data);
			}
			
			break;
		
		// Refresh variants in this group reuse the reply id of their base request. Both therefore
		// answer through the same case and the same _BACK id.
		case EnumMessageID.GetHomeHeadLine_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHeadLinea);
			BBSPostBusinessThread homeheadLineRefThread=new BBSPostBusinessThread(context,bundle);
			homeheadLineRefThread.getHomeHeadLineRef_Data_Thread.start();
			break;
		case EnumMessageID.GetHomeMilPhotoList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeMilPhotoLista);
			BBSPostBusinessThread homeMilPhotoThread=new BBSPostBusinessThread(context,bundle);
			homeMilPhotoThread.getHomeMilPhotoData_Thread.start();
			break;
		case  EnumMessageID.GetHomeMilPhotoLista:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(EnumMessageID.GetHomeMilPhotoList_BACK,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(EnumMessageID.GetHomeMilPhotoList_BACK,data);
			}
			
			break;
		case EnumMessageID.GetHomeMilPhotoList_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeMilPhotoLista);
			BBSPostBusinessThread homeMilPhotoRefThread=new BBSPostBusinessThread(context,bundle);
			homeMilPhotoRefThread.getHomeMilPhotoRef_Data_Thread.start();
			break;
		case EnumMessageID.GetHomeHistory:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHistorya);
			BBSPostBusinessThread homeHistoryThread=new BBSPostBusinessThread(context,bundle);
			homeHistoryThread.getHomeHistoryData_Thread.start();
			break;
		case  EnumMessageID.GetHomeHistorya:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(EnumMessageID.GetHomeHistory_BACK,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(EnumMessageID.GetHomeHistory_BACK,data);
			}
			
			break;
		case EnumMessageID.GetHomeHistory_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHistorya);
			BBSPostBusinessThread homeHistoryRefThread=new BBSPostBusinessThread(context,bundle);
			homeHistoryRefThread.getHomeHistoryRef_Data_Thread.start();
			break;
		case EnumMessageID.GetHomeFishing:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeFishinga);
			BBSPostBusinessThread fishHeadLineThread=new BBSPostBusinessThread(context,bundle);
			fishHeadLineThread.getHomeFishingPhotoRef_Data_Thread.start();
			break;
		case  EnumMessageID.GetHomeFishinga:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(EnumMessageID.GetHomeFishing_BACK,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(EnumMessageID.GetHomeFishing_BACK,data);
			}
			
			break;
		
		case EnumMessageID.GetHomeFishing_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeFishinga);
			BBSPostBusinessThread fishHeadLineRefThread=new BBSPostBusinessThread(context,bundle);
			fishHeadLineRefThread.getHomeFishingPhotoRef_Data_Thread.start();
			break;
		case EnumMessageID.GetHomeHot:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHota);
			BBSPostBusinessThread homeHotLineThread=new BBSPostBusinessThread(context,bundle);
			homeHotLineThread.getHomeHotLineData_Thread.start();
			break;
		case  EnumMessageID.GetHomeHota:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(EnumMessageID.GetHomeHot_BACK,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(EnumMessageID.GetHomeHot_BACK,data);
			}
			
			break;
		case EnumMessageID.GetHomeHot_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHota);
			BBSPostBusinessThread homeHotLineRefThread=new BBSPostBusinessThread(context,bundle);
			homeHotLineRefThread.getHomeHotLineRef_Data_Thread.start();
			break;
		case EnumMessageID.GetHomeHeadImage:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHeadImagea);
			BBSPostBusinessThread homeHeadLineImageThread=new BBSPostBusinessThread(context,bundle);
			homeHeadLineImageThread.getHomeHeadLineImageData_Thread.start();
			break;
		case  EnumMessageID.GetHomeHeadImagea:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(EnumMessageID.GetHomeHeadImage_BACK,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(EnumMessageID.GetHomeHeadImage_BACK,data);
			}
			
			break;
		case EnumMessageID.GetHomeHeadImage_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHeadImagea);
			BBSPostBusinessThread homeHeadLineImageRefThread=new BBSPostBusinessThread(context,bundle);
			homeHeadLineImageRefThread.getHomeHeadLineImageRef_Data_Thread.start();
			break;
		case EnumMessageID.GetHomeHeadBook:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetHomeHeadBooka);
			BBSPostBusinessThread homeHeadLineBookRefThread=new BBSPostBusinessThread(context,bundle);
			homeHeadLineBookRefThread.getHomeHeadLineBookRef_Data_Thread.start();
			break;
		// The book result is passed through without a size check.
		case EnumMessageID.GetHomeHeadBooka:
			data.putSerializable("book", bundle.getSerializable("book"));
			execute(EnumMessageID.GetHomeHeadBook_BACK,data);
			break;
			
		case EnumMessageID.GetImageFlow:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetImageFlowa);
			BBSPostBusinessThread imageFlowthread=new BBSPostBusinessThread(context,bundle);
			imageFlowthread.getImageFlow_Data_Thread.start();
			break;
		// Both "result" and "imageflow" are forwarded unchanged.
		case EnumMessageID.GetImageFlowa:
			data.putSerializable("result", bundle.getSerializable("result"));
			data.putSerializable("imageflow", bundle.getSerializable("imageflow"));
			execute(EnumMessageID.GetImageFlow_BACK,data);
			break;
		
		// Image requests go to an ImageLoadThread rather than the BBS business thread;
		// ImageLoadController handles the same two ids the same way.
		case EnumMessageID.GetImage:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",EnumMessageID.GetImagea);
			ImageLoadThread getImageThread=new ImageLoadThread(context,bundle);
			getImageThread.getIamgeData_Thread.start();
			break;
		case EnumMessageID.GetImagea:
			// "operation" is echoed from the reply Bundle and reads 0 when absent.
			data.putInt("operation", bundle.getInt("operation"));
			data.putSerializable("image", bundle.getSerializable("image"));
			execute(EnumMessageID.GetImage_BACK,data);
			break;

		// Unknown ids are dropped with no callback, so a request id that has no case here never
		// answers.
		default:
			break;
		}
	}

}
