/*
 * Shows a topic's detail in a WebView that renders a bundled HTML page fed through a JavaScript
 * interface. onCreate builds the NewsBean to show, either from an id and title in the intent or
 * from a serialized bean. It then runs initView, which reads the stored favourite state, and
 * remoteData, which fetches the detail. Only when that fetch succeeds does initWebView load the
 * page and attach the action listeners, because they rely on mNewsDetail and the interface object
 * js. Scrolling near the page bottom calls js.getData_Reply(), the bottom buttons open share,
 * comment and more dialogs or toggle the favourite in CollectDao, and a right fling anywhere
 * closes the screen.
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
import com.gallador.ms.topnews.ui.TopicDetailPageJavaScriptInterface;
import com.gallador.ms.topnews.widget.ScrollWebView;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 话题详情页，右滑手势返回
 *
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

	TextView mTitle, mAction;

	ScrollWebView pageDetail;// WebView，显示网页

	EditText addressUrl;

	ProgressBar mHtmlProgress;

	/**
	 * Content views for the three dialogs, inflated on first use and reused by later dialogs.
	 */
	FrameLayout pop_window_more_action_view = null;

	FrameLayout pop_window_comment_view = null;
	FrameLayout pop_window_share_view = null;

	FrameLayout share,viewcomment,collect,report;


	RelativeLayout comment;// 写评论

	private TextView mCollect;

	CollectDao dbCollect;

	/**
	 * Mirrors whether CollectDao holds this news id; it is read in initView and flipped by
	 * NewsCollect.
	 */
	boolean hasCollected = false;

    /**
     * Created in initWebView and null until the detail response succeeds, which is why the buttons
     * that use it get listeners only there.
     */
    private TopicDetailPageJavaScriptInterface js = null;

	/** 滑动最小的速度。 */
	private static final int FLING_MIN_VELOCITY = 100;

	/** 滑动最小距离。 */
	private static final int FLING_MIN_DISTANCE = 200;

	/** 滑动时，Y轴最大偏移。 */
	private static final int FLING_MAX_Y_DISTANCE = 99;
	/**
	 * Built in regOnTouchEvent at the end of onCreate and fed every touch by dispatchTouchEvent.
	 */
	private GestureDetector gd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		 Intent intent=getIntent();
		 // With isid set, the caller passes only an id and a title, so a bare NewsBean is built
		 // with comment count 0, which hides the comment badge in initView; otherwise the full
		 // bean arrives serialized under news.
		 boolean isid=intent.getBooleanExtra("isid", false);
		 if(isid){
		    	int mNewsID=intent.getIntExtra("newsID",0);
		    	String mTitle=intent.getStringExtra("title");
		    	mNewsBase=new NewsBean();
		    	mNewsBase.setNewsId(mNewsID);
		    	mNewsBase.setTitle(mTitle);
		    	mNewsBase.setCommentNum(0);
		    }else{
		    	mNewsBase = (NewsBean) getIntent().getSerializableExtra("news");
		    }
		

		// initView and remoteData both read mNewsBase, so it must be assigned before either runs.
		initView();
		remoteData(true);
		regOnTouchEvent();

	}

	 /**
	  * mNewsBase starts as the bean from the intent and is replaced by the fetched detail in
	  * initWebView; mNewsDetail stays null until that fetch succeeds.
	  */
	 NewsBean mNewsBase;
	 NewsDetailBean mNewsDetail;

	 /**
	  * Binds views and shows what is known before the fetch: the comment count badge and the
	  * favourite label. Only the back button gets a listener here.
	  */
	 private void initView() {
		 TextView mBack = (TextView) this.findViewById(R.id.back);
		 mBack.setOnClickListener(this);

		 mTitle = (TextView) this.findViewById(R.id.title);
		 mTitle.setVisibility(View.GONE);
		 mTitle.setText("话题");

		 mAction = (TextView) this.findViewById(R.id.top_more_title);
		 
		 addressUrl = (EditText) this.findViewById(R.id.address_edit);
		 addressUrl.setVisibility(View.VISIBLE);

		 pageDetail = (ScrollWebView) this.findViewById(R.id.pageWebView);// 定义WebView控件对象

		 mHtmlProgress=(ProgressBar)findViewById(R.id.ss_htmlprogessbar);
		 
			
			comment=(RelativeLayout)findViewById(R.id.write_comment_layout);
			viewcomment=(FrameLayout)findViewById(R.id.view_comment_layout);
			collect=(FrameLayout)findViewById(R.id.favor_layout);
			report=(FrameLayout)findViewById(R.id.report_layout);
			share=(FrameLayout)findViewById(R.id.share_layout);
			mCollect = (TextView) this.findViewById(R.id.action_favor);
			TextView mCnum = (TextView) this.findViewById(R.id.action_comment_count);
			if(mNewsBase.getCommentNum()<=0){
				mCnum.setVisibility(View.GONE);
			}else{
				mCnum.setText(mNewsBase.getCommentNum()+"");
			}
			dbCollect=new CollectDao(TopicDetailActivity.this);
			// Favourite state is read from the local database by news id.
			hasCollected = dbCollect.isNewsCollected(mNewsBase.getNewsId());
			if(hasCollected){
				mCollect.setText("已收藏");
			}
			
			mHtmlProgress.setVisibility(View.VISIBLE);

	 }

	 private void initWebView() {
		 // The fetched detail replaces the base bean, so the later favourite and report actions
		 // store or pass the detail.
		 mNewsBase=mNewsDetail;
		addressUrl.setText(mNewsDetail.getTitle());//设置标题
		collect.setOnClickListener(this);
		// 加载需要显示的网页
		pageDetail.clearCache(true);
		pageDetail.setFocusable(false);
		pageDetail.getSettings().setJavaScriptEnabled(true);//打开支持JavaScript开关
		pageDetail.getSettings().setCacheMode(2); //不用缓存，只从网络获取数据
		pageDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		pageDetail.refreshDrawableState();
		// The page is a local asset; its content comes through the interface registered as news
		// rather than from a remote URL.
		String url = "file:///android_asset/thread.html";
		pageDetail.setWebChromeClient(new MyWebChromeClient());
		js=new TopicDetailPageJavaScriptInterface(TopicDetailActivity.this, pageDetail, mNewsDetail);

		// Registered before loadUrl so the page's scripts can reach the news object while the page
		// loads.
		pageDetail.addJavascriptInterface(js, "news");
		pageDetail.loadUrl(url);
		pageDetail.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Rendered content height in pixels is getContentHeight times the scale, and the
				// viewport bottom is the view height plus scrollY. For example, 2000 × 1.5 = 3000
				// and 1200 + 1760 = 2960 leave a gap of 40, which is within 50, so getData_Reply
				// is called. Every scroll event inside that 50 px band calls it again.
				float webcontent = pageDetail.getContentHeight()
						* pageDetail.getScale();// webview的高度
				float webnow = pageDetail.getHeight() + pageDetail.getScrollY();// 当前webview的高度
				if (webcontent - webnow <= 50) {// 到达底部
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							js.getData_Reply();
						}
					});

				}
			}
		});
		// Action listeners are attached only now, after mNewsDetail and js exist, so taps before
		// the detail loads do nothing.
		mAction.setOnClickListener(this);
		comment.setOnClickListener(this);
		viewcomment.setOnClickListener(this);
		report.setOnClickListener(this);
		share.setOnClickListener(this);

	 }

	 /**
	  * Drives the top progress bar from page load progress: hidden at 100, otherwise made visible
	  * and updated. JavaScript alerts get the default handling.
	  */
	 private class MyWebChromeClient extends WebChromeClient {

		 @Override
		 public void onProgressChanged(WebView view, int progress) {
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
									 JsResult result) {
			 return super.onJsAlert(view, url, message, result);
		 }

	 }


	/**
	 * Fetches the detail for mNewsBase's id. On an ok reply it parses the detail and builds the
	 * web view; otherwise it only shows a toast and the page stays unloaded.
	 */
	private void remoteData(boolean showLoad) {
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (JSONUtils.getString(response, "ok", "").equals("true")) {

					try {
						// A parse failure lands in the catch, so initWebView does not run and the
						// action buttons stay inactive.
						mNewsDetail=NewsApi.getNewsDetail(response);
						initWebView();

					} catch (Exception e) {
						Toast.makeText(TopicDetailActivity.this, "数据格式错误!", Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					}

				} else {
					Toast.makeText(TopicDetailActivity.this,
							"请求失败，" + JSONUtils.getString(response, "msg", ""),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(TopicDetailActivity.this, "请求失败，请检查你的网络",
						Toast.LENGTH_SHORT).show();
			}
		};
		
		NewsApi.getNewsDetail(mNewsBase.getNewsId(), listener, errorListener);

	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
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
			case R.id.report_layout://举报
				Intent intent=new Intent(TopicDetailActivity.this,ReportActivity.class);
				// Passes mNewsBase, which by now is the fetched detail, because this listener is
				// only set in initWebView.
				intent.putExtra("news", mNewsBase);
				startActivity(intent);
				break;
		default:
			break;
		}
	}

	// 初始化更多交互浮窗
	private void initPopupWindow_More() {

		// Each opening creates a new dialog at x 0 and at a y equal to the second value returned
		// by CommonUtil.getDeviceWH, and reuses the content view inflated on first use.
		Dialog dialog = new DialogNewsMoreAction(TopicDetailActivity.this,mNewsDetail,pageDetail);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		int[] deviceWH = CommonUtil.getDeviceWH(TopicDetailActivity.this);
		wl.x = 0;
		wl.y = deviceWH[1];
		window.setAttributes(wl);
		if (pop_window_more_action_view == null) {
			pop_window_more_action_view = (FrameLayout) LayoutInflater.from(
					TopicDetailActivity.this).inflate(
					R.layout.pop_window_news_more_action, null);
		}
		dialog.setContentView(pop_window_more_action_view);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	//分享
	private void initPopupWindow_Share() {
		Dialog dialog = new DialogShare(TopicDetailActivity.this,mNewsDetail,pageDetail);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		int[] deviceWH = CommonUtil.getDeviceWH(TopicDetailActivity.this);
		wl.x = 0;
		wl.y = deviceWH[1];
		window.setAttributes(wl);
		if (pop_window_share_view == null) {
			pop_window_share_view = (FrameLayout) LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.pop_window_news_share_action, null);
		}
		dialog.setContentView(pop_window_share_view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	//写评论
	private void initPopupWindow_Comment() {
		Dialog dialog = new DialogComment(TopicDetailActivity.this,mNewsDetail,pageDetail);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		int[] deviceWH = CommonUtil.getDeviceWH(TopicDetailActivity.this);
		wl.x = 0;
		wl.y = deviceWH[1];
		window.setAttributes(wl);
		if (pop_window_comment_view == null) {
			pop_window_comment_view = (FrameLayout) LayoutInflater.from(
					TopicDetailActivity.this).inflate(
					R.layout.pop_window_comment, null);
		}
		dialog.setContentView(pop_window_comment_view);
		// ADJUST_RESIZE lets the comment window resize when the soft keyboard opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	
	}
	//收藏新闻
	private void NewsCollect() {
		try {
			// Toggles the favourite: the flag and label flip, and the database row is deleted, or
			// added with the bean's JSON. Any exception is only printed.
			if(hasCollected){
				hasCollected = false;
				dbCollect.deleteNews(mNewsBase.getNewsId());
				mCollect.setText("收藏");
				Toast.makeText(TopicDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
			}else{
				hasCollected=true;
				dbCollect.add(mNewsBase.getNewsId(), mNewsBase.toJson().toString());
				mCollect.setText("已收藏");
				Toast.makeText(TopicDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getPageTag() {
		return "TopicDetailActivity";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests in the application's shared Volley queue that match the tag given here.
		GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().cancelAll("");
	}

	//监听反滑操作取实现滑动后退
	private void regOnTouchEvent() {
		// A right fling closes the page when it moves more than 200 px right, drifts less than 99
		// px vertically and goes faster than 100 horizontally. For example, a touch down at
		// (100,500) and up at (350,540) travels 250 px across and 40 px down, so it finishes if
		// fast enough. A matching left fling is caught and ignored.
		gd = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					// 滑动的时候回调这个方法
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// e1:表示点到屏幕的对象
						// e2:表示离开后的对象
						// velocityX：速度（单位时间内手指在x轴方向上移动的距离）

						// 向左滑动：不做处理
						if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
								&& Math.abs(velocityX) > Math.abs(velocityY)
								&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
						} else if (// 向右滑动：关闭页面
						e2.getX() - e1.getX() > FLING_MIN_DISTANCE
								&& Math.abs(e1.getY() - e2.getY()) < FLING_MAX_Y_DISTANCE
								&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
							finish();

						}

						// Returning true marks the fling as consumed for the detector only;
						// dispatchTouchEvent still passes the event on.
						return true;
					}

				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Every event reaches the detector before normal dispatch, so a fling is seen even when
		// the touch lands on the WebView.
		gd.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

}
