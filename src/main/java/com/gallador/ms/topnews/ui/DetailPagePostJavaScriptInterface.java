/*
 * Connects a news detail WebView page to native data and actions. The page's script calls the
 * @JavascriptInterface methods to pull HTML fragments (source line, votes, related reading,
 * comments) built from the NewsDetailBean, and to trigger sharing, commenting, voting, navigation
 * and image loading. Those calls arrive on a WebView background thread, so view work and
 * navigation are posted through mHandler or runOnUiThread, and later results are pushed back by
 * loading javascript: URLs into the same WebView. Comment paging is shared state: getData_Reply
 * fetches pages into replyList, appendReply stores the list and asks the page to run updateReply,
 * and getNewReply renders it, while hasNext and isLoadingReply gate further fetches.
 */
package com.gallador.ms.topnews.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.api.NewsApi;
import com.gallador.ms.topnews.api.UserApi;
import com.gallador.ms.topnews.assistant.ActivityJumpControl;
import com.gallador.ms.topnews.bean.ImgAndTxtBean;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.bean.RelevantBean;
import com.gallador.ms.topnews.bean.RelevantList;
import com.gallador.ms.topnews.bean.ReplyBean;
import com.gallador.ms.topnews.bean.ReplyList;
import com.gallador.ms.topnews.db.dao.NewsCommentVoteDao;
import com.gallador.ms.topnews.db.dao.NewsVoteDao;
import com.gallador.ms.topnews.dialog.DialogComment;
import com.gallador.ms.topnews.dialog.DialogShare;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.JSONUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DetailPagePostJavaScriptInterface implements Serializable
{
	private static final long serialVersionUID = 8822035600942552458L;
	Activity mContext = null;
	WebView mWebView;
	NewsDetailBean mNewsDetail;
	String downloadURL;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	// 图片缓存配置项
	protected DisplayImageOptions displayImageOptions;
	/**
	 * Replaced in the constructor by the display width minus 10; download uses it as the target
	 * width that image heights are scaled against.
	 */
	protected int imgWidth = 480;
	FrameLayout pop_window_share_view = null;
	FrameLayout pop_window_comment_view = null;
	ReplyList replyList;
	/**
	 * Set by appendReply and rendered by getNewReply; stays null until the first page of replies
	 * arrives, which makes getNewReply return an empty string.
	 */
	ArrayList<ReplyBean> nextReplyList;// 存储下一页回复数据

	/**
	 * Exposed to the page through hasNext(); set to 2 when a fetched page is empty or the article
	 * has no comments, and getData_Reply stops requesting pages once it is 2 after the first page.
	 */
	int hasNext = 1;// 是否有下一页（或者待加载的数据），1表示有，2表示没有
	Handler mHandler = new Handler();
	NewsVoteDao db;
	NewsCommentVoteDao commentdb;
	private UMSocialService mController;
	/**
	 * Flipped on every maodian call so successive calls alternate between checking the latest
	 * replies and the hot replies.
	 */
	boolean isZuixin = false;
	/**
	 * Set by getHotReply and getNewReply when they render at least one reply; maodian uses them to
	 * choose between the comment anchor and the related-reading anchor.
	 */
	boolean hasRemenReply = false;
	boolean hasZuixinReply = false;
	/**
	 * Keeps at most one reply request in flight; each response, parse-failure and network-error
	 * path of getData_Reply clears it again.
	 */
	boolean isLoadingReply = false;

	public DetailPagePostJavaScriptInterface(Activity context, WebView detail, NewsDetailBean mDetailBean)
	{
		this.mContext = context;
		this.mWebView = detail;
		this.mNewsDetail = mDetailBean;
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and ImageScaleType.NONE
		// keeps the decoded bitmap at its original size so the height ratio computed in download
		// stays exact.
		displayImageOptions =
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
						.resetViewBeforeLoading(false).considerExifParams(false).build();
		// For example, a 720 px wide display gives imgWidth 710.
		this.imgWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() - 10;
		replyList = new ReplyList();

		db = new NewsVoteDao(this.mContext);
		commentdb = new NewsCommentVoteDao(this.mContext);
	}

	@JavascriptInterface
	public String getTitlePre()
	{
		// escapeHtml runs String.valueOf first, so a null source or icon URL is written out as the
		// text "null" rather than failing.
		String img = "<img style='height: 36px;' src='" + escapeHtml(mNewsDetail.getSourcePicUrl()) + "' />";// 源图标
		String source = "<a class='content_from' href='#' >" + escapeHtml(mNewsDetail.getSource()) + "</a>";// 源
		return img + source;
	}

	@JavascriptInterface
	public String getTitle()
	{
		return mNewsDetail.getTitle();
	}

	@JavascriptInterface
	public String getSource()
	{
		String fromName = "";
		// Source type 2 takes the from-name, type 1 the publisher name; any other type leaves the
		// name empty, so the link reads only the prefix.
		if (mNewsDetail.getSourceType() == 2)
		{
			fromName = mNewsDetail.getFromName();
		} else if (mNewsDetail.getSourceType() == 1)
		{
			fromName = mNewsDetail.getPublisherName();
		}
		return "<a class=\"content-from\" href=\"#\">转自 " + escapeHtml(fromName) + "</a>";
	}

	@JavascriptInterface
	public String getTime()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Publish times are in seconds; the 1000L factor makes the multiplication long, since
		// seconds near 1.5 billion times 1000 would overflow an int. A new formatter per call
		// keeps it unshared, as SimpleDateFormat isn't thread-safe, and it formats in the device's
		// default time zone.
		return sdf.format(new Date(mNewsDetail.getPublishTime() * 1000L));
	}

	@JavascriptInterface
	public String getBody()
	{
		// Concatenating with "" turns a null body into the text "null".
		return mNewsDetail.getOriginalContent() + "";
	}

	/**
	 * 获取赞
	 * */
	@JavascriptInterface
	public String getVotes()
	{
		StringBuilder tempBuilder = new StringBuilder();
		// A result of 1 marks the up-vote link selected, any other nonzero value marks the
		// down-vote link selected, and 0 renders both links with onclick handlers; so only an
		// article without a stored vote gets clickable links.
		int todo = db.getNewsVote(mNewsDetail.getNewsId());// 判断是否已经赞、踩过
		if (todo != 0)// 赞/踩，如果数据库有记录，已经做过标记了
		{
			if (todo == 1)// 赞的
			{
				tempBuilder.append("<a data-action=\"1\" class='selected'><i >&nbsp;</i> <span>" + mNewsDetail.getDingNum() + "</span></a>");
				tempBuilder.append("<a data-action=\"2\"><i >&nbsp;</i><span>" + mNewsDetail.getStepNum() + "</span></a>");
			} else
			// 踩的
			{
				tempBuilder.append("<a data-action=\"1\" ><i >&nbsp;</i> <span>" + mNewsDetail.getDingNum() + "</span></a>");
				tempBuilder.append("<a data-action=\"2\" class='selected'><i >&nbsp;</i><span>" + mNewsDetail.getStepNum() + "</span></a>");
			}
		} else
		// 无赞踩标记
		{
			// The data-action values 1 and 2 match the ids dingthreadOp receives for an up-vote
			// and a down-vote.
			tempBuilder.append("<a data-action=\"1\" onclick=\"dingthread(this)\"><i >&nbsp;</i> <span>" + mNewsDetail.getDingNum() + "</span></a>");
			tempBuilder.append("<a data-action=\"2\" onclick=\"burythread(this)\"><i >&nbsp;</i><span>" + mNewsDetail.getStepNum() + "</span></a>");
		}

		return tempBuilder.toString();
	}

	/**
	 * 文章底部广告点击事件
	 * */
	@JavascriptInterface
	public void getADDownload(final String url)
	{

		// Navigation must start on the UI thread, so the jump is posted instead of run on the
		// bridge thread.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				NewsBean bean = new NewsBean();
				bean.setTitle("军事头条");
				bean.setSource_url(url);
				ActivityJumpControl.getInstance(mContext).gotoAdDetail(bean);
			}
		});

	}

	@JavascriptInterface
	public void getShare(final int share_model)
	{

		mController = GallaDorAndroidApplication.umSocialService_Share;
		mContext.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
		DialogShare share = new DialogShare(mContext, mNewsDetail, mWebView);
		// Modes 1 to 3 set the platform-specific content and post the share right away; mode 4
		// shows the dialog with its own layout; any other value creates the dialog but does
		// nothing with it.
		switch (share_model)
		{
		case 1:
			share.setShareContent_Weixin();
			share.postShare(SHARE_MEDIA.WEIXIN);
			break;
		case 2:
			share.setShareContent_WxPy();
			share.postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case 3:
			share.setShareContent_Qzone();
			share.postShare(SHARE_MEDIA.QZONE);
			break;
		case 4:

			Window window = share.getWindow();
			WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
			int[] wh = CommonUtil.getDeviceWH(mContext);
			wl.x = 0;
			wl.y = wh[1];
			window.setAttributes(wl);
			// The share layout is inflated once and the same view is handed to every later share
			// dialog.
			if (pop_window_share_view == null)
			{
				pop_window_share_view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_window_news_share_action, null);
			}
			share.setContentView(pop_window_share_view);
			share.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置弹出框宽高
			share.show();

			share.show();
			break;

		}
			}
		});

	}

	/**
	 * 相关阅读
	 * 
	 * @return String
	 * */
	@JavascriptInterface
	public String getRelation()
	{
		StringBuilder tempBuilder = new StringBuilder();
		tempBuilder.append("<div class=\"box-h10\"></div><h2 class=\"comment-title\">相关阅读</h2>");
		List<RelevantList> relevantList = mNewsDetail.getRelatedstemList();
		// Type 1 lists become search tags and type 2 lists become article links; lists of any
		// other type add nothing besides the heading.
		for (RelevantList relevant : relevantList)
		{
			if (relevant.getType() == 1)
			{
				tempBuilder.append("<div class=\"box-tags\">");
				if (relevant.getDateList().size() > 0)
				{
					for (int i = 0; i < relevant.getDateList().size(); i++)
					{
						// Tags with an empty name are skipped, so no blank link is produced.
						if (!relevant.getDateList().get(i).getName().equals(""))
						{
							// The name goes through escapeJs inside the JavaScript string and
							// escapeHtml as the visible label, because the same value lands in two
							// contexts.
							tempBuilder.append("<a href='javascript:toSearch(\"" + escapeJs(relevant.getDateList().get(i).getName()) + "\")'>"
									+ escapeHtml(relevant.getDateList().get(i).getName()) + "</a>");
						}
					}
				}
				tempBuilder.append("</div>");
				tempBuilder.append("<div class=\"box-h10\"></div>");
			} else if (relevant.getType() == 2)
			{
				tempBuilder.append("<div id=\"mainListContainer\">");
				for (int i = 0; i < relevant.getDateList().size(); i++)
				{

					tempBuilder.append("<section>");

					// The link passes only the index i within this type-2 list; toRelative
					// resolves that index back to a RelevantBean when clicked.
					tempBuilder.append("<a href='javascript:toRelative(" + i + ")'><h2>" + relevant.getDateList().get(i).getName() + "</h2></a>");

					tempBuilder.append("<div class=\"clear\"></div>");
					tempBuilder.append("</section>");
				}
				tempBuilder.append("</div>");
			}
		}

		return tempBuilder.toString();
	}

	/**
	 * 初始化评论界面
	 * 
	 * @param id
	 * @param content
	 * */
	@JavascriptInterface
	public void initPopupWindow_Comment(final int id, final String content)
	{
		mContext.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

		String strComment = content;

		try
		{
			// The text arrives URL-encoded by buildComment, so it is decoded here; if decoding
			// throws, the raw text is used. Since UTF-8 is always supported, the catch is not
			// reached in practice.
			strComment = URLDecoder.decode(content, "utf-8");
		} catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		Dialog dialog = new DialogComment(mContext, mNewsDetail, id, strComment, mWebView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		int[] wh = CommonUtil.getDeviceWH(mContext);
		wl.x = 0;
		wl.y = wh[1];

		window.setAttributes(wl);
		// The comment layout is inflated once and reused by every later comment dialog.
		if (pop_window_comment_view == null)
		{
			pop_window_comment_view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_window_comment, null);
		}
		dialog.setContentView(pop_window_comment_view);
		// ADJUST_RESIZE shrinks the dialog window when the soft keyboard opens, so the input stays
		// visible.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置弹出框宽高
		dialog.show();
			}
		});
	}

	/**
	 * @return 热点回复
	 * 
	 * */
	@JavascriptInterface
	public String getHotReply()
	{
		ReplyBean reply;
		StringBuilder tempBuilder = new StringBuilder();

		List<ReplyBean> mReplys = this.mNewsDetail.getRepliesItemList();
		if (mReplys != null && mReplys.size() > 0)
		{
			// Only the flag and the HTML are produced on the bridge thread; loadUrl must run on
			// the UI thread, so hotisShow is posted through mHandler.
			hasRemenReply = true;
			mHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					mWebView.loadUrl("javascript:hotisShow(true)");
				}
			});

			for (int i = 0; i < mReplys.size(); i++)
			{
				reply = mReplys.get(i);
				tempBuilder.append(this.buildComment(reply));
			}
		} else
		{
			mHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					mWebView.loadUrl("javascript:hotisShow(false)");
				}
			});
		}

		return tempBuilder.toString();

	}

	// 拼凑评论的HTML
	private String buildComment(ReplyBean reply)
	{

		StringBuilder tempBuilder = new StringBuilder();

		tempBuilder.append("<section>");
		tempBuilder.append("<div class=\"info-panel\">");
		// If the avatar URL fails to load, the onerror handler swaps in the bundled default
		// avatar.
		tempBuilder.append("<div class=\"avatar-panel\"><img onerror=\"this.src='Content/Images/avatar.jpg'\" src=\"" + escapeHtml(reply.getPublisherIcon()) + "\" /></div>");
		tempBuilder.append("<div class=\"name-panel\">" + escapeHtml(reply.getPublisherName()) + "</div>");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date(reply.getCreateTime() * 1000L));
		tempBuilder.append("<div class=\"date-panel\">" + time + "</div>");
		// A nonzero stored vote renders the up-vote link as selected and without an onclick, so a
		// reply can be up-voted once from this device.
		int todo = commentdb.getCommentVote(reply.getId());
		tempBuilder.append("<div class=\"box-control \">");
		if (todo != 0)// 顶的
		{
			tempBuilder.append("<a class=\"ding-panel selected\" >" + reply.getDingCount() + "</a>");
		} else
		{
			tempBuilder.append("<a class=\"ding-panel\" onclick=\"dingComment(this," + reply.getId() + ")\" >" + reply.getDingCount() + "</a>");
		}
		String str = "";
		try
		{
			// URLEncoder output holds only letters, digits, '.', '-', '*', '_', '+' and '%', so
			// the text cannot break the quoted JavaScript string or the single-quoted onclick
			// attribute; initPopupWindow_Comment decodes it again. On failure str stays empty.
			str = URLEncoder.encode((reply.getPublisherName() + ":" + reply.getContent()), "utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		tempBuilder.append("<a class=\"btn-reply \" onclick='toComment(" + reply.getId() + ",\"" + str + "\")'>回复</a></div>");
		tempBuilder.append("</div>");
		tempBuilder.append("<p>" + escapeHtml(reply.getContent()) + "</p>");
		tempBuilder.append("<div class=\"box-h20\"></div>");
		tempBuilder.append("</section>");

		return tempBuilder.toString();
	}

	private static String escapeHtml(Object value)
	{
		// Converts &, <, >, " and ' to entities, so the value cannot open tags or close an
		// attribute.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	private static String escapeJs(Object value)
	{
		StringBuilder out = new StringBuilder();
		for (char c : String.valueOf(value).toCharArray())
		{
			if (Character.isLetterOrDigit(c))
			{
				out.append(c);
			} else
			{
				out.append(String.format("\\u%04x", (int) c));
			}
		}
		return out.toString();
	}

	/**
	 * 有下一页吗？
	 * */
	@JavascriptInterface
	public int hasNext()
	{
		return this.hasNext;
	}

	@JavascriptInterface
	// 获取字体大小
	public int getTextSize()
	{
		return GallaDorAndroidApplication.getInstance().getPreferenceController().getContentFontSize();
	}

	/**
	 * 搜索跳转
	 * 
	 * @param mKeyWord
	 */
	@JavascriptInterface
	public void toSearchResult(final String mKeyWord)
	{

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ActivityJumpControl.getInstance(mContext).gotoSearchResult(mKeyWord);
			}
		});

	}

	@JavascriptInterface
	public void toTopic(final int i)
	{

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ImgAndTxtBean bean = mNewsDetail.getContentList().get(i);
				bean.getImg();
			}
		});

	}

	/**
	 * 相关阅读跳对应文章
	 * 
	 */
	@JavascriptInterface
	public void toLink(final int i)
	{
		// Scans every related list and keeps item i of the last type-2 list found, matching the
		// index built in getRelation.
		List<RelevantList> relevantList = mNewsDetail.getRelatedstemList();
		RelevantBean mRelate = null;
		for (RelevantList relevant : relevantList)
		{

			if (relevant.getType() == 2)
			{
				mRelate = relevant.getDateList().get(i);
			}
		}

		final RelevantBean mRelevn = mRelate;

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ActivityJumpControl.getInstance(mContext).gotoNewsDetail(mRelevn.getId(), mRelevn.getName());
			}
		});

	}

	@JavascriptInterface
	public void toRelative(final int i)
	{
		// Same lookup as toLink; the links built by getRelation call this method.
		List<RelevantList> relevantList = mNewsDetail.getRelatedstemList();
		RelevantBean mRelate = null;
		for (RelevantList relevant : relevantList)
		{

			if (relevant.getType() == 2)
			{
				mRelate = relevant.getDateList().get(i);
			}
		}

		final RelevantBean mRelevn = mRelate;

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ActivityJumpControl.getInstance(mContext).gotoNewsDetail(mRelevn.getId(), mRelevn.getName());
			}
		});
	}

	/**
	 * 存储新增回复
	 * 
	 * @param replyDetails
	 */

	@JavascriptInterface
	public void appendReply(ArrayList<ReplyBean> replyDetails)
	{
		// Stores the list, then posts updateReply so the page runs it on the UI thread.
		this.nextReplyList = replyDetails;

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mWebView.loadUrl("javascript:updateReply()");
			}
		});



	}

	/**
	 * 最新回复
	 * 
	 */

	@JavascriptInterface
	public String getNewReply()
	{
		if(this.nextReplyList == null)
		{
			return "";
		}else
		{
			StringBuilder tempBuilder = new StringBuilder();
			if (this.nextReplyList != null && this.nextReplyList.size() > 0)
			{
				hasZuixinReply = true;

				this.replyList.getCurrentPage();

				int len = this.nextReplyList.size();

				for (int i = 0; i < len; i++)
				{
					ReplyBean reply = this.nextReplyList.get(i);
					tempBuilder.append(this.buildComment(reply));
				}
			}

			// Both branches post checkMoreButton so the page re-reads hasNext; 2 stays 2 and any
			// other value is reset to 1.
			if (hasNext == 2)
			{
				hasNext = 2;
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mWebView.loadUrl("javascript:checkMoreButton()");
					}
				});
			} else
			{
				hasNext = 1;
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mWebView.loadUrl("javascript:checkMoreButton()");
					}
				});
			}

			return tempBuilder.toString();
		}


	}

	/**
	 * 热评处自动点锚点
	 * 
	 */
	@JavascriptInterface
	public void maodian()
	{

		// Example: the first call has isZuixin false and jumps to 'new_comment' if hot replies
		// exist, else to 'relation', then sets isZuixin; the next call checks hasZuixinReply
		// instead and clears it again.
		if (isZuixin)
		{
			if (hasZuixinReply)
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mWebView.loadUrl("javascript:maodian('new_comment')");
					}
				});
			}

			else
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mWebView.loadUrl("javascript:maodian('relation')");
					}
				});
			}

			isZuixin = false;
		} else
		{
			if (hasRemenReply)
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mWebView.loadUrl("javascript:maodian('new_comment')");
					}
				});
			}

			else
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mWebView.loadUrl("javascript:maodian('relation')");
					}
				});
			}

			isZuixin = true;
		}

	}

	/**
	 * 顶评论
	 * 
	 */
	@JavascriptInterface
	public void dingOp(int id)
	{
		// The vote is stored locally before the request is sent, and both listeners are empty, so
		// it stays recorded even if the server call fails.
		commentdb.addCommentVote(id, 1);

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}
		};

		UserApi.UserCommentOpt(id, listener, errorListener);
	}

	/**
	 * 顶/踩新闻
	 * 
	 */
	@JavascriptInterface
	public void dingthreadOp(int id)
	{
		// id is the vote action (1 up, 2 down, as in getVotes' data-action) and is stored against
		// the article's news id before the request is sent; server responses and errors are
		// ignored.
		db.addCommentVote(mNewsDetail.getNewsId(), id);
		JSONObject jsonObject;
		switch (id)
		{
		case 1:
			jsonObject = new JSONObject();
			break;

		case 2:
			jsonObject = new JSONObject();
			break;

		default:
			break;

		}

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}
		};

		UserApi.UserOpt(mNewsDetail.getNewsId(), id, listener, errorListener);
	}

	/**
	 * 判断评论加载
	 * 
	 */
	@JavascriptInterface
	public void checkandopcomment()
	{
		// 判断滚动到底部
		final WebView mWebViewLocal = this.mWebView;

		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{

				// Content height is in CSS pixels, so it is multiplied by the scale to compare
				// with on-screen pixels. Example: 1000 × 2.0 = 2000, view height 800 plus scroll
				// 1170 = 1970, a gap of 30 ≤ 40, so the next reply page is requested.
				float webcontent = mWebViewLocal.getContentHeight() * mWebViewLocal.getScale();// webview内容的高度
				float webnow = mWebViewLocal.getHeight() + mWebViewLocal.getScrollY();// 当前可见区域底部的位置
				if (webcontent - webnow <= 40)
				{
					getData_Reply();
				}
			}
		});

	}

	/**
	 * 回复
	 * 
	 */
	@JavascriptInterface
	public void replyOp(String content)
	{
		Integer.parseInt(content);
	}

	@JavascriptInterface
	public void requestImgLoading(int startindex, int endindex)
	{
		// The range is inclusive: 2 to 4 starts three loads, for content items 2, 3 and 4.
		for (int i = startindex; i <= endindex; i++)
		{
			download(i);
		}
	}

	@JavascriptInterface
	public void reloadImg(final int mNumPic)
	{
		download(mNumPic);
	}

	private void download(final int mPosition)
	{

		// The field downloadURL is overwritten by each call; the callbacks rely on imageUri and
		// mPosition instead, so concurrent loads keep their own position.
		ImgAndTxtBean mimg = this.mNewsDetail.getContentList().get(mPosition);
		downloadURL = mimg.getImg();
		if (mimg.getImg() != null && !mimg.getImg().equals(""))
		{
			imageLoader.loadImage(downloadURL, null, displayImageOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage)
				{

					final File localFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
					if (localFile != null)
					{

						// Keeps the aspect ratio at the target width: a 1000×500 bitmap with
						// imgWidth 710 gives 710 × 500 / 1000 = 355.
						final int realHeight = imgWidth * loadedImage.getHeight() / loadedImage.getWidth();
						mHandler.post(new Runnable()
						{

							@Override
							public void run()
							{

								mWebView.loadUrl("javascript:setAddImgShowAndImgContent('" + mPosition + "','file:///" + localFile.getPath() + "','" + imgWidth + "','" + realHeight
										+ "','10','10','1')");
							}
						});

					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			}, new ImageLoadingProgressListener()
			{
				@Override
				public void onProgressUpdate(String imageUri, View view, final int current, final int total)
				{
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Sends the percentage rounded to an int: 50 of 200 bytes gives 25.
							mWebView.loadUrl("javascript:updateProgress('" + mPosition + "','" + Math.round(100.0F * current / total) + "',false,true)");
						}
					});
				}
			});
		}
	}

	/**
	 * 获取评论
	 */
	@JavascriptInterface
	public void getData_Reply()
	{

		// While a request is in flight, later calls only refresh the more-button.
		if (!isLoadingReply)
		{
			if(mNewsDetail.getCommentNum() > 0) {
				if (!(this.replyList.getCurrentPage() > 0 && hasNext == 2))
				{
					isLoadingReply = true;

					final int newsID = this.mNewsDetail.getNewsId();
					// The page counter is advanced before the request so a second trigger cannot
					// fetch the same page; the error listener rolls it back.
					final int pageIndex = this.replyList.getCurrentPage() + 1;
					this.replyList.setCurrPage(this.replyList.getCurrentPage() + 1);


					Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
					{
						@Override
						public void onResponse(JSONObject response)
						{
							String ret = JSONUtils.getString(response, "ok", "");
							if (ret.equals("true"))
							{
								ReplyList tempReplyList;
								try
								{
									tempReplyList = NewsApi.getNewsReplyList(response);
									// An empty page ends paging: hasNext becomes 2 and the
									// existing list is passed on again. The early return skips the
									// checkMoreButton post below, and the page counter keeps its
									// advanced value.
									if (tempReplyList.getDataList().size() <= 0)// 返回为空表示已是最后一页
									{
										hasNext = 2;
										appendReply(replyList.getDataList());//将之前得到的新闻评论传递给js消化,再回调
										isLoadingReply = false;
										return;
									}
									// The first page replaces the list's contents; later pages are
									// added to it.
									if (pageIndex <= 1)
									{
										replyList.clone(tempReplyList);
									} else
									{
										replyList.append(tempReplyList);
									}

									appendReply(replyList.getDataList());//将之前得到的新闻评论传递给js消化,再回调
									isLoadingReply = false;

								} catch (Exception e)
								{
									isLoadingReply = false;
									// Volley delivers listener callbacks on the main thread, so
									// showing a Toast here is allowed.
									Toast.makeText(mContext, "数据格式错误!", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}

								mHandler.post(new Runnable()
								{
									@Override
									public void run()
									{
										mWebView.loadUrl("javascript:checkMoreButton()");
									}
								});


							} else
							{
								isLoadingReply = false;
								mHandler.post(new Runnable()
								{
									@Override
									public void run()
									{
										mWebView.loadUrl("javascript:checkMoreButton()");
									}
								});
								Toast.makeText(mContext, "请求失败，" + JSONUtils.getString(response, "msg", ""), Toast.LENGTH_SHORT).show();
							}
						}
					};

					Response.ErrorListener errorListener = new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							// Rolling back the page lets the next trigger retry the same page;
							// hasNext is left unchanged.
							replyList.setCurrPage(pageIndex - 1);
							isLoadingReply = false;
							Toast.makeText(mContext, "请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
						}
					};

					NewsApi.getNewsReplyList(newsID, pageIndex, listener, errorListener);

				} else
				{
					// Reached when at least one page has loaded and hasNext is already 2, so no
					// request is made.
					hasNext = 2;
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							mWebView.loadUrl("javascript:checkMoreButton()");
						}
					});
				}
			}else {
				hasNext = 2;
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mWebView.loadUrl("javascript:checkMoreButton()");
					}
				});
			}
		} else
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mWebView.loadUrl("javascript:checkMoreButton()");
				}
			});
		}

	}

}
