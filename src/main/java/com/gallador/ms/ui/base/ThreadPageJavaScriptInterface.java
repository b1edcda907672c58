package com.gallador.ms.ui.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.model.bbsEntity.ImgAndTxtEntity;
import com.gallador.ms.model.bbsEntity.ReferDetail;
import com.gallador.ms.model.bbsEntity.RelatedDetail;
import com.gallador.ms.model.bbsEntity.ReplyDetail;
import com.gallador.ms.model.bbsEntity.ReplyList;
import com.gallador.ms.model.bbsEntity.ThreadDetail;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.FoundWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The thread page's bridge, registered as "news" on page.html: the page reads the thread's
 * title, body, related threads and replies from here and asks for further reply pages; Java
 * calls the page's updateReply(), checkMoreButton(), maodian(id) and getTextSize().
 */
public class ThreadPageJavaScriptInterface {
	/** hasNext: 1 more replies to load, 2 all loaded. */
	private static final int MORE = 1, NO_MORE = 2;

	private final Activity mContext;
	private final FoundWebView mWebView;
	private final ThreadDetail mThread;
	private final ReplyList mReplyList = new ReplyList();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int hasNext;
	private boolean isLoadingReply = false;

	public ThreadPageJavaScriptInterface(Activity context, FoundWebView webView, ThreadDetail thread) {
		mContext = context;
		mWebView = webView;
		mThread = thread;
		// The thread response carries the first page of replies.
		mReplyList.getDataList().addAll(thread.getRepliesItemList());
		mReplyList.setCurrPage(1);
		hasNext = thread.getPostCount() > mReplyList.getCount() ? MORE : NO_MORE;
	}

	@JavascriptInterface
	public String getTitle() {
		return mThread.getTitle();
	}

	/** Author, time and view count. */
	@JavascriptInterface
	public String getInfo() {
		return escape(mThread.getAuthorName() + "  " + mThread.getPublishDate() + "  阅读 "
				+ mThread.getViewCount());
	}

	@JavascriptInterface
	public String getBody() {
		return buildContent(mThread.getContentList());
	}

	/** The related threads, each opening with toRelative(its index). */
	@JavascriptInterface
	public String getRelation() {
		StringBuilder sb = new StringBuilder();
		List<RelatedDetail> related = mThread.getRelatedRepliesList();
		for (int i = 0; i < related.size(); i++) {
			sb.append("<p><a href=\"javascript:toRelative(").append(i).append(")\">")
					.append(escape(related.get(i).getRelatedTitle())).append("</a></p>");
		}
		return sb.toString();
	}

	/** All replies loaded so far, oldest first. */
	@JavascriptInterface
	public synchronized String getReply() {
		StringBuilder sb = new StringBuilder();
		for (ReplyDetail reply : mReplyList.getDataList()) {
			sb.append("<section><div class=\"info\">").append(reply.getFloor()).append("楼 ")
					.append(escape(reply.getAuthorName())).append(" ").append(escape(reply.getReplyTime()))
					.append(" <a href=\"javascript:toReply(").append(reply.getFloor()).append(")\">回复</a></div>");
			for (ReferDetail refer : reply.getReferList()) {
				sb.append("<blockquote>").append(refer.getFloor()).append("楼 ")
						.append(escape(refer.getAuthorName())).append(": ").append(escape(refer.getContent()))
						.append("</blockquote>");
			}
			sb.append(buildContent(reply.getContentList())).append("</section>");
		}
		return sb.toString();
	}

	@JavascriptInterface
	public synchronized int hasNext() {
		return hasNext;
	}

	/** 1 big, 2 medium, 3 small, as the font-size dialogs store it. */
	@JavascriptInterface
	public int getTextSize() {
		return GallaDorAndroidApplication.getInstance().getPreferenceController().getContentFontSize();
	}

	@JavascriptInterface
	public void toRelative(final int index) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				RelatedDetail related = mThread.getRelatedRepliesList().get(index);
				ActivityJumpControl.getInstance(mContext).gotoThreadDetailActivity(
						related.getRelatedThreadID(), related.getRelatedTitle());
			}
		});
	}

	/** Opens the reply screen quoting the given floor. */
	@JavascriptInterface
	public void toReply(final int floor) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ActivityJumpControl.getInstance(mContext).gotoThreadReplyActivity(floor,
						mThread.getThreadID(), mThread.getTitle());
			}
		});
	}

	/** Opens the thread's pictures at the one tapped. */
	@JavascriptInterface
	public void showImage(final String url) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ActivityJumpControl.getInstance(mContext).gotoImagePagerWithActivity(
						mThread.getThreadID(), url, mThread);
			}
		});
	}

	/**
	 * Loads the next page of replies (postreply.aspx), unless one is loading or all are loaded,
	 * then has the page show them.
	 */
	@JavascriptInterface
	public synchronized void getData_Reply() {
		if (isLoadingReply || hasNext == NO_MORE) {
			return;
		}
		isLoadingReply = true;
		final int pageIndex = mReplyList.getCurrentPage() + 1;
		String url = ApiConfig.URL_BBS_THREAD_CONTENT_REQUEST + "?threadid=" + mThread.getThreadID()
				+ "&pageindex=" + pageIndex;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						synchronized (ThreadPageJavaScriptInterface.this) {
							isLoadingReply = false;
							if (JSONUtils.getInt(response, "ret", 1) != 0) {
								return;
							}
							try {
								ReplyList page = ReplyList.parse(response.getJSONObject("parts"));
								if (page.getCount() == 0) {
									hasNext = NO_MORE;
								} else {
									mReplyList.append(page);
									mReplyList.setCurrPage(pageIndex);
									hasNext = page.getPageIndex() >= page.getPageCount() ? NO_MORE : MORE;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
						}
						mWebView.loadUrl("javascript:updateReply()");
						mWebView.loadUrl("javascript:checkMoreButton()");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						synchronized (ThreadPageJavaScriptInterface.this) {
							isLoadingReply = false;
						}
					}
				});
		request.setShouldCache(false);
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	/** Scrolls the page to the replies, or to the related threads when there are none. */
	@JavascriptInterface
	public synchronized void maodian() {
		final String anchor = mReplyList.getCount() > 0 ? "reply" : "relation";
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:maodian('" + anchor + "')");
			}
		});
	}

	/** Text as paragraphs, pictures as images that open the picture viewer. */
	private String buildContent(List<ImgAndTxtEntity> content) {
		StringBuilder sb = new StringBuilder();
		for (ImgAndTxtEntity part : content) {
			if (!TextUtils.isEmpty(part.getImg())) {
				String src = escape(part.getImg());
				sb.append("<img class=\"imgcenterstyle\" src=\"").append(src)
						.append("\" onclick=\"news.showImage(this.getAttribute('src'))\"/>");
			}
			if (!TextUtils.isEmpty(part.getTxt())) {
				sb.append("<p>").append(escape(part.getTxt())).append("</p>");
			}
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return TextUtils.htmlEncode(s == null ? "" : s);
	}
}
