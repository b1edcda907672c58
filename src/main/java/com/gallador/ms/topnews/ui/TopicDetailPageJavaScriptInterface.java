/*
 * Supplies a news detail page hosted in a WebView. Page script calls the annotated methods to
 * fetch HTML fragments built from the news bean (source, author block, body, vote bar, related
 * reading) and to start actions such as voting, searching, opening a comment dialog or loading
 * images. Replies are paged in by getData_Reply, which merges each page into replyList and hands
 * the merged list to appendReply. The page is then told to run updateReply, and getNewReply
 * renders nextReplyList through buildComment. The fields hasNext and isLoadingReply are shared by
 * the bridge methods and the request callbacks. View and WebView work is posted to mHandler or run
 * on the UI thread, because bridge methods run off the UI thread.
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
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.bean.RelevantBean;
import com.gallador.ms.topnews.bean.RelevantList;
import com.gallador.ms.topnews.bean.ReplyBean;
import com.gallador.ms.topnews.bean.ReplyList;
import com.gallador.ms.topnews.bean.UserBaseBean;
import com.gallador.ms.topnews.bean.UserBean;
import com.gallador.ms.topnews.db.dao.NewsCommentVoteDao;
import com.gallador.ms.topnews.db.dao.NewsVoteDao;
import com.gallador.ms.topnews.dialog.DialogComment;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailPageJavaScriptInterface implements Serializable {

	private static final long serialVersionUID = -4750383536243423620L;
	Activity mContext = null;
	WebView mWebView;
	NewsDetailBean mNewsDetail;
	/**
	 * Overwritten by every download call, so it only ever holds the most recently requested image
	 * URL.
	 */
	String downloadURL;
	/**
	 * Holds the whole merged reply list passed to appendReply, not only the newest page;
	 * getNewReply renders all of it.
	 */
	ArrayList<ReplyBean>   nextReplyList;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The constructor replaces this default with the display width minus 10. Both image rendering
	 * and the derived image height use it.
	 */
	protected int imgWidth = 480;		
	FrameLayout pop_window_comment_view = null;
	/**
	 * Holds 1 while more reply pages may exist and 2 once the server has none left or the news has
	 * no comments; page script reads it through hasNext().
	 */
	int hasNext = 1;


	/**
	 * This Handler is bound to the looper of the thread that constructs the object, and every
	 * posted runnable runs there.
	 */
	Handler mHandler = new Handler(); 
	boolean isZuixin = false;
	boolean hasRemenReply = true;
	/**
	 * Set to true once getNewReply has rendered at least one reply.
	 */
	boolean hasZuixinReply = false;
	
	
	/**
	 * The disk cache is required here: onLoadingComplete looks up the cached file and passes its
	 * path to the page. RGB_565 stores two bytes per pixel instead of four, and
	 * ImageScaleType.NONE keeps the original bitmap size.
	 */
	protected final DisplayImageOptions displayImageOptions =new DisplayImageOptions.Builder()
	 .cacheInMemory(true).cacheOnDisk(true)
     .bitmapConfig(Bitmap.Config.RGB_565)
     .imageScaleType(ImageScaleType.NONE)
     .resetViewBeforeLoading(false)
     .considerExifParams(false)
     .build();
	
	/**
	 * Needs an Activity for window metrics, dialogs and toasts. On a 1080-pixel-wide display,
	 * imgWidth becomes 1070.
	 */
	public TopicDetailPageJavaScriptInterface(Activity context,WebView detail,NewsDetailBean mNewsDetail) {
		mContext = context;
		mWebView = detail;
		this.mNewsDetail = mNewsDetail;
		imgWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() - 10;
		replyList = new ReplyList();
		db = new NewsVoteDao(mContext);
		commentdb = new NewsCommentVoteDao(mContext);
	}


	

	@JavascriptInterface
	public String getTitlePre() {
		// Builds a source icon image followed by a link showing the source name.
		String IMAGE = "<img style='height: 36px;' src='"+mNewsDetail.getSourcePicUrl()+"' />";
		String SOURCE = "<a class='content_from' href='#' >"+mNewsDetail.getSource()+"</a>";
		return IMAGE+SOURCE;
	}

	@JavascriptInterface
	public String getTitle() {
		return mNewsDetail.getTitle();
	}

	@JavascriptInterface
	public String getSource() {
		String sourceName = "";
		// Source type 2 takes fromName and type 1 takes publisherName; any other type keeps an
		// empty name but still emits the link with its prefix.
		if (mNewsDetail.getSourceType() == 2) {
			sourceName = mNewsDetail.getFromName();
		} else if (mNewsDetail.getSourceType() == 1) {
			sourceName = mNewsDetail.getPublisherName();
		}
		String source = "<a class=\"content-from\" href=\"#\">转自 "
				+ sourceName + "</a>";
		return source;
	}

	@JavascriptInterface
	public String getTime() {
		// A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, out of
		// shared state.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// publishTime is in seconds and is multiplied by 1000 for Date, so 60 becomes 60000 ms.
		// Formatting uses the device's default time zone.
		return simpleDateFormat.format(new Date(mNewsDetail.getPublishTime()
				.longValue() * 1000));
	}

	@JavascriptInterface
	public String getUserInfo() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = simpleDateFormat.format(new Date(mNewsDetail
				.getPublishTime().longValue() * 1000));
		// The onerror handler swaps in the bundled avatar whenever the publisher icon fails to
		// load.
		String avatar = "<img src=\""+mNewsDetail.getPublisherIcon()+"\" onerror=\"this.src='Content/Images/avatar.png'\" />";
		String username = "<div class=\"userinfo-name\">"+escapeHtml(mNewsDetail.getPublisherName())+"</div>";
		String created = "<date class=\"userinfo-date\">"+date+"</date>";
		String master = "<img src=\"Content/Images/lzicon.png\"/>";

		// Output order is avatar, a fixed icon, the escaped name, then the date.
		return avatar + master + username + created;
	}

	@JavascriptInterface
	public String getBody(){
		// Calls getUserInfo and getVotes at call time, so the body reflects the vote state stored
		// in the database at that moment.
		String user = "<div class=\"userinfo-panel\" id=\"userinfo\">"+getUserInfo()+"</div>";
		return "<section class=\"main-section\" id=\"bodycontent\" name=\"bodycontent\">"+user+"<article class=\"article-panel\">"+mNewsDetail.getOriginalContent()+"</article>"+getVotes()+"</section>";
	}

	@JavascriptInterface
	public String getVotes() {
		StringBuilder sb = new StringBuilder();
		// Stored vote type for this news: 1 means already voted, and any other value, including 0,
		// renders a clickable button.
		int type = db.getNewsVote(mNewsDetail.getNewsId());

	
		// The nickname comes from account JSON kept in preferences. If none is stored or parsing
		// throws, mUser stays null and an empty nickname is passed to dingthread.
		String userStr = GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
		UserBean mUser = null;
		if(!StringUtils.isEmpty(userStr)){
			try {
				JSONObject response = new JSONObject(userStr);
				mUser = UserBean.parse(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		
		if(type!=0){
			if(type == 1){
				// The voted state gets the selected class and no javascript handler, so it cannot
				// be pressed again.
				sb.append("<a href=\"javascript:void(0)\" class=\"btn-ding selected\" id=\"act-ding\">很赞</a>");
			}else{
				sb.append("<a href=\"javascript:dingthread(this,'"+escapeJsString(mUser == null ? "" : mUser.getNickName())+"')\" class=\"btn-ding\" id=\"act-ding\">很赞</a>");	
				}
		}else{
			sb.append("<a href=\"javascript:dingthread(this,'"+escapeJsString(mUser == null ? "" : mUser.getNickName())+"')\" class=\"btn-ding\" id=\"act-ding\">很赞</a>");
			}
		sb.append("<div class=\"box-h15\"></div>");
		sb.append("<div class=\"ding-user-list\" id=\"new_comment\" name=\"new_comment\">");
		// The list must be non-null. Each user adds one avatar, and the caption names only the
		// first; an empty list leaves an empty container.
		List<UserBaseBean> users = mNewsDetail.getUsersList();
		int length = users.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				sb.append("<a><img src=\"" + escapeHtml(users.get(i).getHeaderIcon())
						+ "\"  onerror=\"this.src='Content/Images/avatar.png'\" /></a>");
			}

			sb.append("<p>" + escapeHtml(users.get(0).getNickName()) + "...等人觉得很赞</p>");
		}
		sb.append("</div>");
		sb.append("<div style=\"height:15px;\"></div>");
		return sb.toString();
	}

	@JavascriptInterface
	public String getRelation() {
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"box-h10\"></div><h2 class=\"comment-title\">相关阅读</h2>");
		// Type 1 groups render tag links to toSearch, skipping empty names, and type 2 groups
		// render a clickable list; types 3 and 4 add nothing.
		List<RelevantList> relations = mNewsDetail.getRelatedstemList();
		for (RelevantList relation : relations) {
			if (relation.getType() == 1) {
				sb.append("<div class=\"box-tags\">");
				if(relation.getDateList().size()>0){
					for(int i=0;i<relation.getDateList().size();i++){
						if(!relation.getDateList().get(i).getName().equals("")){
							sb.append("<a href='javascript:toSearch(\""+escapeJsString(relation.getDateList().get(i).getName())+"\")'>"
									+escapeHtml(relation.getDateList().get(i).getName())+"</a>");
						}
					}
				}
				sb.append("</div>");
				sb.append("<div class=\"box-h10\"></div>");
			} else if (relation.getType() == 2) {
				sb.append("<div id=\"mainListContainer\">");
				for(int i=0;i<relation.getDateList().size();i++){	
				sb.append("<section>");
				// Passes the index within this group's list, which toRelative uses to find the
				// same bean again.
				sb.append("<a href='javascript:toRelative("+i+")'><h2>"+relation.getDateList().get(i).getName()+"</h2></a>");
				sb.append("<div class=\"clear\"></div>");
				sb.append("</section>");
				}
				sb.append("</div>");
			} else if (relation.getType() == 3) {

			} else if (relation.getType() == 4) {

			}
		}
		return sb.toString();
	}
	
	@JavascriptInterface
	public void initPopupWindow_Comment(final int id,String content,final String name) {
		
		// content arrives URL-encoded, as buildComment produces it. It is decoded as UTF-8, and
		// the raw text is kept if decoding throws.
		String strURL = content;
		try {
			strURL = URLDecoder.decode(content,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final String decodedURL = strURL;
		// Dialog and view work must run on the UI thread, so it is deferred with runOnUiThread.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
		Dialog dialog = new DialogComment(mContext,mNewsDetail,id,decodedURL,mWebView,1,name);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Index 1 of getDeviceWH is used as the screen height and becomes the window's y position.
		int[] deviceSize = CommonUtil.getDeviceWH(mContext);
		lp.x = 0; // 新位置X坐标 
		int height = deviceSize[1];// 获取屏幕高度
		lp.y = height; // 新位置Y坐标
		window.setAttributes(lp);
		// The inflated layout is cached in the field and reused by every later dialog from this
		// object.
		if (null == pop_window_comment_view)
			pop_window_comment_view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_window_comment, null);
		dialog.setContentView(pop_window_comment_view);
		// ADJUST_RESIZE lets the soft keyboard resize the dialog. The layout then spans the full
		// width and wraps its content height.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		dialog.show();
			}
		});
	}
		
	/**
	 * Renders one top-level reply as a section with id 'replyreply' plus the reply id. It holds an
	 * author row, the content, a reply and vote row, and any nested replies.
	 */
	private String buildComment(ReplyBean r){
		StringBuilder sb = new StringBuilder();

		sb.append("<section id='replyreply"+r.getId()+"'>");
		sb.append("<div class=\"userinfo-panel\">");
		sb.append("<img onerror=\"this.src='Content/Images/avatar.png'\" src=\""+escapeHtml(r.getPublisherIcon())+"\" />");

		String userStr = GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
		UserBean mUser = null;
		if(!StringUtils.isEmpty(userStr)){
			try {
				JSONObject response = new JSONObject(userStr);
				mUser = UserBean.parse(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The publisher icon is added only when a logged-in account parses from preferences and
		// the reply's author is the news publisher.
		if(mUser != null){
			if(r.getPublisherId() == mNewsDetail.getPublisherId()){
				sb.append("<img src=\"Content/Images/lzicon.png\"/>");
			}
		}	
		sb.append("<div class=\"userinfo-name\">"+escapeHtml(r.getPublisherName())+"</div>");				
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The 1000L literal forces long arithmetic when converting seconds to milliseconds.
		String date = simpleDateFormat.format(new Date(r.getCreateTime().longValue()*1000L));
		sb.append("<date class=\"userinfo-date\">"+date+"</date>");
		sb.append("</div>");
		
		sb.append("<article class=\"article-panel\">"+r.getContent()+"</article>");
		

		// A nonzero value means this comment was already voted on locally. It renders as selected
		// with no click handler; 0 wires dingComment with the reply id.
		int type = commentdb.getCommentVote(r.getId());

		sb.append("<div class=\"userinfo-action\">");
		String strURL = "";
		try {
			// URL-encoding "name:content" leaves only letters, digits, '%', '+' and a few
			// punctuation marks, so the text fits in the quoted toComment argument.
			// initPopupWindow_Comment decodes it again. If encoding throws, an empty string is
			// passed.
			strURL = URLEncoder.encode(r.getPublisherName()+":"+r.getContent(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("<a onclick='toComment("+r.getId()+",\""+strURL+"\",\""+escapeJsString(r.getPublisherName())+"\")'>回复Ta </a>");

		
		if(type!=0){
			sb.append("<a class=\"ding selected\" >"+r.getDingCount()+"</a>");	
		}else{
			sb.append("<a class=\"ding\" onclick=\"dingComment(this,"+r.getId()+")\" >"+r.getDingCount()+"</a>");
		}
		sb.append("</div>");


		if (r.getDataList().size() > 0) {
			sb.append("<div class=\"reply-list\">");
			for (int i = 0, length = r.getDataList().size(); i < length; i++) {
				ReplyBean r2 = r.getDataList().get(i);
				sb.append("<div class=\"reply-panel\">");
				sb.append("<img onerror=\"this.src='Content/Images/avatar.png'\" src=\""+escapeHtml(r2.getPublisherIcon())+"\" class=\"avatar\"/>");
				sb.append("<article>");
				// When there is no target name, or the target is the top-level author, only the
				// publisher is named; otherwise both the publisher and the target user are named.
				if (StringUtils.isEmpty(r2.getTargetUserName())||(r.getPublisherId() == r2.getTargetUserID())) {
					sb.append("<author>" + escapeHtml(r2.getPublisherName()) + "</author>：");
				} else {
					sb.append("<author>" + escapeHtml(r2.getPublisherName()) + "</author> 对 "
							+ "<author>" + escapeHtml(r2.getTargetUserName())
							+ "</author> 说：");
				}
				sb.append(r2.getContent());

				sb.append("</article>");
				sb.append("<div class=\"reply-control-panel\">");
				String date1 = simpleDateFormat.format(new Date(r2.getCreateTime().longValue()*1000L));
				sb.append("<date>" + date1 + "</date>");
				// Nested reply links reuse the parent's id and quoted text but pass the nested
				// publisher's name.
				sb.append("<a href=\"javascript:void(0)\" onclick='toComment("+r.getId()+",\""+strURL+"\",\""+escapeJsString(r2.getPublisherName())+"\")'>回复Ta</a>");
				sb.append("<br style=\"clear:both; line-height:0\"/>");
				sb.append("</div>");
				sb.append("</div>");							
			}
			sb.append("</div>");
			}
			sb.append("</section>");

		return sb.toString();
	}

	/**
	 * String.valueOf turns null into the text "null" before TextUtils.htmlEncode escapes
	 * characters such as <, >, & and quotes.
	 */
	private static String escapeHtml(String s) {
		return TextUtils.htmlEncode(String.valueOf(s));
	}

	private static String escapeJsString(String s) {
		String v = String.valueOf(s);
		StringBuilder out = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if ((c < 128 && !Character.isLetterOrDigit(c)) || c == '\u2028' || c == '\u2029') {
				out.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	@JavascriptInterface
	public int hasNext(){
		return hasNext;
	}
	
	
	@JavascriptInterface
	public int getTextSize() {
		return GallaDorAndroidApplication.getInstance().getPreferenceController().getContentFontSize();
	}
	
	/**
	 * Navigation is posted to the handler thread instead of running on the bridge thread.
	 */
	@JavascriptInterface
	public void toSearchResult(final String mKeyWord){
		mHandler.post(new Runnable() {
			public void run() {
				ActivityJumpControl.getInstance(mContext).gotoSearchResult(mKeyWord);
			}
		});
		
	}
	
  	@JavascriptInterface
 	public void toTopic(final int i){
				mHandler.post(new Runnable() {
					public void run() { 						
						String linkUrl = mNewsDetail.getContentList().get(i).getImg();
					}
				});
}
  	
  	
	@JavascriptInterface
 	public void toLink(final int i){
  		// Scans every related group, and the last type 2 group wins. It requires such a group to
  		// exist and to hold an item at index i; otherwise get throws or mRelevn is null when the
  		// runnable runs.
  		List<RelevantList> relations = mNewsDetail.getRelatedstemList();
  		 RelevantBean mRelate = null;
  				for (RelevantList relation : relations) {
  					if (relation.getType() == 2) {
  						mRelate = relation.getDateList().get(i);
  					}
  				}
  				final RelevantBean mRelevn = mRelate;
				mHandler.post(new Runnable() {
					public void run() { 
						
						ActivityJumpControl.getInstance(mContext).gotoNewsDetail(mRelevn.getId(), mRelevn.getName());
					}
				});
}
	
  	
	@JavascriptInterface
 	public void toRelative(final int i){
  		// Uses the same lookup as toLink: the last type 2 group, indexed by the position rendered
  		// in getRelation.
  		List<RelevantList> relations = mNewsDetail.getRelatedstemList();
  		 RelevantBean mRelate = null;
  				for (RelevantList relation : relations) {
  					if (relation.getType() == 2) {
  						mRelate = relation.getDateList().get(i);
  					}
  				}
  				final RelevantBean mRelevn = mRelate;
				mHandler.post(new Runnable() {
					public void run() { 
						
						ActivityJumpControl.getInstance(mContext).gotoNewsDetail(mRelevn.getId(), mRelevn.getName());
					}
				});
}
	
	
	@JavascriptInterface
 public void appendReply(ArrayList<ReplyBean> replyDetails){

		// Stores the list for getNewReply, then invokes the page's updateReply function on the
		// handler thread.
		nextReplyList = replyDetails;
		mHandler.post(new Runnable() {
			public void run() {
				mWebView.loadUrl("javascript:updateReply()");
			}
		});
 }
	
	@JavascriptInterface
	public String getNewReply(){
		// Returns an empty string until the first appendReply call.
		if(nextReplyList == null ){
			return "";
		}
				StringBuilder sb = new StringBuilder();


				if (nextReplyList != null
						&& nextReplyList.size() > 0) {
		
						hasZuixinReply = true;

						replyList.getCurrentPage();
						int i = 0;										
						// Renders every reply in the stored list, so each call returns the full
						// accumulated set rather than only the latest page.
						for (int iLength = nextReplyList.size(); i < iLength; i++) {
							ReplyBean r = nextReplyList.get(i);
							sb.append(buildComment(r));
						}
				}

				// A value of 2 stays 2, and any other value is reset to 1; both branches then ask
				// the page to re-check its more button.
				if(hasNext == 2){
					hasNext = 2;
					mHandler.post(new Runnable() {
						public void run() {
							mWebView.loadUrl("javascript:checkMoreButton()");
						}
					});
				}else{
					hasNext = 1;
					mHandler.post(new Runnable() {
						public void run() {
							mWebView.loadUrl("javascript:checkMoreButton()");
						}
					});
				}
				return sb.toString();
	}
	
	@JavascriptInterface
 public void maodian(){

		// Alternates on each call: the first call passes 'new_comment' to the page's maodian
		// function, the next passes 'content', and so on.
		if (hasRemenReply) {
			hasRemenReply = false;
			mHandler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:maodian('new_comment')");
				}
			});
		} else {
			hasRemenReply = true;
				mHandler.post(new Runnable() {
					public void run() {
						mWebView.loadUrl("javascript:maodian('content')");
					}
				});
		}
		
 }
	 NewsVoteDao db;//点赞帖子
		NewsCommentVoteDao commentdb;//点赞帖子中评论的数据库
	@JavascriptInterface
	public void dingOp(int postId){//给评论点赞
		// The vote is recorded locally with value 1 before the request is sent. Both listeners are
		// empty, so the local record stays whatever the request's outcome.
		commentdb.addCommentVote(postId,1);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
                     
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
		UserApi.UserCommentOpt(postId, listener, errorListener);
	}
	
	@JavascriptInterface
	public void dingthreadOp(int type){//给帖子点赞
		db.addCommentVote(mNewsDetail.getNewsId(), type);
		db.addCommentVote(mNewsDetail.getNewsId(), type);
		switch (type) {
		default:	
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() { 

				@Override
				public void onResponse(JSONObject arg0) {

				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			};
			// Sends the same type that was stored locally for this news.
			UserApi.UserOpt(mNewsDetail.getNewsId(), type, listener, errorListener);
		
			break;
		}
	}

		
		@JavascriptInterface
	 public void replyOp(String floor){
		 // Throws NumberFormatException if floor is not a decimal integer.
		 int i = Integer.parseInt(floor);

	 }
	 
	@JavascriptInterface
	public void checkandopcomment(){
		final WebView mWebViewLocal = mWebView;
		mHandler.post(new Runnable() {
			public void run() { 
				// Content height in screen pixels is the CSS content height times the scale. For
				// example, 2000 × 1.5 = 3000. With a view height of 1200 and scrollY of 1770, the
				// bottom edge sits at 2970. The gap of 30 is within 40, so the next page loads.
				float webcontent = mWebViewLocal.getContentHeight() * mWebViewLocal.getScale();
				float webnow = mWebViewLocal.getHeight() + mWebViewLocal.getScrollY(); 
				if(webcontent - webnow <= 40){ 
					getData_Reply();	
				}
			}
		});
	}
	
	@JavascriptInterface
	public void requestImgLoading(int startNum, int endNum) {
		// The range is inclusive; when startNum is greater than endNum, nothing is loaded.
		for (int i = startNum; i <= endNum; i++) {
			download(i);
		}
	}

	
	@JavascriptInterface
	public void reloadImg(int mNumPic){
	    download(mNumPic);
		}
	private void download(final int mPosition) {
		
		// mPosition indexes the content list and must be in range. Items with a null or empty
		// image URL are skipped.
		ImgAndTxtBean img = mNewsDetail.getContentList().get(mPosition);
		
		downloadURL = img.getImg();
		if (img.getImg() == null || img.getImg().equals("")){
			return;
		}
		
		imageLoader.loadImage(downloadURL ,
				null, displayImageOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  final Bitmap loadedImage) {// 图片加载完毕完成



						final File localFile = DiskCacheUtils.findInCache(imageUri,
								ImageLoader.getInstance().getDiskCache());

						if (null != localFile) {

							// Keeps the aspect ratio at imgWidth. For example, 1070 × 600 / 800
							// gives 802, because integer division drops the .5.
							final int realHeight = imgWidth
									* loadedImage.getHeight()
									/ loadedImage.getWidth();
								mHandler.post(new Runnable() {
									public void run() {
										mWebView.loadUrl("javascript:setAddImgShowAndImgContent('"
												+ mPosition
												+ "','file:///"+localFile.getPath()+"','"
												+ imgWidth + "','"
												+ realHeight
												+"','10','10','1')");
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
												 final int current,final int total) {
						mHandler.post(new Runnable() {
							public void run() {
								// The percentage is rounded. For example, 512 of 2048 gives 25;
								// when total is 0, 0/0 is NaN and Math.round reports 0.
								mWebView.loadUrl("javascript:updateProgress('"+ mPosition + "','"+Math.round(100.0F*current / total)+"',false,true)");
							}
						});

					}
				});
	}
	
	
	
	 
	/**
	 * Accumulates reply pages; its current page is the last page requested.
	 */
	ReplyList replyList;
	
	
	/**
	 * Volatile because it is read and written from the bridge thread, the handler thread and the
	 * response callbacks. It stops overlapping reply requests.
	 */
	volatile boolean isLoadingReply = false;
	@JavascriptInterface
	public synchronized void getData_Reply() {
		if (isLoadingReply) {
			return;
		}
		// Stops early when the news has no comments, or when a page has already been fetched and
		// hasNext is 2. In both cases the more button is refreshed.
		if (mNewsDetail.getCommentNum().intValue() <= 0
				|| (replyList.getCurrentPage() > 0 && hasNext == 2)) {
			hasNext = 2;
			mHandler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:checkMoreButton()");
				}
			});
			return;
		}
		isLoadingReply = true;
		int newsID = mNewsDetail.getNewsId();
		// The page counter is advanced before the request is sent. For example, from page 2 it
		// requests page 3 and stores 3, and the error listener rolls it back to 2.
		final int pageIndex = replyList.getCurrentPage() + 1;

		replyList.setCurrPage(
				replyList.getCurrentPage() + 1);


		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// A request succeeds only when the "ok" field equals the string "true".
				if (JSONUtils.getString(response, "ok", "").equals("true")) {
					try {
						ReplyList tempReplyList = NewsApi.getNewsReplyList(response);
						// An empty page marks the end by setting hasNext to 2, while leaving the
						// advanced page counter in place.
						if (tempReplyList.getDataList().size() <= 0 ) {
							hasNext = 2;
							mHandler.post(new Runnable() {
								public void run() {
									mWebView.loadUrl("javascript:checkMoreButton()");
								}
							});
							isLoadingReply = false;
							return;
						}

						// Page 1 replaces the list contents via clone; later pages are appended
						// with append2.
						if (pageIndex <= 1) {
							replyList.clone(tempReplyList);
						} else {
							replyList.append2(
									tempReplyList);
						}
						// Hands over the whole merged list, so the page receives every reply
						// fetched so far.
						appendReply(replyList.getDataList());
						
						isLoadingReply = false;
					} catch (Exception e) {
						isLoadingReply = false;
						// A duration of 0 is Toast.LENGTH_SHORT. Any exception while parsing or
						// merging clears the loading flag so that later requests can proceed.
						Toast.makeText(mContext, "数据格式错误!", 0).show();
						e.printStackTrace();
					}
					
					mHandler.post(new Runnable() {
						public void run() {
							mWebView.loadUrl("javascript:checkMoreButton()");
						}
					});
					
				} else{
					isLoadingReply = false;
					mHandler.post(new Runnable() {
						public void run() {
							mWebView.loadUrl("javascript:checkMoreButton()");
						}
					});
					Toast.makeText(mContext,"请求失败，"+ JSONUtils.getString(response, "msg", ""),0).show();
				}

			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Restores the page counter so that the same page is requested again on the next
				// attempt.
				replyList.setCurrPage(pageIndex - 1);
				isLoadingReply = false;
				Toast.makeText(mContext, "请求失败，请检查你的网络", 0).show();
			}
		};

		NewsApi.getNewsReplyList(newsID, pageIndex, listener, errorListener);
	}
	
}
