/*
 * Runs forum and home-page data loads on worker threads and hands each result back to a controller
 * named in the request. The constructor keeps a Context and a request Bundle and builds one
 * BBSPostBusiness. Each public field is a separate BaseBussinessThread whose run reads its inputs
 * from that request Bundle, calls one BBSPostBusiness method, and packs the result, usually with a
 * size count, into a new reply Bundle. The reply goes to sendBBSDataThreadResult or
 * sendHomeDataThreadResult, which look up the controller under "control" and the request id under
 * "reqidZHX" and call sendRequest only when both are present. Every worker then removes itself
 * from mThreads under that collection's lock, even when the request Bundle is null.
 */
package com.gallador.business.thread;

import android.content.Context;
import android.os.Bundle;

import com.gallador.business.BBSPostBusiness;
import com.gallador.control.BBSPostController;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.HeadBookList;
import com.gallador.model.bbsEntity.HomeEssencePostList;
import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.ImageFlowList;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.PostInForumList;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostPageCount;
import com.gallador.model.bbsEntity.PostPost;
import com.gallador.model.bbsEntity.PostWebContent;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.bbsEntity.RepliesEntity;

/**
 * The worker fields are anonymous subclasses, so they read and assign this instance's context,
 * data, bundle, bbsBusiness and bbsController fields directly instead of getting their own copies.
 */
public class BBSPostBusinessThread extends Thread {

	/**
	 * Used to build bbsBusiness and passed on to sendRequest with every reply.
	 */
	Context context;
	/**
	 * Request Bundle from the caller. It holds each worker's input keys, such as page, frumID or
	 * post, plus "control" and "reqidZHX". When it is null, no worker loads or sends anything.
	 */
	Bundle data;
	/**
	 * Reply Bundle. Each worker's run assigns a new one before filling it, so keys from an earlier
	 * run do not carry over into the next reply.
	 */
	Bundle bundle;
	/**
	 * Created once in the constructor and shared by every worker for its load or post call.
	 */
	BBSPostBusiness bbsBusiness;
	/**
	 * Set from the request's "control" entry on each send, so it holds whichever controller the
	 * latest reply was routed to.
	 */
	BBSPostController bbsController;

	/**
	 * Only stores its arguments and builds the business object. No load starts until one of the
	 * worker fields is run.
	 */
	public BBSPostBusinessThread(Context con, Bundle data) {
		this.context = con;
		this.data = data;
		bbsBusiness = new BBSPostBusiness(con);
	}

	/**
	 * get bbs block tree
	 */
	public BaseBussinessThread getBBSBlockTreeData_Thread = new BaseBussinessThread() {

		// Puts the tree under "tree" and its getCount() under "treesize". "treesize" is 0 when the
		// tree is null, so a receiver can read the count without checking the tree first.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				BlockTree tree = bbsBusiness.getBBSBlockTreeData();

				bundle.putSerializable("tree", tree);

				if (tree != null) {
					bundle.putInt("treesize", tree.getCount());
				} else {
					bundle.putInt("treesize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			// Sits outside the if block, so the worker leaves mThreads whether or not a request
			// was present. The lock is taken on the shared collection itself.
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get bbs post list cache data
	 */
	public BaseBussinessThread getBBSPostListData_Thread = new BaseBussinessThread() {

		// Cache variant of the forum list. It reads frumID and page from the request; a missing
		// page defaults to 1 and a missing frumID gives 0. For example, a request holding only
		// frumID 12 loads page 1 of forum 12.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				int frumID = 0;
				int page = 0;
				PostInForumList postlist = null;

				frumID = data.getInt("frumID", 0);
				page = data.getInt("page", 1);
				postlist = bbsBusiness.getBBSPostListCacheData(frumID, page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get bbs post list refresh data - refresh all datas
	 */
	public BaseBussinessThread getBBSPostListRef_Data_Thread = new BaseBussinessThread() {

		// Uses the same keys, defaults and reply shape as getBBSPostListData_Thread. Only the
		// business call differs: it goes to getBBSPostListData instead of the cache read.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				PostInForumList postlist = null;
				int frumID = 0;
				int page = 0;

				frumID = data.getInt("frumID", 0);
				page = data.getInt("page", 1);
				postlist = bbsBusiness.getBBSPostListData(frumID, page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get post content datas
	 */
	public BaseBussinessThread getBBSPostContentData_Thread = new BaseBussinessThread() {

		// Passes the PostWebContent found under "post" to getBBSPostContentData. That object is
		// returned under "post" only if a PostPageCount came back. When the page is null, "post"
		// is stored as null, so a receiver can treat a null "post" as a failed load.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				PostPageCount page;

				PostWebContent mContent = (PostWebContent) data
						.getSerializable("post");

				page = bbsBusiness.getBBSPostContentData(mContent);
				if (page != null) {
					bundle.putSerializable("post", mContent);
				} else {
					bundle.putSerializable("post", null);
				}

				bundle.putSerializable("page", page);

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get post content cache datas
	 */
	public BaseBussinessThread getBBSPostContentCacheData_Thread = new BaseBussinessThread() {

		// Same keys and null handling as getBBSPostContentData_Thread, but the page comes from
		// getBBSPostContentCacheData.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				PostPageCount page;

				PostWebContent mContent = (PostWebContent) data
						.getSerializable("post");

				page = bbsBusiness.getBBSPostContentCacheData(mContent);
				if (page != null) {
					bundle.putSerializable("post", mContent);
				} else {
					bundle.putSerializable("post", null);
				}

				bundle.putSerializable("page", page);

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get post content cache datas - post detail
	 */
	public BaseBussinessThread getBBSPostContentCacheData_Thread1 = new BaseBussinessThread() {

		// Replaces the PostItemDetail read from "detail" with whatever getBBSPostContentCacheData1
		// returns, and sends that back under the same key.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				PostItemDetail postdetail;

				postdetail = (PostItemDetail) data.getSerializable("detail");

				postdetail = bbsBusiness
						.getBBSPostContentCacheData1(postdetail);

				bundle.putSerializable("detail", postdetail);

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get bbs postreliescontent data
	 */
	public BaseBussinessThread getBBSReply_myThread = new BaseBussinessThread() {

		// Unlike the list workers, page and threadId use Bundle.getInt without a default, so a
		// missing key yields 0 rather than 1.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				int page = data.getInt("page");
				int threadId = data.getInt("threadId");

				RepliesEntity repliesEntity = bbsBusiness.getBBSPostReplyData(
						threadId, page);

				bundle.putSerializable("replies", repliesEntity);
				// listsize is the reply item count: 20 items give 20, while a null entity or an
				// empty item list both give 0.
				if ((repliesEntity != null)
						&& repliesEntity.getItemList().size() > 0) {
					bundle.putInt("listsize", repliesEntity.getItemList()
							.size());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * set bbs reply top
	 */
	public BaseBussinessThread getBBSReply_topThread = new BaseBussinessThread() {

		// postId and threadId also become 0 when missing. Only the ResultWithMessage is returned,
		// under "status".
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				int postId = data.getInt("postId");
				int threadId = data.getInt("threadId");

				ResultWithMessage message = bbsBusiness.getBBSReplyTopThread(
						threadId, postId);

				bundle.putSerializable("status", message);
				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * post bbs content data
	 */
	public BaseBussinessThread getBBSPostThreadData_Thread = new BaseBussinessThread() {

		// Sends the submitted PostPost back under "post" next to the ResultWithMessage under
		// "status", so the receiver gets both its input and the outcome.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				PostPost mPost = (PostPost) data.getSerializable("post");
				ResultWithMessage result;

				result = bbsBusiness.getBBSPostThreadData(mPost);

				bundle.putSerializable("post", mPost);
				bundle.putSerializable("status", result);

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * post reply bbs content data
	 */
	public BaseBussinessThread getBBSReplyPostThreadData_Thread = new BaseBussinessThread() {

		// Same reply shape as getBBSPostThreadData_Thread, with a QuotedReplyPost sent through
		// getBBSReplyThreadData.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				QuotedReplyPost mPost = (QuotedReplyPost) data
						.getSerializable("post");
				ResultWithMessage result;

				result = bbsBusiness.getBBSReplyThreadData(mPost);

				bundle.putSerializable("post", mPost);
				bundle.putSerializable("status", result);

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * Home Headline
	 */
	public BaseBussinessThread getHomeHeadLineRef_Data_Thread = new BaseBussinessThread() {

		// Home list workers take only a page, defaulting to 1. They reply with "postlist" and with
		// "listsize" from getCount(), or 0 when the list is null.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				int page = 0;
				HotPostList postlist = null;

				page = data.getInt("page", 1);
				postlist = bbsBusiness.getHomeheadLineData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * HomeHeadlineCache
	 */
	public BaseBussinessThread getHomeHeadLineData_Thread = new BaseBussinessThread() {

		// Cache counterpart of getHomeHeadLineRef_Data_Thread, with the same keys and defaults.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				int page = 0;
				HotPostList postlist = null;

				page = data.getInt("page", 1);
				postlist = bbsBusiness.getHomeheadLineCacheData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * getHomeHistoryData data - cache
	 */
	public BaseBussinessThread getHomeHistoryData_Thread = new BaseBussinessThread() {

		// History list read through getHomeHistoryCacheData, with the same page default and reply
		// keys as the headline workers.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				int page = 0;
				HotPostList postList = null;

				page = data.getInt("page", 1);
				postList = bbsBusiness.getHomeHistoryCacheData(page);

				bundle.putSerializable("postlist", postList);

				if (postList != null) {
					bundle.putInt("listsize", postList.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * getHomeHistoryData data - refresh
	 */
	public BaseBussinessThread getHomeHistoryRef_Data_Thread = new BaseBussinessThread() {

		// Refresh counterpart of getHomeHistoryData_Thread, calling getHomeHistoryData.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				int page = 0;
				HotPostList postList = null;

				page = data.getInt("page", 1);
				postList = bbsBusiness.getHomeHistoryData(page);

				bundle.putSerializable("postlist", postList);

				if (postList != null) {
					bundle.putInt("listsize", postList.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get home hot line data
	 */
	public BaseBussinessThread getHomeHotLineRef_Data_Thread = new BaseBussinessThread() {

		// Same page default and reply keys, but the list type here is HomeEssencePostList.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				int page = 0;
				HomeEssencePostList postlist = null;

				page = data.getInt("page", 1);
				postlist = bbsBusiness.getHomeHotLineData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get home hot line cache data
	 */
	public BaseBussinessThread getHomeHotLineData_Thread = new BaseBussinessThread() {

		// Cache counterpart of getHomeHotLineRef_Data_Thread, calling getHomeHotLineCacheData.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				int page = 0;
				HomeEssencePostList postlist = null;

				page = data.getInt("page", 1);
				postlist = bbsBusiness.getHomeHotLineCacheData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get home mil photo data
	 */
	public BaseBussinessThread getHomeMilPhotoRef_Data_Thread = new BaseBussinessThread() {

		// The photo list workers use ImagePostList with the same page default and
		// "postlist"/"listsize" keys.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				ImagePostList postlist = null;
				int page = 0;

				page = data.getInt("page", 1);

				postlist = bbsBusiness.getHomeMilPhotoData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get home mil photo cache data
	 */
	public BaseBussinessThread getHomeMilPhotoData_Thread = new BaseBussinessThread() {

		// Cache counterpart of getHomeMilPhotoRef_Data_Thread.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				ImagePostList postlist = null;
				int page = 0;

				page = data.getInt("page", 1);

				postlist = bbsBusiness.getHomeMilPhotoCacheData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get home fishing photo data
	 */
	public BaseBussinessThread getHomeFishingPhotoRef_Data_Thread = new BaseBussinessThread() {

		// Same shape as the other photo workers, loading through getHomeFishingPhotoData.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				ImagePostList postlist = null;
				int page = 0;

				page = data.getInt("page", 1);

				postlist = bbsBusiness.getHomeFishingPhotoData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get home fishing photo cache data
	 */
	public BaseBussinessThread getHomeFishingPhotoData_Thread = new BaseBussinessThread() {

		// Cache counterpart of getHomeFishingPhotoRef_Data_Thread.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				ImagePostList postlist = null;
				int page = 0;

				page = data.getInt("page", 1);

				postlist = bbsBusiness.getHomeFishingPhotoChacheData(page);

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getCount());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get headlineimage data
	 */
	public BaseBussinessThread getHomeHeadLineImageRef_Data_Thread = new BaseBussinessThread() {

		// Takes no page. listsize is the size of getDetailList() rather than getCount(), and the
		// reply goes through sendHomeDataThreadResult.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				HomeImageList postlist = bbsBusiness.getHomeHeadLineImageData();

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getDetailList().size());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendHomeDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get headlineimage cache data
	 */
	public BaseBussinessThread getHomeHeadLineImageData_Thread = new BaseBussinessThread() {

		// Cache counterpart of getHomeHeadLineImageRef_Data_Thread, with the same count rule.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				HomeImageList postlist = bbsBusiness
						.getHomeHeadLineImageCacheData();

				bundle.putSerializable("postlist", postlist);

				if (postlist != null) {
					bundle.putInt("listsize", postlist.getDetailList().size());
				} else {
					bundle.putInt("listsize", 0);
				}

				sendHomeDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get headlinebook data
	 */
	public BaseBussinessThread getHomeHeadLineBookRef_Data_Thread = new BaseBussinessThread() {

		// Sends the HeadBookList under "book" with no size key, so a receiver has to check the
		// book for null itself.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				HeadBookList book = bbsBusiness.getHomeHeadLineBookData();

				bundle.putSerializable("book", book);

				sendHomeDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get headlinebook cache data
	 */
	public BaseBussinessThread getHomeHeadLineBookData_Thread = new BaseBussinessThread() {

		// Cache counterpart of getHomeHeadLineBookRef_Data_Thread.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();

				HeadBookList book = bbsBusiness.getHomeHeadLineBookCacheData();

				bundle.putSerializable("book", book);

				sendHomeDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get imageflow data
	 */
	public BaseBussinessThread getImageFlowRef_Data_Thread = new BaseBussinessThread() {

		// Creates an empty ImageFlowList with no thread id set and passes it to getImageFlowData.
		// The same object is sent back under "imageflow" next to the call's result under "result",
		// so whatever that call stores in it reaches the receiver.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				ResultWithMessage result = null;
				ImageFlowList flow = new ImageFlowList();

				result = bbsBusiness.getImageFlowData(flow);

				bundle.putSerializable("result", result);
				bundle.putSerializable("imageflow", flow);

				sendHomeDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * get imageflow data of one thread
	 */
	public BaseBussinessThread getImageFlow_Data_Thread = new BaseBussinessThread() {

		// Like getImageFlowRef_Data_Thread, but it first sets the list's thread id from the key
		// "ThreadID" (default 0), then replies through sendBBSDataThreadResult.
		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				ResultWithMessage result = null;
				ImageFlowList flow = new ImageFlowList();
				int threadID = 0;

				threadID = data.getInt("ThreadID", 0);

				flow.setThreadID(threadID);

				result = bbsBusiness.getImageFlowData(flow);

				bundle.putSerializable("result", result);
				bundle.putSerializable("imageflow", flow);

				sendBBSDataThreadResult(data, bundle, context);
			}

			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * Has the same body as sendBBSDataThreadResult. It takes the controller and request id from
	 * the request Bundle passed in, so each reply follows the request it came from.
	 */
	private void sendHomeDataThreadResult(Bundle data, Bundle bundle,
			Context con) {
		if (data != null) {
			bbsController = (BBSPostController) data
					.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			// If the request id is 0, which Bundle.getInt returns when the key is absent, or there
			// is no controller, the reply is dropped without any notice.
			if (bbsController != null && reqinZHX != 0) {
				bbsController.sendRequest(reqinZHX, bundle, con);
			}
		}
	}

	/**
	 * bbs send request
	 */
	private void sendBBSDataThreadResult(Bundle data, Bundle bundle,
			Context con) {
		// Reached by the forum workers and by getImageFlow_Data_Thread. It writes bbsController
		// before the null check, so that field can be left null.
		if (data != null) {
			bbsController = (BBSPostController) data
					.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			if (bbsController != null && reqinZHX != 0) {
				bbsController.sendRequest(reqinZHX, bundle, con);
			}
		}
	}
}
