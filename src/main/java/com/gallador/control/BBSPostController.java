package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.business.thread.BBSPostBusinessThread;
import com.gallador.business.thread.ImageLoadThread;

import java.io.Serializable;

/**
 * Routes forum, home-feed and image requests. Each request case starts a business thread tagged
 * with a reply code. Each reply case repackages that thread's bundle and passes it to the
 * listener.
 */
public class BBSPostController extends BaseController implements Serializable {

	Bundle bundle;
	Bundle data;
	Context context;
	/**
	 * 用消息分发着将消息发送到数据层
	 */
	@Override
	protected void prcessMessage(Message msg) {
		// These fields are overwritten on every message, so they only reflect the message being
		// handled. sendRequest puts the Context in msg.obj, and any other non-null obj fails this
		// cast.
		context=(Context) msg.obj;
		bundle= msg.getData();
		// A fresh result bundle per message, so keys from an earlier reply never reach the
		// listener.
		data=new Bundle();
		switch (msg.what) {
		case 100101:
			// The thread receives this controller and reply code 100102, the case below that
			// unpacks the tree result. Changing one code means changing the other.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100102);
			BBSPostBusinessThread treeThread=new BBSPostBusinessThread(context,bundle);
			treeThread.getBBSBlockTreeData_Thread.start();
			break;
		case 100102:
			// getInt returns 0 for a missing key, so a reply without "treesize" counts as empty.
			// An empty reply sends tree_close 0 and no "tree" entry; otherwise tree_close carries
			// the size, e.g. 12.
			if(bundle.getInt("treesize")!=0)
			{
				data.putInt("tree_close", bundle.getInt("treesize"));
			data.putSerializable("tree", bundle.getSerializable("tree"));
			execute(100103, data);
			}
			else 
			{
				data.putInt( "tree_close", 0) ;
				execute(100103, data) ;
			}
			break;
		case 100201:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100202);
			BBSPostBusinessThread listThread=new BBSPostBusinessThread(context,bundle);
			listThread.getBBSPostListData_Thread.start();
			break;
		case  100202:
			// Listener gets list_close equal to listsize, e.g. 20, plus postlist. A zero or
			// missing listsize sends list_close 0 with no postlist key.
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(100203,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(100203,data);
			}
			
			break;
		case 100204:
			// The refresh reuses reply code 100202, so a first load and a refresh are unpacked by
			// the same case and both reach the listener as 100203.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100202);
			BBSPostBusinessThread listRefThread=new BBSPostBusinessThread(context,bundle);
			listRefThread.getBBSPostListRef_Data_Thread.start();
			break;
		case 100301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100302);
			BBSPostBusinessThread postCacheThread=new BBSPostBusinessThread(context,bundle);
			postCacheThread.getBBSPostContentCacheData_Thread.start();
			break;
		case 100302:
			data.putSerializable("post",bundle.getSerializable("post"));
			data.putSerializable("page", bundle.getSerializable("page"));
			execute(100303,data);
			break;
		case 100304:
			// Shares reply 100302 with the request at 100301, so the listener gets 100303 with
			// post and page either way.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100302);
			BBSPostBusinessThread postContentThread=new BBSPostBusinessThread(context,bundle);
			postContentThread.getBBSPostContentData_Thread.start();
			break;
			
		case 100305:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100306);
			BBSPostBusinessThread postCacheThread1=new BBSPostBusinessThread(context,bundle);
			postCacheThread1.getBBSPostContentCacheData_Thread1.start();
			break;
		case 100306:
			// Also reported as 100303 but carrying only "detail", so a 100303 listener must handle
			// either set of keys.
			data.putSerializable("detail", bundle.getSerializable("detail"));
			execute(100303,data);
			break;
		case 100401:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100402);
			BBSPostBusinessThread postThreadThread=new BBSPostBusinessThread(context,bundle);
			postThreadThread.getBBSPostThreadData_Thread.start();
			break;
		case 100402:
			data.putSerializable("post", bundle.getSerializable("post"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(100403,data);
			break;	
			
		case 100501:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100502);
			BBSPostBusinessThread replyPostThreadThread=new BBSPostBusinessThread(context,bundle);
			replyPostThreadThread.getBBSReplyPostThreadData_Thread.start();
			break;
		case 100502:
			data.putSerializable("post", bundle.getSerializable("post"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(100503,data);
			break;	
		case 100601:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100602);
			BBSPostBusinessThread replyMyThread=new BBSPostBusinessThread(context,bundle);
			replyMyThread.getBBSReply_myThread.start();
			break;
		case 100602:
			data.putSerializable("replies", bundle.getSerializable("replies"));
			execute(100603,data);
			break;	
		case 100701:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",100702);
			BBSPostBusinessThread replyTopThread=new BBSPostBusinessThread(context,bundle);
			replyTopThread.getBBSReply_topThread.start();
			break;
		case 100702:
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(100703,data);
			break;	
			
			
//			-----------home----------------
		case 200101:
			// The home lists follow one numbering: reply = request + 1, listener = request + 2,
			// and the xx04 request shares the xx02 reply. For example, 200101 and 200104 both
			// reply at 200102, which reaches the listener as 200103.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200102);
			BBSPostBusinessThread homeheadLineThread=new BBSPostBusinessThread(context,bundle);
			homeheadLineThread.getHomeHeadLineData_Thread.start();
			break;
		case  200102:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(200103,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(200103,data);
			}
			
			break;
		
		case 200104:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200102);
			BBSPostBusinessThread homeheadLineRefThread=new BBSPostBusinessThread(context,bundle);
			homeheadLineRefThread.getHomeHeadLineRef_Data_Thread.start();
			break;
		case 200201:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200202);
			BBSPostBusinessThread homeMilPhotoThread=new BBSPostBusinessThread(context,bundle);
			homeMilPhotoThread.getHomeMilPhotoData_Thread.start();
			break;
		case  200202:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(200203,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(200203,data);
			}
			
			break;
		case 200204:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200202);
			BBSPostBusinessThread homeMilPhotoRefThread=new BBSPostBusinessThread(context,bundle);
			homeMilPhotoRefThread.getHomeMilPhotoRef_Data_Thread.start();
			break;
		case 200301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200302);
			BBSPostBusinessThread homeHistoryThread=new BBSPostBusinessThread(context,bundle);
			homeHistoryThread.getHomeHistoryData_Thread.start();
			break;
		case  200302:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(200303,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(200303,data);
			}
			
			break;
		case 200304:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200302);
			BBSPostBusinessThread homeHistoryRefThread=new BBSPostBusinessThread(context,bundle);
			homeHistoryRefThread.getHomeHistoryRef_Data_Thread.start();
			break;
		case 200401:
			// Both 200401 and 200404 start getHomeFishingPhotoRef_Data_Thread and both reply at
			// 200402.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200402);
			BBSPostBusinessThread fishHeadLineThread=new BBSPostBusinessThread(context,bundle);
			fishHeadLineThread.getHomeFishingPhotoRef_Data_Thread.start();
			break;
		case  200402:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(200403,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(200403,data);
			}
			
			break;
		
		case 200404:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200402);
			BBSPostBusinessThread fishHeadLineRefThread=new BBSPostBusinessThread(context,bundle);
			fishHeadLineRefThread.getHomeFishingPhotoRef_Data_Thread.start();
			break;
		case 200501:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200502);
			BBSPostBusinessThread homeHotLineThread=new BBSPostBusinessThread(context,bundle);
			homeHotLineThread.getHomeHotLineData_Thread.start();
			break;
		case  200502:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(200503,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(200503,data);
			}
			
			break;
		case 200504:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200502);
			BBSPostBusinessThread homeHotLineRefThread=new BBSPostBusinessThread(context,bundle);
			homeHotLineRefThread.getHomeHotLineRef_Data_Thread.start();
			break;
		case 200601:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200602);
			BBSPostBusinessThread homeHeadLineImageThread=new BBSPostBusinessThread(context,bundle);
			homeHeadLineImageThread.getHomeHeadLineImageData_Thread.start();
			break;
		case  200602:
			if(bundle.getInt("listsize")!=0)
			{
				data.putInt("list_close",bundle.getInt("listsize"));
				data.putSerializable("postlist", bundle.getSerializable("postlist"));
				execute(200603,data);
			}
			else
			{
				data.putInt("list_close",0);
				execute(200603,data);
			}
			
			break;
		case 200604:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200602);
			BBSPostBusinessThread homeHeadLineImageRefThread=new BBSPostBusinessThread(context,bundle);
			homeHeadLineImageRefThread.getHomeHeadLineImageRef_Data_Thread.start();
			break;
		case 200701:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200702);
			BBSPostBusinessThread homeHeadLineBookRefThread=new BBSPostBusinessThread(context,bundle);
			homeHeadLineBookRefThread.getHomeHeadLineBookRef_Data_Thread.start();
			break;
		case 200702:
			data.putSerializable("book", bundle.getSerializable("book"));
			execute(200703,data);
			break;
			
		case 200801:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",200802);
			BBSPostBusinessThread imageFlowthread=new BBSPostBusinessThread(context,bundle);
			imageFlowthread.getImageFlow_Data_Thread.start();
			break;
		case 200802:
			// Forwarded without a size check, so a missing key reaches the listener as a null
			// entry.
			data.putSerializable("result", bundle.getSerializable("result"));
			data.putSerializable("imageflow", bundle.getSerializable("imageflow"));
			execute(200803,data);
			break;
		
		case 500101:
			// Same image flow and codes as ImageLoadController: 500101 requests, 500102 replies,
			// the listener gets 500103.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",500102);
			ImageLoadThread getImageThread=new ImageLoadThread(context,bundle);
			getImageThread.getIamgeData_Thread.start();
			break;
		case 500102:
			data.putInt("operation", bundle.getInt("operation"));
			data.putSerializable("image", bundle.getSerializable("image"));
			execute(500103,data);
			break;

		// Any other code is ignored and produces no listener call.
		default:
			break;
		}
	}

}
