/*
 * Shows one forum thread inside a WebView. onCreate takes either a thread id and title or a
 * serialized ThreadDetail_Base from the intent, then getData fetches the thread JSON. The JSON is
 * parsed on a worker thread, which posts 1 (success) or 0 (failure) to mHandler on the main
 * thread. On success initData loads a bundled HTML page and exposes mThread to it through a
 * JavaScript bridge named "news". Scrolling near the bottom asks the bridge for replies. Footer
 * buttons open share or more-action dialogs, go to the reply screen or call the bridge, and a
 * left-to-right fling closes the screen. Requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.gallador.ms.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.topnews.dialog.DialogNewsMoreAction;
import com.gallador.ms.dialog.ShareDialog;
import com.gallador.ms.model.bbsEntity.ThreadDetail;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.ui.base.ThreadPageJavaScriptInterface;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.FoundWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadContentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays null until a successful load; initData, the comment counter and the share dialog all
	 * read it.
	 */
	ThreadDetail mThread;
	/**
	 * Assigned only in initData, which runs each time a load succeeds; each run builds a new
	 * bridge.
	 */
	private ThreadPageJavaScriptInterface js = null;
	int mThreadID;
	String mThreadTitle;
	
	/* 帖子页面的webview */
	public FoundWebView threadDetail;
	RelativeLayout menu_layout;
	RelativeLayout thread_content_footer;
	ImageView back_img;
	RelativeLayout comment_small_layout;
	TextView comment_count_txt;
	ImageView comment_img_big;
	RelativeLayout share_layout;
	EditText click_edite;

	FrameLayout pop_window_share_view = null;
	FrameLayout pop_window_more_action_view = null;

	LinearLayout listLoading;
	LinearLayout loadFaillayout;

	/**
	 * imageURL and mPhaudioID stay empty when the screen is opened by id; after parsing they are
	 * copied into mThread.
	 */
	String imageURL = "";
	String mPhaudioID = "";

	/**
	 * 手势事件 声明
	 */
	private GestureDetector gd;
	/**
	 * 手势事件参数
	 */
	private static final int FLING_MIN_DISTANCE = 200, FLING_MIN_VELOCITY = 100,
			FLING_MAX_Y_DISTANCE = 99;
	private PopupWindow popupWindow;

	/**
	 * Created on the main thread, so the worker thread in getData can safely trigger view changes
	 * through it. In the shown calls the success code equals the mLoadStatus passed to getData,
	 * which is always 1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 显示加载失败页面，隐藏进度条
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				break;
			case 1: // 加载成功隐藏进度条 写数据 显示主页面
				threadDetail.setVisibility(View.VISIBLE);
				initData();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				thread_content_footer.setVisibility(View.VISIBLE);
				// 设置留言部分
				if (mThread.getPostCount() > 0) {
					comment_small_layout.setVisibility(View.VISIBLE);
					comment_img_big.setVisibility(View.GONE);
					// The count is concatenated into a String because setText(int) would treat the
					// number as a resource id.
					comment_count_txt.setText(mThread.getPostCount() + "");
				} else {
					// Zero comments: the small counter is hidden and the large comment icon, which
					// opens the reply screen, is shown instead.
					comment_small_layout.setVisibility(View.GONE);
					comment_img_big.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_thread_content);
		InitView();

		Intent intent = getIntent();
		// When isid is true the id and title come from plain extras, and a missing id defaults to
		// 0. Otherwise the "thread" extra must hold a ThreadDetail_Base.
		boolean isid = intent.getBooleanExtra("isid", false);
		if (isid) {
			mThreadID = intent.getIntExtra("threadid", 0);
			mThreadTitle = intent.getStringExtra("threadtitle");
		} else {
			ThreadDetail_Base thread = (ThreadDetail_Base) intent
					.getSerializableExtra("thread");
			imageURL = thread.getImgURL();
			mThreadID = thread.getThreadID();
			mThreadTitle = thread.getTitle();
			mPhaudioID = thread.getPhaudioidID();
		}
		getData(1, mThreadID);
	}

	private void InitView() {
		// Starts from popup views held by the application; if those are null, the dialog methods
		// inflate them on first use.
		pop_window_share_view = GallaDorAndroidApplication.pop_window_share_view;
		pop_window_more_action_view = GallaDorAndroidApplication.pop_window_more_action_view;

		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);

		threadDetail = (FoundWebView) this.findViewById(R.id.thread_detail_webview);
		// Clearing the cache and using LOAD_NO_CACHE makes every visit load the page fresh.
		threadDetail.clearCache(true);
		threadDetail.setFocusable(false); // 设置触摸不获得焦点
		// JavaScript is enabled because the local page gets its content through the "news" bridge.
		threadDetail.getSettings().setJavaScriptEnabled(true);
		threadDetail.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		threadDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条的样式
		threadDetail.refreshDrawableState();

		/* 初始化底部菜单 */
		thread_content_footer = (RelativeLayout) this
				.findViewById(R.id.thread_content_footer);
		back_img = (ImageView) this.findViewById(R.id.back_img);
		click_edite = (EditText) this.findViewById(R.id.click_edite);
		comment_small_layout = (RelativeLayout) this
				.findViewById(R.id.comment_small_layout);
		comment_count_txt = (TextView) this.findViewById(R.id.comment_count_txt);
		comment_img_big = (ImageView) this.findViewById(R.id.comment_img_big);
		share_layout = (RelativeLayout) this.findViewById(R.id.share_layout);
		menu_layout = (RelativeLayout) this.findViewById(R.id.menu_layout);

		back_img.setOnClickListener(this);
		click_edite.setOnClickListener(this);
		comment_small_layout.setOnClickListener(this);
		comment_img_big.setOnClickListener(this);
		share_layout.setOnClickListener(this);
		menu_layout.setOnClickListener(this);

		regOnTouchEvent();
	}

	/**
	 * 填充帖子内容，初始化js接口
	 */
	private void initData() {
		// 加载页面
		String mString = "file:///android_asset/page.html";

		// The audio id has to be set on mThread before the bridge is given that object.
		mThread.setPhaudioID(mPhaudioID);// 设置音频ID
		threadDetail.setWebChromeClient(new MyWebChromeClient()); // 设置js提示
		// 初始化JavaScript接口
		js = new ThreadPageJavaScriptInterface(this, threadDetail,mThread);
		// The bridge is registered before loadUrl so the page's scripts can find "news" as soon as
		// it loads.
		threadDetail.addJavascriptInterface(js, "news");
		threadDetail.loadUrl(mString);
		threadDetail
				.setOnCustomScroolChangeListener(new FoundWebView.ScrollInterface() {

					@Override
					public void onSChanged(int l, int t, int oldl, int oldt) {

						// webview内容的高度
						float webcontent = threadDetail.getContentHeight()
								* threadDetail.getScale();

						// 当前webview的高度
						float webnow = threadDetail.getHeight()
								+ threadDetail.getScrollY();
						if ((webcontent - webnow) <= 50) {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 已经处于底端
									js.getData_Reply();
								}
							});
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_load_fail:
			// Retry on the failure view: the spinner comes back and the same thread is requested
			// again.
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			getData(1, mThreadID);
			break;
		case R.id.back_img:
			this.finish();
			break;
		case R.id.menu_layout:
			initPopupWindow_More();
			break;
		case R.id.share_layout:
			initPopupWindow_Share();
			break;
		case R.id.comment_small_layout:
			// This layout is visible only when the thread has comments; the action is left to the
			// bridge.
			js.maodian();
			break;
		case R.id.comment_img_big:// 跳转到评论页
		case R.id.click_edite:
			ActivityJumpControl.getInstance(this)
					.gotoThreadReplyActivity(0, mThreadID, mThreadTitle);
			break;
		}

	}

	/**
	 * 帖子内容
	 */
	private void getData(final int mLoadStatus, int threadID) {
		String url = "http://android.app.example/V4/bbs/getthread.aspx?threadid=" + threadID;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				(JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The response is turned into a String and parsed again on a new thread,
						// so ThreadDao's parsing runs off the main thread.
						final String temp = response.toString();
						new Thread() {
							@Override
							public void run() {
								JSONObject tj = null;
								try {
									tj = new JSONObject(temp);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mThread = ThreadDao.getThreadDatail(tj);
									mThread.setImgURL(imageURL);
									// Both outcomes go back through mHandler, since the views must
									// be touched on the main thread.
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									mHandler.sendEmptyMessage(0);
								}
								super.run();
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley delivers errors on the main thread, so the views are updated
						// directly here.
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
					}
				});
		request.setShouldCache(true);
		// The activity itself is the tag, which lets onDestroy cancel this request with
		// cancelAll(this).
		request.setTag(this);
		GallaDorAndroidApplication instance = GallaDorAndroidApplication
				.getInstance();
		instance.mQueue.add(request);
	}

	/**
	 * 显示分享按钮页面
	 */
	private void initPopupWindow_Share() {
		// 弹框效果
		Dialog dialog = new ShareDialog(this, mThread, threadDetail);

		Window window = dialog.getWindow();
		// 设置窗口的位置
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] deviceSize = CommonUtil.getDeviceWH(this);
		params.x = 0;
		// The window's y offset is taken from the second value returned by CommonUtil.getDeviceWH;
		// x stays 0.
		params.y = deviceSize[1];

		window.setAttributes(params);

		// The inflated view is stored in a field, so later share dialogs from this activity reuse
		// it.
		if (pop_window_share_view == null) {
			pop_window_share_view = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_window_news_share_action, null);
		}
		dialog.setContentView(pop_window_share_view);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height sized to the
		// content.
		dialog.getWindow().setLayout(-1, -2);
		dialog.show();
	}

	/**
	 * 显示更多操作按钮页面
	 */
	private void initPopupWindow_More() {

		// 弹框效果
		Dialog dialog = new DialogNewsMoreAction(this, null, threadDetail);

		Window window = dialog.getWindow();
		// 设置窗口的位置
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] deviceSize = CommonUtil.getDeviceWH(this);
		params.x = 0;
		params.y = deviceSize[1];

		window.setAttributes(params);

		if (pop_window_more_action_view == null) {
			pop_window_more_action_view = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_window_news_more_action, null);
		}
		dialog.setContentView(pop_window_more_action_view);
		dialog.getWindow().setLayout(-1, -2);
		dialog.show();

	}

	/**
	 * 操作手势触发退出事件代码
	 */
	private void regOnTouchEvent() {
		gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// A right-to-left fling (more than 200 px, mostly horizontal, faster than 100)
				// does nothing. A left-to-right fling closes the screen if it moves more than 200
				// px, drifts less than 99 px vertically and is faster than 100. Example: x from 50
				// to 300, y drift 30, velocityX 800 closes the screen.
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > Math.abs(velocityY)
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// e1代表手指点下开始的点，e2代表手指滑动结束的点，velocityX代表X轴方向上的速度
					// 从右向左滑
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(e1.getY() - e2.getY()) < FLING_MAX_Y_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// 从左向右滑
					ThreadContentActivity.this.finish();
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch passes through the detector first and then through normal dispatch, so the
		// WebView still scrolls and clicks still work.
		gd.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Progress updates are ignored, and JavaScript alerts get the default WebChromeClient
	 * handling.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GallaDorAndroidApplication.getInstance().mQueue.cancelAll(this);
	}
	
	@Override
	protected String getPageTag() {
		return "ThreadContentActivity";
	}
}
