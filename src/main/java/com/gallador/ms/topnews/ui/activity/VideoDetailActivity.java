/*
 * Shows one news item in a WebView that loads a bundled asset page and gets its data through a
 * JavaScript bridge. onCreate builds or reads a NewsBean, initView binds the widgets and reads the
 * saved-collection state, then remoteData requests the full detail. Only after a successful
 * response does initWebView swap in the detail, load the page and attach most action listeners.
 * Scrolling near the bottom asks the bridge for more replies, and a right fling finishes the
 * activity. The dialogs, the bridge and several click cases read mNewsDetail and js, which are set
 * only once that response is parsed.
 */
package com.gallador.ms.topnews.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.api.NewsApi;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.db.dao.CollectDao;
import com.gallador.ms.topnews.dialog.DialogComment;
import com.gallador.ms.topnews.dialog.DialogNewsMoreAction;
import com.gallador.ms.topnews.dialog.DialogShare;
import com.gallador.ms.topnews.ui.VideoDetailJavaScriptInterFace;
import com.gallador.ms.topnews.widget.ScrollWebView;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 新闻详情
 * 
 */
public class VideoDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/** widget */
	TextView mTitle;
	ProgressBar mHtmlProgress;
	RelativeLayout comment;
	FrameLayout viewcomment;
	FrameLayout collect;
	FrameLayout report;
	FrameLayout share;
	TextView mAction;
	EditText addressUrl;
	ScrollWebView pageDetail;
	/**
	 * Popup content views are inflated on first use and kept, so each new dialog reuses the same
	 * view.
	 */
	FrameLayout pop_window_more_action_view = null;
	FrameLayout pop_window_comment_view = null;
	FrameLayout pop_window_share_view = null;
	private TextView mCollect;
	CollectDao dbCollect;
	/**
	 * Mirrors whether CollectDao holds this news id; read in initView and flipped by NewsCollect.
	 */
	boolean hasCollected = false;
	// data
	NewsBean mNewsBase;
	/**
	 * Stays null until remoteData parses a successful response.
	 */
	NewsDetailBean mNewsDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);
		Intent intent = getIntent();
		// Two launch modes: with "isid" true, a minimal NewsBean is built from the id and title
		// extras with comment count 0; otherwise the whole NewsBean arrives serialized under
		// "news".
		boolean isid = intent.getBooleanExtra("isid", false);
		if (isid) {
			int mNewsID = intent.getIntExtra("newsID", 0);
			String mTitle = intent.getStringExtra("title");
			mNewsBase = new NewsBean();
			mNewsBase.setNewsId(mNewsID);
			mNewsBase.setTitle(mTitle);
			mNewsBase.setCommentNum(0);
		} else {
			mNewsBase = (NewsBean) getIntent().getSerializableExtra("news");
		}

		// Order matters: initView reads mNewsBase for the comment count and collect state, and
		// remoteData needs its news id.
		initView();
		remoteData(true);
		regOnTouchEvent();
	}

	private void initView() {
		TextView mBack = (TextView) findViewById(R.id.back);
		mBack.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("标题");
		mTitle.setVisibility(View.GONE);
		mAction = (TextView) findViewById(R.id.top_more_title);

		addressUrl = (EditText) findViewById(R.id.address_edit);
		addressUrl.setVisibility(View.VISIBLE);

		pageDetail = (ScrollWebView) findViewById(R.id.pageWebView);
		mHtmlProgress = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);

		// init comments and actions
		comment = (RelativeLayout) findViewById(R.id.write_comment_layout);// 撰写评论
		viewcomment = (FrameLayout) findViewById(R.id.view_comment_layout);// 查看评论
		collect = (FrameLayout) findViewById(R.id.favor_layout);// 收藏
		report = (FrameLayout) findViewById(R.id.report_layout);// 举报
		share = (FrameLayout) findViewById(R.id.share_layout);// 分享

		mCollect = (TextView) findViewById(R.id.action_favor);
		TextView mCnum = (TextView) findViewById(R.id.action_comment_count);
		// A count of 0 or less hides the badge, so the id-only launch mode, which sets 0, never
		// shows it.
		if (mNewsBase.getCommentNum() <= 0) {
			mCnum.setVisibility(View.GONE);
		} else
			mCnum.setText("" + mNewsBase.getCommentNum());
		dbCollect = new CollectDao(this);
		hasCollected = dbCollect.isNewsCollected(mNewsBase.getNewsId());
		if (hasCollected)
			mCollect.setText("已收藏");

		// The bar stays visible until the page reports 100 percent in MyWebChromeClient.
		mHtmlProgress.setVisibility(View.VISIBLE);
	}

	private void initWebView() {
		// From here on mNewsBase is the detail object, so favoriting and reporting use the
		// detail's fields.
		mNewsBase = mNewsDetail;
		addressUrl.setText(mNewsDetail.getSource_url());
		// The favorite listener is attached here rather than in initView, so favoriting only
		// responds once the detail has loaded.
		collect.setOnClickListener(this);
		pageDetail.clearCache(true);
		pageDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
		pageDetail.setFocusable(false);
		pageDetail.getSettings().setJavaScriptEnabled(true);
		pageDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		pageDetail.setScrollBarStyle(0);
		pageDetail.refreshDrawableState();
		// The page itself is a local asset; its content is supplied through the bridge registered
		// below.
		String mString = "file:///android_asset/vedio.html";
		pageDetail.setWebChromeClient(new MyWebChromeClient());
		// 直接渲染页面内容
		js = new VideoDetailJavaScriptInterFace(this, pageDetail, mNewsDetail);

		// Page scripts reach the bridge object under the name "news".
		pageDetail.addJavascriptInterface(js, "news");

		pageDetail.loadUrl(mString);
		pageDetail.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Rendered height is contentHeight times scale, e.g. 2000 * 1.5 = 3000 px; with
				// view height 800 and scrollY 2160 the bottom edge is at 2960, the gap of 40 is
				// within 50, so replies are requested, and again on each scroll event inside that
				// band.
				float webcontent = pageDetail.getContentHeight()
						* pageDetail.getScale();// 得到webview的高度
				float webnow = pageDetail.getHeight() + pageDetail.getScrollY();

				if (webcontent - webnow <= 50) {
					// The bridge call is posted to the UI thread.
					VideoDetailActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							js.getData_Reply();
						}
					});
				}
			}
		});

		// actions
		mAction.setOnClickListener(this);
		comment.setOnClickListener(this);
		viewcomment.setOnClickListener(this);
		report.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	/**
	 * Set only in initWebView; click cases that use it depend on the detail having loaded.
	 */
	private VideoDetailJavaScriptInterFace js = null;

	private void remoteData(boolean mBoolean) {
		Response.Listener<JSONObject> mListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Success means the "ok" field equals the string "true"; a missing field defaults
				// to "" and falls through to the failure toast with the "msg" text.
				if (JSONUtils.getString(response, "ok", "").equals("true")) {
					try {
						mNewsDetail = NewsApi.getNewsDetail(response);
						initWebView();
					} catch (Exception e) {
						Toast.makeText(VideoDetailActivity.this, "数据格式错误!",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(VideoDetailActivity.this,
							"请求失败，" + JSONUtils.getString(response, "msg", ""),
							Toast.LENGTH_SHORT).show();
				}

			}

		};
		Response.ErrorListener mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(VideoDetailActivity.this, "请求失败，请检查你的网络",
						Toast.LENGTH_SHORT).show();
			}
		};
		// The request is keyed by the news id; results arrive asynchronously through the two
		// listeners above.
		NewsApi.getNewsDetail(mNewsBase.getNewsId(), mListener, mErrorListener);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; the back and more-action views are wired in initView and
		// initWebView, the rest only in initWebView.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.top_more_title:
			initPopupWindow_More();
			break;
		case R.id.share_layout:
			initPopupWindow_Share();
			break;
		case R.id.write_comment_layout:
			initPopupWindow_Comment();
			break;
		case R.id.view_comment_layout:
			js.maodian();
			break;
		case R.id.favor_layout:
			NewsCollect();
			break;
		case R.id.report_layout:
			Intent intent = new Intent(this, ReportActivity.class);
			// After loading, this passes the detail object, since initWebView reassigned
			// mNewsBase.
			intent.putExtra("news", mNewsBase);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 更多 pop window
	 */
	private void initPopupWindow_More() {
		// The three popup methods share one pattern: a fresh LayoutParams with x 0 and y taken
		// from element 1 of CommonUtil.getDeviceWH replaces the window attributes, then setLayout
		// sets full width and wrapped height.
		Dialog dialog = new DialogNewsMoreAction(this, mNewsDetail, pageDetail);
		Window localWindow = dialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		int[] deviceWH = CommonUtil.getDeviceWH(this);
		localLayoutParams.x = 0;
		localLayoutParams.y = deviceWH[1];
		localWindow.setAttributes(localLayoutParams);

		// Dialogs are created anew on each click, but the inflated content view is cached in the
		// field.
		if (pop_window_more_action_view == null)
			pop_window_more_action_view = (FrameLayout) LayoutInflater.from(
					this).inflate(R.layout.pop_window_news_more_action, null);
		dialog.setContentView(pop_window_more_action_view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);// 和自定义的样式的宽关联起来
		dialog.show();

	}

	/**
	 * 分享 pop window
	 */
	private void initPopupWindow_Share() {

		Dialog dialog = new DialogShare(this, mNewsDetail, pageDetail);
		Window localWindow = dialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		int[] deviceWH = CommonUtil.getDeviceWH(this);
		localLayoutParams.x = 0;
		localLayoutParams.y = deviceWH[1];
		localWindow.setAttributes(localLayoutParams);

		if (pop_window_share_view == null)
			pop_window_share_view = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_window_news_share_action, null);
		dialog.setContentView(pop_window_share_view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);// 和自定义的样式的宽关联起来
		dialog.show();

	}

	/**
	 * 撰写评论 pop window
	 */
	private void initPopupWindow_Comment() {

		Dialog dialog = new DialogComment(this, mNewsDetail, pageDetail);
		Window localWindow = dialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		int[] deviceWH = CommonUtil.getDeviceWH(this);
		localLayoutParams.x = 0;
		localLayoutParams.y = deviceWH[1];
		localWindow.setAttributes(localLayoutParams);

		if (pop_window_comment_view == null)
			pop_window_comment_view = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_window_comment, null);
		dialog.setContentView(pop_window_comment_view);
		// Adjust-resize lets the dialog shrink when the soft keyboard opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);// 和自定义的样式的宽关联起来
		dialog.show();
	}

	private void NewsCollect() {
		try {
			// Toggles: the flag flips first, then the DAO row is removed or added and the label
			// and toast follow; exceptions are only printed.
			if (hasCollected) {// cancel favor
				hasCollected = false;
				dbCollect.deleteNews(mNewsBase.getNewsId());
				mCollect.setText("收藏");
				Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {// to favor
				hasCollected = true;
				// The stored record is the bean's JSON text, keyed by news id.
				dbCollect.add(mNewsBase.getNewsId(), mNewsBase.toJson()
						.toString());
				mCollect.setText("已收藏");
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception mException) {
			mException.printStackTrace();
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 100 the bar hides; any later lower value shows it again, so a new load restarts
			// the indicator.
			if (progress == 100) {
				mHtmlProgress.setVisibility(View.GONE);
			} else {
				if (mHtmlProgress.getVisibility() == View.GONE)
					mHtmlProgress.setVisibility(View.VISIBLE);
				mHtmlProgress.setProgress(progress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	protected String getPageTag() {
		return "VideoDetailActivity";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown loads a blank page and detaches clients before destroy; pageDetail is then
		// null, which the try blocks in onPause and onResume absorb.
		if (pageDetail != null) {
			try {
				pageDetail.removeAllViews();
				pageDetail.loadUrl("about:blank");
				pageDetail.stopLoading();
				pageDetail.setWebChromeClient(null);
				pageDetail.setWebViewClient(null);
				pageDetail.destroy();
				pageDetail = null;
			} catch (Exception e) {
				System.out.println("后台no kills");
			}
		}
		// Cancels requests tagged "" on the application's shared Volley queue.
		GallaDorAndroidApplication.getInstance().getDataController()
				.getRequestQueue().cancelAll("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// WebView timers are process-wide, so pausing and resuming them affects every WebView
			// in the app.
			pageDetail.resumeTimers();
		} catch (Exception e) {
			System.out.println("后台no kills");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			pageDetail.pauseTimers();
			pageDetail.stopLoading();
		} catch (Exception e) {
			System.out.println("后台no kills");
		}
	}

	// 滑动部分
	private static final int FLING_MIN_DISTANCE = 200;
	/**
	 * Distances are in pixels and velocity in pixels per second, as GestureDetector reports them.
	 */
	private static final int FLING_MAX_Y_DISTANCE = 99;
	private static final int FLING_MIN_VELOCITY = 100;

	private GestureDetector gd;

	private void regOnTouchEvent() {
		gd = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					// A left fling of over 200 px with dominant horizontal speed does nothing; a
					// right fling of over 200 px with vertical drift under 99 and speed over 100
					// finishes, e.g. x 50 to 300, y change 30, velocityX 800.
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// 切换Activity
						if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
								&& Math.abs(velocityX) > Math.abs(velocityY)
								&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {

						} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
								&& Math.abs(e1.getY() - e2.getY()) < FLING_MAX_Y_DISTANCE
								&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
							finish();

						}

						// The return value has no effect here, since dispatchTouchEvent ignores
						// the detector's result.
						return true;
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the detector first, then normal dispatch continues so the WebView
		// and buttons still receive it.
		gd.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

}
