/*
 * Serves as the JavaScript bridge for a news detail page shown in a WebView, handing the page HTML
 * fragments built from one NewsDetailBean and taking actions back from it. Page scripts call the
 * annotated methods on a WebView thread, so any UI work (dialogs, activity jumps, loadUrl calls
 * back into the page) is posted through mHandler. Comments are paged in by getData_Reply into
 * replyList, passed on by appendReply, and rendered by getNewReply, with hasNext and the
 * isLoadingReply flag shared across these steps. Up and down votes for the news and its comments
 * are saved in two local DAOs, then sent to the server; getVotes and buildComment read those DAOs
 * back to mark votes already cast.
 */
package com.gallador.ms.topnews.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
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

public class DetailPageContentJavaScriptInterface implements Serializable {

	private static final long serialVersionUID = 8822035600942552458L;
	/**
	 * Activity used for dialogs, inflation, toasts, DAOs and activity jumps; its window also gives
	 * the display width for imgWidth.
	 */
	Activity mContext = null;
	WebView mWebView;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions displayImageOptions;
	/**
	 * Width in pixels that inline images are laid out at; the constructor replaces the default of
	 * 480 with the display width minus 10.
	 */
	protected int imgWidth = 480;
	NewsDetailBean mNewsDetail;
	private UMSocialService mController;
	/**
	 * Inflated once on first use and then reused by every later share dialog; the comment view
	 * below follows the same rule.
	 */
	FrameLayout pop_window_share_view = null;
	FrameLayout pop_window_comment_view = null;

	/**
	 * Paging state shared with the page: 1 means more comment pages may exist, 2 means no more
	 * should be requested.
	 */
	int hasNext = 1;

	/**
	 * Holds every comment loaded so far plus the current page number, which getData_Reply advances
	 * and rolls back.
	 */
	ReplyList replyList;
	NewsVoteDao db;
	NewsCommentVoteDao commentdb;
	public DetailPageContentJavaScriptInterface(Activity context, WebView detail,
			NewsDetailBean mNewsDetail) {
		mContext = context;
		mWebView = detail;
		this.mNewsDetail = mNewsDetail;
		this.displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.build();
		// For example a 1080-pixel-wide display gives imgWidth 1070.
		imgWidth = mContext.getWindowManager().getDefaultDisplay().getWidth()
				- 10;
		replyList = new ReplyList();
		db = new NewsVoteDao(mContext);
		commentdb=new NewsCommentVoteDao(mContext);
	}

	@JavascriptInterface
	public String getTitlePre() {
		String sourceDom = "<img style='height: 36px;' src='"
				+ mNewsDetail.getSourcePicUrl() + "' />";
		String link = "<a class='content_from' href='#' >"
				+ mNewsDetail.getSource() + "</a>";
		return sourceDom + link;
	}

	@JavascriptInterface
	public String getTitle() {
		return mNewsDetail.getTitle();
	}

	@JavascriptInterface
	public String getSource() {
		String from = "";
		// Source type 2 shows the from-name, type 1 the publisher name, and any other type leaves
		// the name empty after the fixed prefix.
		if (mNewsDetail.getSourceType() == 2) {
			from = mNewsDetail.getFromName();
		} else if (mNewsDetail.getSourceType() == 1) {
			from = mNewsDetail.getPublisherName();
		}
		String source = "<a class=\"content-from\" href=\"#\">转自 " + from
				+ "</a>";
		return source;
	}

	@JavascriptInterface
	public String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Publish time is in seconds; the long literal keeps the product in long arithmetic while
		// converting to milliseconds.
		return sdf.format(new Date(mNewsDetail.getPublishTime() * 1000L));
	}

	@JavascriptInterface
	public String getBody() {
		// Concatenating with an empty string turns a null body into the text "null" rather than
		// returning null to the page.
		return "" + mNewsDetail.getOriginalContent();
	}

	@JavascriptInterface
	public String getVotes() {
		StringBuilder sb = new StringBuilder();
		// A stored value of 0 means this news has not been voted on here; 1 marks the first anchor
		// as selected and any other nonzero value marks the second.
		int type = db.getNewsVote(mNewsDetail.getNewsId());
		if (type != 0) {
			if (type == 1) {
				sb.append("<a data-action=\"1\" class='selected'><i >&nbsp;</i> <span>"
						+ mNewsDetail.getDingNum() + "</span></a>");
				sb.append("<a data-action=\"2\"><i >&nbsp;</i><span>"
						+ mNewsDetail.getStepNum() + "</span></a>");
			} else {
				sb.append("<a data-action=\"1\" ><i >&nbsp;</i> <span>"
						+ mNewsDetail.getDingNum() + "</span></a>");
				sb.append("<a data-action=\"2\" class='selected'><i >&nbsp;</i><span>"
						+ mNewsDetail.getStepNum() + "</span></a>");
			}

		} else {
			// Only the unvoted state gets onclick handlers, so once a vote is saved locally the
			// page offers no further vote clicks.
			sb.append("<a data-action=\"1\" onclick=\"dingthread(this)\"><i >&nbsp;</i> <span>"
					+ mNewsDetail.getDingNum() + "</span></a>");
			sb.append("<a data-action=\"2\" onclick=\"burythread(this)\"><i >&nbsp;</i><span>"
					+ mNewsDetail.getStepNum() + "</span></a>");
		}
		return sb.toString();
	}

	/**
	 * Created on the thread that constructs this object, so posted runnables run on that thread's
	 * looper; getData_Reply assumes this is the main looper.
	 */
	Handler mHandler = new Handler();

	String downloadURL;

	@JavascriptInterface
	public void getADDownload(final String url) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NewsBean news = new NewsBean();
				news.setTitle("军事头条");
				news.setSource_url(url);
				ActivityJumpControl.getInstance(mContext).gotoAdDetail(news);
			}
		});
	}

	@JavascriptInterface
	public void getShare(final int type) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		mController = GallaDorAndroidApplication.umSocialService_Share;
		DialogShare share = new DialogShare(mContext, mNewsDetail, mWebView);
		switch (type) {
		case 1: // 微信
			share.setShareContent_Weixin();
			share.postShare(SHARE_MEDIA.WEIXIN);
			break;
		case 2:// 微信朋友圈
			share.setShareContent_WxPy();
			share.postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case 3:// QQ空间
			share.setShareContent_Qzone();
			share.postShare(SHARE_MEDIA.QZONE);
			break;
		case 4:
			Window window = share.getWindow();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			int[] wh = CommonUtil.getDeviceWH(mContext);
			lp.x = 0;
			// Setting y to the full device height pushes the dialog to the bottom edge of the
			// screen.
			lp.y = wh[1];
			window.setAttributes(lp);
			if (pop_window_share_view == null) {
				pop_window_share_view = (FrameLayout) LayoutInflater.from(
						mContext).inflate(
						R.layout.pop_window_news_share_action, null);
			}
			share.setContentView(pop_window_share_view);
			share.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

			share.show();
			share.show();
			break;
		}
			}
		});

	}

	@JavascriptInterface
	public String getRelation() {
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"box-h10\"></div><h2 class=\"comment-title\">相关阅读</h2>");

		List<RelevantList> relations = mNewsDetail.getRelatedstemList();
		// Type 1 groups become search tag links, type 2 groups become related-article links, and
		// type 3 groups add nothing.
		for (RelevantList relation : relations) {
			if (relation.getType() == 1) {
				sb.append("<div class=\"box-tags\">");
				if (relation.getDateList().size() > 0) {
					for (int i = 0; i < relation.getDateList().size(); i++) {
						// Tags with an empty name are skipped so no blank links are emitted.
						if (!relation.getDateList().get(i).getName()
								.equals("")) {
							sb.append("<a href='javascript:toSearch(\""
									+ relation.getDateList().get(i).getName()
									+ "\")'>"
									+ relation.getDateList().get(i).getName()
									+ "</a>");
						}
					}
				}

				sb.append("</div>");
				sb.append("<div class=\"box-h10\"></div>");
			} else if (relation.getType() == 2) {
				sb.append("<div id=\"mainListContainer\">");
				for (int i = 0; i < relation.getDateList().size(); i++) {
					sb.append("<section>");
					// The link passes the position i within this group, which toRelative later
					// uses to index the last type 2 group.
					sb.append("<a href='javascript:toRelative("+i+")'><h2>" + relation.getDateList().get(i).getName()
							+ "</h2></a>");
					sb.append("<div class=\"clear\"></div>");
					sb.append("</section>");
				}
				sb.append("</div>");
			} else if (relation.getType() == 3) {

			}
		}

		return sb.toString();
	}

	@JavascriptInterface
	public void initPopupWindow_Comment(final int id, String content) {
		try {
			// Reverses the URL encoding applied in buildComment; if decoding throws, the raw text
			// is kept.
			content = URLDecoder.decode(content, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String decoded = content;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		DialogComment dialog = new DialogComment(mContext, mNewsDetail, id,
				decoded, mWebView);

		Window mwindow = dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		int[] wh = CommonUtil.getDeviceWH(mContext);
		lp.x = 0;
		lp.y = wh[1];
		mwindow.setAttributes(lp);

		if (pop_window_comment_view == null) {
			pop_window_comment_view = (FrameLayout) LayoutInflater.from(
					mContext).inflate(R.layout.pop_window_comment, null);
		}
		dialog.setContentView(pop_window_comment_view);
		// Adjust-resize lets the soft keyboard shrink the dialog window instead of covering the
		// input.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
			}
		});

	}

	@JavascriptInterface
	public String getHotReply() {
		StringBuilder sb = new StringBuilder();
		List<ReplyBean> mReplys = mNewsDetail.getRepliesItemList();
		if (mReplys != null && mReplys.size() > 0) {
			// Recorded for maodian, which uses it to choose between the comment anchor and the
			// related-reading anchor.
			hasRemenReply = true;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The page is told whether to show its hot-comment block before the HTML is
					// returned.
					mWebView.loadUrl("javascript:hotisShow(true)");
				}
			});
			for (int i = 0; i < mReplys.size(); i++) {
				ReplyBean reply = mReplys.get(i);
				sb.append(buildComment(reply));
			}
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:hotisShow(false)");
				}
			});

		}
		return sb.toString();
	}

	private String buildComment(ReplyBean reply) {
		StringBuilder sb = new StringBuilder();
		sb.append("<section>");
		// 头像信息
		sb.append("<div class=\"info-panel\">");
		// If the avatar fails to load, the page swaps in a bundled default image.
		sb.append("<div class=\"avatar-panel\"><img onerror=\"this.src='Content/Images/avatar.jpg'\" src=\""
				+ htmlText(reply.getPublisherIcon()) + "\" /></div>");
		sb.append("<div class=\"name-panel\">" + htmlText(reply.getPublisherName())
				+ "</div>");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(reply.getCreateTime() * 1000l));
		sb.append("<div class=\"date-panel\">" + date + "</div>");
		// Nonzero means this comment was already voted on here, so the vote anchor is rendered
		// selected with no click handler.
		int type = commentdb.getCommentVote(reply.getId());
		// 操作按钮
		sb.append("<div class=\"box-control \">");
		if (type != 0) {
			sb.append("<a class=\"ding-panel selected\" >"
					+ reply.getDingCount() + "</a>");
		} else {
			sb.append("<a class=\"ding-panel\" onclick=\"dingComment(this,"
					+ reply.getId() + ")\" >" + reply.getDingCount() + "</a>");
		}
		String content="";
		try {
			// URL encoding turns quotes and spaces into escape codes, so the name and text can sit
			// inside the quoted JavaScript argument below; on failure an empty string is passed.
			content=URLEncoder.encode(reply.getPublisherName()+":"+reply.getContent(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("<a class=\"btn-reply \" onclick='toComment("
				+ reply.getId() + ",\"" + content + "\")'>回复</a>");
		sb.append("</div>");
		sb.append("</div>");
		// 内容
		sb.append("<p>" + htmlText(reply.getContent()) + "</p>");
		sb.append("<div class=\"box-h20\"></div>");
		sb.append("</section>");
		return sb.toString();
	}

	private static String htmlText(Object value) {
		// A null value becomes the text "null" before HTML escaping, so the page never receives an
		// unescaped null.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@JavascriptInterface
	public int hasNext() {

		return hasNext;
	}

	@JavascriptInterface
	public int getTextSize() {
		return GallaDorAndroidApplication.getInstance()
				.getPreferenceController().getContentFontSize();
	}

	@JavascriptInterface
	public void toSearchResult(final String mKeyWord) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ActivityJumpControl.getInstance(mContext).gotoSearchResult(
						mKeyWord);

			}
		});
	}

	@JavascriptInterface
	public void toTopic(final int i) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Index i must be a valid position in the content list, or get throws.
				String mURL = mNewsDetail.getContentList().get(i).getImg();
				ActivityJumpControl.getInstance(mContext).gotoImagePager(mURL,
						mNewsDetail);
			}
		});
	}

	@JavascriptInterface
	public void toLink(final int i) {
		// Takes element i from the last type 2 group found; i must be valid for that group, and at
		// least one such group must exist before the posted runnable reads mRelevn.
		List<RelevantList> relations = mNewsDetail.getRelatedstemList();
		RelevantBean mRelate = null;
		for (RelevantList relation : relations) {
			if (relation.getType() == 2) {
				mRelate = relation.getDateList().get(i);
			}
		}

		final RelevantBean mRelevn = mRelate;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ActivityJumpControl.getInstance(mContext).gotoNewsDetail(
						mRelevn.getId(), mRelevn.getName());
			}
		});
	}
	@JavascriptInterface
	public void toRelative(final int i) {
		List<RelevantList> relations = mNewsDetail.getRelatedstemList();
		RelevantBean mRelate = null;
		for (RelevantList relation : relations) {
			if (relation.getType() == 2) {
				mRelate = relation.getDateList().get(i);
			}
		}
		final RelevantBean mRelevn = mRelate;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ActivityJumpControl.getInstance(mContext).gotoNewsDetail(
						mRelevn.getId(), mRelevn.getName());
			}
		});
	}

	ArrayList<ReplyBean> nextReplyList;

	@JavascriptInterface
	public void appendReply(ArrayList<ReplyBean> replyDetails) {
		// Stores the list that getNewReply renders, then asks the page to run its update script.
		this.nextReplyList = replyDetails;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl("javascript:updateReply()");
			}
		});
	}

	boolean isZuixin = false;

	@JavascriptInterface
	public void maodian() {
		if (isZuixin) {
			if (hasZuixinReply) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:maodian('new_comment')");
					}
				});
			} else {
				// 锚点导航至相关阅读
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:maodian('relation')");
					}
				});

			}
			isZuixin = false;
		} else {
			if (hasRemenReply) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:maodian('new_comment')");
					}

				});
			} else {
				// 锚点导航至相关阅读
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:maodian('relation')");
					}
				});

			}

			isZuixin = true;
		}
	}

	@JavascriptInterface
	public String getNewReply() {
		// Before any page of comments has arrived there is nothing to render.
		if (nextReplyList == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
        
		if (nextReplyList != null && nextReplyList.size() > 0) {
			hasZuixinReply = true;

			replyList.getCurrentPage();
			int rl = nextReplyList.size();

			// getData_Reply hands over the whole accumulated list, so each call renders every
			// loaded comment, not only the newest page.
			for (int i = 0; i < rl; i++) {
				ReplyBean reply = nextReplyList.get(i);
				sb.append(buildComment(reply));
			}

		}

		// A value of 2 is kept, and any other value is reset to 1; both paths ask the page to
		// refresh its load-more button.
		if (hasNext == 2) {
			hasNext = 2;

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:checkMoreButton()");
				}
			});
		} else {
			hasNext = 1;

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:checkMoreButton()");
				}
			});
		}
		return sb.toString();
	}

	@JavascriptInterface
	public void dingOp(int postId) {
		// The local vote is saved before the request is sent; both listeners are empty, so the
		// server's reply leaves local state as it is.
		commentdb.addCommentVote(postId, 1);
		// 顶踩接口
		Response.Listener<JSONObject> mJsonRequest = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

			}
		};
		Response.ErrorListener mErrorListenr = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
		UserApi.UserCommentOpt(postId, mJsonRequest, mErrorListenr);

	}

	@JavascriptInterface
	public void dingthreadOp(int type) {
		// Type 1 is an up vote and 2 a down vote; the value saved here is what getVotes reads to
		// mark the selected anchor.
		db.addCommentVote(mNewsDetail.getNewsId(), type);
		JSONObject jsonData;
		switch (type) {
		case 1:// 顶
			jsonData = new JSONObject();
		
			break;
		case 2:// 踩
			jsonData = new JSONObject();
			
			break;
		}

		// 顶踩接口
		Response.Listener<JSONObject> mJsonRequest = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

			}
		};
		Response.ErrorListener mErrorListenr = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
		UserApi.UserOpt(mNewsDetail.getNewsId(), type, mJsonRequest,
				mErrorListenr);
	}

	@JavascriptInterface
	public void checkandopcomment() {
		final WebView mWebViewLocal = mWebView;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Compares the scaled content height with the bottom of the visible area. For
				// example, content 2000 at scale 1.5 gives 3000, and height 1000 plus scrollY 1970
				// gives 2970; the gap of 30 is within 40, so the next comment page loads.
				float webcontent = mWebViewLocal.getContentHeight()
						* mWebViewLocal.getScale();
				float webnow = mWebViewLocal.getHeight()
						+ mWebViewLocal.getScrollY();
				if ((webcontent - webnow) <= 40) {
					getData_Reply();
				}
			}
		});

	}

	@JavascriptInterface
	public void replyOp(String floor) {
		Integer.parseInt(floor);
	}

	@JavascriptInterface
	public void requestImgLoading(int startNum, int endNum) {
		// The range is inclusive at both ends, and each index must lie within the content list.
		for (int i = startNum; i <= endNum; i++) {
			download(i);
		}
	}

	@JavascriptInterface
	public void reloadImg(int mNumPic) {
		download(mNumPic);
	}

	private void download(final int mPosition) {
		ImgAndTxtBean img = mNewsDetail.getContentList().get(mPosition);
		downloadURL = img.getImg();
		// Entries with a null or empty image URL are skipped, so the page gets no callbacks for
		// them.
		if (img.getImg() != null && !img.getImg().equals("")) {
			imageLoader.loadImage(downloadURL, null, displayImageOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedImage) {
							// The page is sent the file path from the disk cache, so nothing
							// happens if the image was not written to disk.
							final File cachedFile = DiskCacheUtils.findInCache(
									imageUri, ImageLoader.getInstance()
											.getDiskCache());
							if (cachedFile != null) {
								// Scales the height to keep the aspect ratio with integer
								// division; a 800x600 image at width 1070 gives 1070*600/800 =
								// 802.
								final int realHeight = imgWidth
										* loadedImage.getHeight()
										/ loadedImage.getWidth();
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										mWebView.loadUrl("javascript:setAddImgShowAndImgContent('"
												+ mPosition
												+ "','file:///"
												+ cachedFile.getPath()
												+ "','"
												+ imgWidth
												+ "','"
												+ realHeight
												+ "','10','10','1')");
									}
								});

							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri, View view,
								final int current, final int total) {

							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Sends whole percentages; for example 512 of 2048 bytes gives
									// 25.
									mWebView.loadUrl("javascript:updateProgress('"
											+ mPosition
											+ "','"
											+ Math.round(100.0f * current
													/ total) + "',false,true)");
								}
							});

						}
					});
		}
	}
	/**
	 * Blocks a second request for comments while one is in flight; every response path clears it.
	 */
	boolean isLoadingReply=false;
	boolean hasRemenReply=false;
	boolean hasZuixinReply=false;
	@JavascriptInterface
	public void getData_Reply() {
		// Calls arriving off the main thread are reposted, so the paging state below is only read
		// and changed on the main looper.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					getData_Reply();
				}
			});
			return;
		}
		// A request goes out only when none is loading, the news has comments, and either no page
		// has been loaded yet or hasNext is not 2.
		if (!isLoadingReply && mNewsDetail.getCommentNum() > 0
				&& ((!(replyList.getCurrentPage() > 0)) || (hasNext != 2))) {
			isLoadingReply=true;

			int newsID=mNewsDetail.getNewsId();
			final int pageIndex = replyList.getCurrentPage() + 1;

			// The page number advances before the request is sent; the error listener steps it
			// back so a retry asks for the same page.
			replyList.setCurrPage(replyList.getCurrentPage() + 1);

			// 评论接口
			Response.Listener<JSONObject> mJsonRequest = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					if (JSONUtils.getString(response, "ok", "")
							.equals("true")) {

						try {
							ReplyList tempReplyList = NewsApi
									.getNewsReplyList(response);

							// An empty page marks the end, and the list already held is passed on
							// again so the page still redraws.
							if (tempReplyList.getDataList().size() <= 0) {
								hasNext = 2;
								appendReply(replyList.getDataList());
								isLoadingReply=false;
								return;
							}

							// 组装数据
							if (pageIndex <= 1) {
								replyList.clone(tempReplyList);
							} else {
								replyList.append(tempReplyList);
							}
							appendReply(replyList.getDataList());
							isLoadingReply=false;
						} catch (Exception e) {
							isLoadingReply=false;
							Toast.makeText(mContext, "数据格式错误!",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mWebView.loadUrl("javascript:checkMoreButton()");
							}
						});
					} else {
						isLoadingReply=false;

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mWebView.loadUrl("javascript:checkMoreButton()");
							}
						});
						Toast.makeText(
								mContext,
								"请求失败，" + JSONUtils.getString(response, "msg", ""),
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			Response.ErrorListener mErrorListenr = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					replyList.setCurrPage(pageIndex - 1);
					isLoadingReply=false;
					Toast.makeText(mContext, "请求失败，请检查你的网络",
							Toast.LENGTH_SHORT).show();

				}
			};
			NewsApi.getNewsReplyList(newsID, pageIndex, mJsonRequest,
					mErrorListenr);
		} else {
			// Hitting the guard while idle means there is nothing more to load, so hasNext becomes
			// 2; while a load is running the flag is left alone.
			if (!isLoadingReply)
				hasNext = 2;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:checkMoreButton()");
				}
			});

		}
		
	}
}
