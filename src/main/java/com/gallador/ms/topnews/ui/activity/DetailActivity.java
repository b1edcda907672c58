/*
 * Shows a news article in a WebView that loads a bundled content.html page. The page is driven by
 * a DetailPageJavaScriptInterface registered under the name "news". onCreate builds a NewsBean
 * from the Intent, binds the views, then requests the article detail through NewsApi with Volley.
 * Only a successful response stores the NewsDetailBean and calls initWebView, which loads the page
 * and attaches the bottom-bar listeners. Until then only the back button and the swipe gesture
 * respond. The bottom-bar actions toggle a CollectDao record, open the comment, share and more
 * dialogs, scroll via the JS interface, or start ReportActivity. A rightward fling closes the
 * screen, and onDestroy cancels queued requests.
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
import com.gallador.ms.topnews.ui.DetailPageJavaScriptInterface;
import com.gallador.ms.topnews.widget.ScrollWebView;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    NewsBean                        mNewsBase;
    NewsDetailBean                  mNewsDetail;

    ScrollWebView                   pageDetail;
    TextView                        mTitle;
    TextView                        mAction;
    EditText                        addressUrl;

    FrameLayout                     collect;
    RelativeLayout                  comment;
    FrameLayout                     viewcomment;
    FrameLayout                     report;
    FrameLayout                     share;
    private TextView                mCollect;                                   // 收藏

    ProgressBar                     mHtmlProgress;
    FrameLayout                     pop_window_more_action_view     = null;
    FrameLayout                     pop_window_comment_view         = null;
    FrameLayout                     pop_window_share_view           = null;

    private DetailPageJavaScriptInterface js                              = null;     // JS类
    CollectDao                      dbCollect;
    boolean                         hasCollected                    = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        // There are two launch forms. When isid is true, a minimal bean is built from the newsID
        // and title extras, with the id defaulting to 0. Its comment count is set to 0, so
        // initView hides the count badge. Otherwise the serialized "news" extra is used.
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
        initView();

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // startDate is static and is reset on each creation. onDestroy reads it to measure time on
        // the page.
        startDate = new Date(System.currentTimeMillis());
        remoteData(true);

        // This creates the gesture detector that dispatchTouchEvent passes every touch event to.
        regOnTouchEvent();
    }

    private void initView() {
        TextView mBack = (TextView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        // The title view is hidden. The address field is shown instead, and initWebView fills it
        // with the source URL.
        mTitle.setText("标题");
        mTitle.setVisibility(View.GONE);
        mAction = (TextView) findViewById(R.id.top_more_title);
        addressUrl = (EditText) findViewById(R.id.address_edit);
        addressUrl.setVisibility(View.VISIBLE);
        pageDetail = (ScrollWebView) findViewById(R.id.pageWebView);
        mHtmlProgress = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        comment = (RelativeLayout) findViewById(R.id.write_comment_layout);
        viewcomment = (FrameLayout) findViewById(R.id.view_comment_layout);

        collect = (FrameLayout) findViewById(R.id.favor_layout);

        report = (FrameLayout) findViewById(R.id.report_layout);
        share = (FrameLayout) findViewById(R.id.share_layout);

        // 评论数量
        mCollect = (TextView) findViewById(R.id.action_favor);
        TextView mCnum = (TextView) findViewById(R.id.action_comment_count);
        // A count of zero or below hides the badge. Otherwise the number is shown as text, so a
        // count of 12 shows "12".
        if (mNewsBase.getCommentNum() <= 0) {
            mCnum.setVisibility(View.GONE);
        } else {
            mCnum.setText(mNewsBase.getCommentNum() + "");
        }

        dbCollect = new CollectDao(this);
        // The collected state is read from the database once, by news id. After that, NewsCollect
        // keeps this flag and the label in step.
        hasCollected = dbCollect.isNewsCollected(mNewsBase.getNewsId());
        if (hasCollected) {
            mCollect.setText("已收藏");
        }

        // The bar stays visible from the start until the chrome client reports progress 100.
        mHtmlProgress.setVisibility(View.VISIBLE);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView() {

        // After this assignment, mNewsBase refers to the detail object, so the collect and report
        // actions use the detail data.
        mNewsBase = mNewsDetail;// 刷新mNewsBase 概览类为 详情类
        addressUrl.setText(mNewsDetail.getSource_url());
        collect.setOnClickListener(this);
        pageDetail.clearCache(true); // 清除缓存
        pageDetail.setFocusable(false);
        pageDetail.getSettings().setJavaScriptEnabled(true);
        // Together with clearCache above, this makes the WebView load content without using its
        // cache.
        pageDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pageDetail.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        pageDetail.refreshDrawableState();

        pageDetail.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        pageDetail.refreshDrawableState();

        String mString = "file:///android_asset/content.html";
        pageDetail.setWebChromeClient(new MyWebChromeClient());

        // The interface gets this activity, the WebView and the detail bean. Page script can reach
        // it as the object named "news".
        js = new DetailPageJavaScriptInterface(this, pageDetail, mNewsDetail); // 加载JS类
        pageDetail.addJavascriptInterface(js, "news");
        pageDetail.loadUrl(mString); // 加载URL的内容

        // Rendered height is content height times scale. The visible bottom is view height plus
        // scrollY. When they are within 50 px, getData_Reply runs on the UI thread. For example,
        // 2000 × 1.5 = 3000 against 1200 + 1760 = 2960 gives 40, which triggers it. It fires on
        // every scroll event inside that range.
        pageDetail.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                float webcontent = pageDetail.getContentHeight() * pageDetail.getScale();
                float webnow = pageDetail.getHeight() + pageDetail.getScrollY();

                if ((webcontent - webnow) <= 50) {
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            js.getData_Reply();
                        }
                    });
                }
            }
        });
        // These listeners are attached only here, after the detail has loaded, because their
        // handlers use mNewsDetail and js.
        mAction.setOnClickListener(this);
        comment.setOnClickListener(this);
        viewcomment.setOnClickListener(this);
        report.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    private class MyWebChromeClient extends WebChromeClient {

        /** 等待进度条 */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Same rule as in the ad page: hide the bar at 100, otherwise show it and set the
            // value.
            if (progress == 100) {
                mHtmlProgress.setVisibility(View.GONE);
            } else {
                if (mHtmlProgress.getVisibility() == View.GONE) mHtmlProgress.setVisibility(View.VISIBLE);
                mHtmlProgress.setProgress(progress);
            }
        }

        /** 拦截弹出框 */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /** ＊＊＊＊＊数据获取＊＊＊＊＊ */
    private void remoteData(boolean mBoolean) {

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success needs "ok" to equal the string "true". A missing key falls to the
                // failure branch, which shows the "msg" field.
                if (JSONUtils.getString(response, "ok", "").equals("true")) {
                    // "请求成功"
                    try {
                        // A parse or setup exception is caught and shown as a toast. The WebView
                        // then stays unconfigured and its controls stay inactive.
                        mNewsDetail = NewsApi.getNewsDetail(response);
                        initWebView();
                    } catch (Exception e) {
                        Toast.makeText(DetailActivity.this, "数据格式错误!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(DetailActivity.this, "请求失败，" + JSONUtils.getString(response, "msg", ""),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error there is only a toast. The progress bar stays visible
                // and the page stays empty.
                Toast.makeText(DetailActivity.this, "请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        };
        // The request is keyed by news id, which is 0 when an isid launch has no newsID extra.
        NewsApi.getNewsDetail(mNewsBase.getNewsId(), listener, errorListener);
    }

    /** ＊＊＊＊＊处理点击事件＊＊＊＊＊ */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.top_more_title: // 动作栏 菜单 popupwindow
            initPopupWindow_More();
            break;
        case R.id.share_layout: // 分享
            initPopupWindow_Share();
            break;
        case R.id.write_comment_layout:
            initPopupWindow_Comment();
            break;
        case R.id.view_comment_layout:
            // This delegates to the page script through the JS interface's maodian method.
            js.maodian();
            break;
        case R.id.favor_layout:
            NewsCollect();
            break;
        case R.id.report_layout:
            Intent intent = new Intent(this, ReportActivity.class);
            // This passes mNewsBase, which by now is the loaded detail object.
            intent.putExtra("news", mNewsBase);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /** ＊＊＊＊＊弹出Popwindow 更多动作 ＊＊＊＊＊ */
    private void initPopupWindow_More() {
        // Each dialog takes mNewsDetail and the WebView. mNewsDetail is set before these click
        // listeners exist.
        Dialog dialog = new DialogNewsMoreAction(this, mNewsDetail, pageDetail);
        Window localWindow = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        int[] deviceWH = CommonUtil.getDeviceWH(this);
        localLayoutParams.x = 0;
        localLayoutParams.y = deviceWH[1];
        localWindow.setAttributes(localLayoutParams);
        // The inflated view is cached in the field and reused by later dialogs.
        if (pop_window_more_action_view == null) {
            pop_window_more_action_view = (FrameLayout) LayoutInflater.from(this)
                    .inflate(R.layout.pop_window_news_more_action, null);
        }
        dialog.setContentView(pop_window_more_action_view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** ＊＊＊＊＊弹出Popwindow＊＊＊＊＊ */
    public void initPopupWindow_Share() {
        Dialog dialog = new DialogShare(this, mNewsDetail, pageDetail);
        Window localWindow = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        int[] deviceWH = CommonUtil.getDeviceWH(this);
        localLayoutParams.x = 0;
        localLayoutParams.y = deviceWH[1];
        localWindow.setAttributes(localLayoutParams);
        // The share view is inflated once and reused by later share dialogs.
        if (pop_window_share_view == null) {
            pop_window_share_view = (FrameLayout) LayoutInflater.from(this).inflate(
                    R.layout.pop_window_topnews_share_action, null);
        }
        dialog.setContentView(pop_window_share_view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** ＊＊＊＊＊弹出Popwindow＊＊＊＊＊ */
    private void initPopupWindow_Comment() {
        Dialog dialog = new DialogComment(this, mNewsDetail, pageDetail);
        Window localWindow = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        int[] deviceWH = CommonUtil.getDeviceWH(this);
        localLayoutParams.x = 0;
        localLayoutParams.y = deviceWH[1];
        localWindow.setAttributes(localLayoutParams);

        // The comment view is inflated once and reused by later comment dialogs.
        if (pop_window_comment_view == null) {
            pop_window_comment_view = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.pop_window_comment, null);
        }
        dialog.setContentView(pop_window_comment_view);
        // This lets the comment dialog resize when the soft keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** ＊＊＊＊＊收藏＊＊＊＊＊ */
    private void NewsCollect() {
        try {
            // The flag flips before the database call. If the call throws, the exception is only
            // printed, and the flag has changed while the label and toast have not.
            if (hasCollected) {
                hasCollected = false;
                dbCollect.deleteNews(mNewsBase.getNewsId());
                mCollect.setText("收藏");
                Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
            } else {
                hasCollected = true;
                // The bean is stored as JSON text, keyed by its news id.
                dbCollect.add(mNewsBase.getNewsId(), mNewsBase.toJson().toString());
                mCollect.setText("已收藏");
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** ＊＊＊＊＊返回页面 tag 信息＊＊＊＊＊ */
    @Override
    protected String getPageTag() {
        return "DetailActivity";
    }

    @SuppressLint("SimpleDateFormat")
    static Date  startDate;
    static Date  endDate;
    long         starttime;
    long         endtime;

    /**
     * Thresholds are in pixels for distance and pixels per second for velocity. They are checked
     * in onFling.
     */
    private static final int  FLING_MIN_DISTANCE  = 200;         // 多少距离算是滑动
    private static final int  FLING_MIN_VELOCITY  = 100;
    private static final int  FLING_MAX_Y_DISTANCE= 99;           // 设置多大y轴范围，超出范围便不会进行切换
    private GestureDetector gd;
    private void regOnTouchEvent() {
        gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling has no action. A rightward fling closes the screen only if it
                // moves right more than 200 px, drifts under 99 px vertically, and has an x speed
                // over 100. For example, x 100 to 350 with a 30 px drift at 800 px/s finishes. The
                // method always returns true.
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > Math.abs(velocityY)
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // left
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(e1.getY() - e2.getY()) < FLING_MAX_Y_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // right
                    finish();
                }
                return true;
            }
        });
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event first, and normal dispatch follows, so the WebView still
        // scrolls and receives taps.
        gd.onTouchEvent(event);       // 交给手势检测
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This asks the application's shared Volley queue to cancel requests matching the given
        // tag.
        GallaDorAndroidApplication.getInstance().getDataController().getRequestQueue().cancelAll("");
        Date endDate = new Date(System.currentTimeMillis());
        // The int cast applies before the division, so this gives whole seconds since startDate.
        // For example, 125400 ms gives 125.
        int i = (int) (endDate.getTime() - startDate.getTime()) / 1000;
    }
}
