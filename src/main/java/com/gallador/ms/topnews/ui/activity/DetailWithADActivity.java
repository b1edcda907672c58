/*
 * Shows a news item as two local HTML pages: one for the article body and one for its comments,
 * each filled through a JavaScript interface object. A bottom bar offers comment, share, favourite
 * and report actions, and an optional ad banner can appear. onCreate builds or reads the NewsBean,
 * binds the views and requests the detail by news id. Only a successful response sets mNewsDetail
 * and calls initWebView, which configures both WebViews and registers most click listeners, so
 * those actions do nothing until the detail arrives. A gesture detector fed from
 * dispatchTouchEvent closes the screen on a rightward swipe.
 */
package com.gallador.ms.topnews.ui.activity;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.api.NewsApi;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.config.OnLineConfigs;
import com.gallador.ms.topnews.db.dao.CollectDao;
import com.gallador.ms.topnews.dialog.DialogComment;
import com.gallador.ms.topnews.dialog.DialogNewsMoreAction;
import com.gallador.ms.topnews.dialog.DialogShare;
import com.gallador.ms.topnews.ui.DetailPageJavaScriptInterface;
import com.gallador.ms.topnews.ui.DetailPagePostJavaScriptInterface;
import com.gallador.ms.topnews.widget.ScrollWebView;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 新闻详细页面
 * 
 */
public class DetailWithADActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both WebViews grow to their full scaled content height through the scroll listeners
	 * installed in initWebView.
	 */
	ScrollWebView pageDetail;
	ScrollWebView postDetail;
	TextView mTitle;
	EditText addressUrl;
	TextView mAction;

	RelativeLayout comment;
	FrameLayout viewcomment;
	FrameLayout collect;
	FrameLayout report;
	FrameLayout share;
	private TextView mCollect;

	/**
	 * Each popup content view is inflated on its first request and reused by later dialogs of the
	 * same kind.
	 */
	FrameLayout pop_window_more_action_view = null;
	FrameLayout pop_window_comment_view = null;
	FrameLayout pop_window_share_view = null;
	ProgressBar mHtmlProgress;
	/**
	 * Stays null until remoteData's success callback sets it, just before initWebView runs.
	 */
	NewsDetailBean mNewsDetail;
	NewsBean mNewsBase;
	private DetailPageJavaScriptInterface js = null;
	private DetailPagePostJavaScriptInterface jspost = null;
	CollectDao dbCollect;
	/**
	 * Mirrors whether CollectDao holds this news id; NewsCollect flips it on each tap.
	 */
	boolean hasCollected = false;

	long starttime;
	long endtime;
	static Date startDate;
	static Date endDate;
	AdView adView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addetail);
		Intent intent = getIntent();

		// With isid set, only an id and a title arrive, so a bare NewsBean is built. Its comment
		// count of 0 hides the badge in initView, and a missing newsID falls back to 0.
		boolean isid = intent.getBooleanExtra("isid", false);
		if (isid) {
			int newsId = intent.getIntExtra("newsID", 0);
			String mTitle = intent.getStringExtra("title");
			mNewsBase = new NewsBean();
			mNewsBase.setNewsId(newsId);
			mNewsBase.setTitle(mTitle);
			mNewsBase.setCommentNum(0);
		} else {
			mNewsBase = (NewsBean) getIntent().getSerializableExtra(
					"news");
		}

		initView();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Start of the visit, kept in a static field; onDestroy subtracts it from the destroy
		// time.
		startDate = new Date(System.currentTimeMillis());// 当前系统时间
		// initView has to run first, because the response callback calls initWebView, which uses
		// the views bound there.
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
		postDetail = (ScrollWebView) findViewById(R.id.postWebView);
		mHtmlProgress = (ProgressBar) this
				.findViewById(R.id.ss_htmlprogessbar);

		comment = (RelativeLayout) findViewById(R.id.write_comment_layout);
		viewcomment = (FrameLayout) findViewById(R.id.view_comment_layout);
		collect = (FrameLayout) findViewById(R.id.favor_layout);
		report = (FrameLayout) findViewById(R.id.report_layout);
		share = (FrameLayout) findViewById(R.id.share_layout);
		mCollect = (TextView) findViewById(R.id.action_favor);
		TextView mCnum = (TextView) findViewById(R.id.action_comment_count);

		// A count of zero or less hides the badge. Otherwise the number is shown as text, so 12
		// becomes "12".
		if (mNewsBase.getCommentNum() <= 0) {
			mCnum.setVisibility(View.GONE);
		} else {
			mCnum.setText(mNewsBase.getCommentNum() + "");
		}

		dbCollect = new CollectDao(this);
		// Favourite state comes from the local database keyed by news id, so the label is correct
		// before the detail loads.
		hasCollected = dbCollect.isNewsCollected(mNewsBase.getNewsId());

		if (hasCollected) {
			mCollect.setText("已收藏");
		}

		mHtmlProgress.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	private void initWebView() {

		// NewsDetailBean is assignable to NewsBean, so from here on favouriting and reporting use
		// the fetched detail instead of the intent data.
		mNewsBase = mNewsDetail;

		addressUrl.setText(mNewsDetail.getSource_url());

		// The favourite listener is registered only here, so taps made before the detail arrives
		// do nothing.
		collect.setOnClickListener(this);
		// 内容pageDetail
		pageDetail.clearCache(true);
		pageDetail.setFocusable(false);
		pageDetail.getSettings().setJavaScriptEnabled(true);

		// The cache is cleared and disabled, so each load of the asset page starts fresh.
		pageDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		pageDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		pageDetail.refreshDrawableState();
		String newsUrl = "file:///android_asset/newscontent.html";
		pageDetail.setWebChromeClient(new MyWebChromeClient());
		js = new DetailPageJavaScriptInterface(this, pageDetail, mNewsDetail);
		// The interface is registered under the name "news" before loadUrl, so the page's scripts
		// can reach it as soon as they run.
		pageDetail.addJavascriptInterface(js, "news");
		pageDetail.loadUrl(newsUrl);
		pageDetail.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// The height is the content height times the current scale, rounded up: 1200 at
				// scale 1.5 gives 1800. The cast below holds only while the WebView's parent is a
				// LinearLayout.
				double h = Double
						.parseDouble(String.valueOf(pageDetail
								.getContentHeight() * pageDetail.getScale()));
				int webcontent = (int) Math.ceil(h);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) pageDetail
						.getLayoutParams();
				linearParams.height = webcontent;
				pageDetail.setLayoutParams(linearParams);
			}
		});
		// 评论postDetail
		postDetail.clearCache(true);
		postDetail.setFocusable(false);
		postDetail.getSettings().setJavaScriptEnabled(true);
		postDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		postDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		postDetail.setWebChromeClient(new PostWebChromeClient());

		postDetail.refreshDrawableState();

		String postUrl = "file:///android_asset/newspost.html";
		jspost = new DetailPagePostJavaScriptInterface(this, postDetail,
				mNewsDetail);

		// runOnUiThread runs the task at once when already on the main thread and posts it
		// otherwise. getData_Reply is called here, before the interface is attached and the
		// comments page is loaded.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				jspost.getData_Reply();
			}
		});

		// Uses the same name "news" as the article page, but in a separate WebView, so the two
		// interfaces do not meet.
		postDetail.addJavascriptInterface(jspost, "news");
		postDetail.loadUrl(postUrl);
		postDetail.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Same sizing as the article WebView: content height times scale, rounded up.
				double h = Double
						.parseDouble(String.valueOf(postDetail
								.getContentHeight() * postDetail.getScale()));
				int webcontent = (int) Math.ceil(h);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) postDetail
						.getLayoutParams();
				linearParams.height = webcontent;
				postDetail.setLayoutParams(linearParams);
			}
		});

		mAction.setOnClickListener(this);

		comment.setOnClickListener(this);
		viewcomment.setOnClickListener(this);
		report.setOnClickListener(this);
		share.setOnClickListener(this);

		// 初始化广告插件
		try {
			// The banner is added only when the online config switch is on. Any exception from the
			// config lookup or the ad setup is swallowed, so the page still shows.
			if (OnLineConfigs.getInstance(this).isContentPageOnOff()) {
				
				// Centres the banner both horizontally and vertically inside the detailAD
				// container.
				RelativeLayout.LayoutParams your_original_layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						your_original_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
						your_original_layout.addRule(RelativeLayout.CENTER_VERTICAL);
				
				// Keyword hints are passed to the ad SDK before the ad view is created.
				AdSettings.setKey(new String[] { "军事，新闻", "baidu", "中国" });
				String adPlaceID = "2069397";
				adView = new AdView(this, adPlaceID);

				// Every callback is empty, so the listener reacts to none of the ad events.
				adView.setListener(new AdViewListener() {
					public void onAdReady(AdView adView) {
						
					}
					public void onAdFailed(String reason) {
						
					}
					public void onAdSwitch() {
						
					}
					public void onAdShow(JSONObject info) {
						
					}
					public void onAdClick(JSONObject info) {
						
					}

				});
				RelativeLayout rootLayout = (RelativeLayout) this.findViewById(R.id.detailAD);
				rootLayout.addView(adView,your_original_layout);
			}
			
		} catch (Exception ignored) {
		}

	}

	private void remoteData(boolean refresh) {

		Response.Listener<org.json.JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Success means the "ok" field equals the string "true". Any exception from
				// parsing, or from inside initWebView, shows the format-error toast. Otherwise the
				// server's "msg" is appended to the failure toast.
				if (JSONUtils.getString(response, "ok", "").equals("true")) {
					try {
						mNewsDetail = NewsApi.getNewsDetail(response);
						initWebView();
					} catch (Exception e) {
						Toast.makeText(DetailWithADActivity.this, "数据格式错误!",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(DetailWithADActivity.this,
							"请求失败，" + JSONUtils.getString(response, "msg", ""),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or transport failures only show a toast; nothing is retried and the
				// views keep their initial state.
				Toast.makeText(DetailWithADActivity.this, "请求失败，请检查你的网络",
						Toast.LENGTH_SHORT).show();
				// 加载数据失败
			}
		};

		NewsApi.getNewsDetail(mNewsBase.getNewsId(), listener, errorListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.top_more_title: // 更多
			initPopupWindow_More();
			break;
		case R.id.share_layout:// 分享
			initPopupWindow_Share();
			break;
		case R.id.write_comment_layout: // 发表评论
			initPopupWindow_Comment();

			break;
		case R.id.view_comment_layout:// 查看评论
			// js is set in initWebView, where this listener is also registered, so it is non-null
			// whenever this case is reached.
			js.maodian();
			break;
		case R.id.favor_layout:// 收藏
			NewsCollect();
			break;
		case R.id.report_layout:// 报错
			Intent intent = new Intent(this, ReportActivity.class);
			// Once the detail has loaded, this passes the detail object, because initWebView
			// replaced mNewsBase.
			intent.putExtra("news", mNewsBase);
			startActivity(intent);
			break;

		}
	}

	/*
	 * 更多信息
	 */
	private void initPopupWindow_More() {
		// A new dialog is built on every tap. Its window goes to x 0 and to the y from the second
		// element of CommonUtil.getDeviceWH, at full width and content height.
		Dialog popupWindow = new DialogNewsMoreAction(this, mNewsDetail,
				pageDetail);
		Window win = popupWindow.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] deviceSize = CommonUtil.getDeviceWH(this);
		params.x = 0;
		params.y = deviceSize[1];
		win.setAttributes(params);
		if (pop_window_more_action_view == null) {
			pop_window_more_action_view = (FrameLayout) LayoutInflater.from(
					this).inflate(R.layout.pop_window_news_more_action, null);
		}
		popupWindow.setContentView(pop_window_more_action_view);
		popupWindow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.show();
	}

	/*
	 * 分享
	 */
	public void initPopupWindow_Share() {
		// Same window setup as the more dialog, with its own cached share view.
		Dialog popupWindow = new DialogShare(this, mNewsDetail, pageDetail);
		Window win = popupWindow.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] deviceSize = CommonUtil.getDeviceWH(this);
		params.x = 0;
		params.y = deviceSize[1];
		win.setAttributes(params);
		if (pop_window_share_view == null) {
			pop_window_share_view = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_window_topnews_share_action, null);
		}
		popupWindow.setContentView(pop_window_share_view);
		popupWindow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.show();
	}

	/*
	 * 评论
	 */
	private void initPopupWindow_Comment() {
		// The comment dialog gets the comments WebView rather than the article one, plus
		// ADJUST_RESIZE so its window resizes with the soft keyboard.
		Dialog popupWindow = new DialogComment(this, mNewsDetail, postDetail);
		Window win = popupWindow.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] deviceSize = CommonUtil.getDeviceWH(this);
		params.x = 0;
		params.y = deviceSize[1];
		win.setAttributes(params);
		if (pop_window_comment_view == null) {
			pop_window_comment_view = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_window_comment, null);
		}
		popupWindow.setContentView(pop_window_comment_view);
		popupWindow.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.show();
	}

	/*
	 * 收藏
	 */
	private void NewsCollect() {
		try {
			// Each tap toggles state: the flag, the database row and the label change together,
			// with a toast for each direction. Adding stores the NewsBean as JSON text under its
			// id.
			if (hasCollected) {
				hasCollected = false;
				dbCollect.deleteNews(mNewsBase.getNewsId());
				mCollect.setText("收藏");
				Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				hasCollected = true;
				dbCollect.add(mNewsBase.getNewsId(), mNewsBase.toJson()
						.toString());
				mCollect.setText("已收藏");
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GallaDorAndroidApplication.getInstance().getDataController()
				.getRequestQueue().cancelAll("");
		Date endDate = new Date(System.currentTimeMillis());// 当前系统时间
		int seconds = (int) (endDate.getTime() - startDate.getTime()) / 1000;
		try {
			// adView is null when the ad switch was off or the detail never loaded; the catch
			// absorbs whatever destroy throws.
			adView.destroy();
		} catch (Exception ee) {

		}

	}

	@Override
	protected String getPageTag() {
		return "DetailActivity";
	}

	/**
	 * Only the article WebView drives the progress bar, which initView made visible before loading
	 * began.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// 如果当前网页加载进度为100%,则进度条马上消失.如果网页重新加载,则会重新显示进度条.如果网页加载中,则将当前网页加载进度显示在进度条上.
			if (progress == 100) {
				mHtmlProgress.setVisibility(View.GONE);
			} else {
				// 进度条显示
				if (mHtmlProgress.getVisibility() == View.GONE) {
					mHtmlProgress.setVisibility(View.VISIBLE);
				}
				mHtmlProgress.setProgress(progress);
			}

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	/**
	 * Client for the comments WebView. It keeps the default alert handling and does not report
	 * progress.
	 */
	private class PostWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	/****************************************** 手势控制 ******************************************************************************************************************/
	private GestureDetector gd;
	/**
	 * Fling thresholds, as distances in pixels and speeds in pixels per second.
	 */
	private static final int FLING_MIN_DISTANCE = 200;
	private static final int FLING_MIN_VELOCITY = 100;
	private static final int FLING_MAX_Y_DISTANCE = 99;

	@SuppressLint("ClickableViewAccessibility")
	private void regOnTouchEvent() {
		gd = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					// A fling closes the screen only when it moves right by more than 200 pixels,
					// drifts vertically less than 99 pixels and moves horizontally faster than 100
					// pixels per second. For example, a swipe from x 50 to x 300 with 30 pixels of
					// drift at 800 per second finishes. Leftward flings are matched and ignored,
					// and the method always returns true.
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// 参数解释：
						// e1：第1个ACTION_DOWN MotionEvent
						// e2：最后一个ACTION_MOVE MotionEvent
						// velocityX：X轴上的移动速度，像素/秒
						// velocityY：Y轴上的移动速度，像素/秒

						// 触发条件 ：
						// X轴的坐标位移大于FLING_MIN_DISTANCE，且移动速度大于FLING_MIN_VELOCITY个像素/秒

						if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
								&& Math.abs(velocityX) > Math.abs(velocityY)
								&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
							// 向左手势：不处理
						} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
								&& Math.abs(e1.getY() - e2.getY()) < FLING_MAX_Y_DISTANCE
								&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
							finish();
						}
						return true;
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector first, so swipes are seen even over WebViews that
		// consume the event. The normal dispatch result is returned unchanged.
		gd.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
 
}
