/*
 * Shows an ad's source page in a WebView, with a header title taken from the NewsBean passed in
 * the launching Intent under "news". onCreate reads the bean, then initView binds the views and
 * sets the title, then initWebView loads the URL and wires the listeners; initView has to run
 * first because initWebView uses pageDetail and mAction. Links open inside the WebView, and the
 * back key steps back through its history. Load progress drives a bar, and downloads go to the
 * system download manager when its provider package is enabled. The header action opens a dialog
 * menu.
 */
package com.gallador.ms.topnews.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.ms.R;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.dialog.DialogWebAction;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.CommonUtil;
import com.gallador.ms.utils.DownloadManagerHelper;

public class AdDetailActivity extends BaseActivity implements View.OnClickListener {

    NewsBean       mNewsBase;

    WebView        pageDetail;
    TextView       mTitle;
    TextView       mAction;
    ProgressBar    mHtmlProgress;

    FrameLayout    pop_window_more_action_view     = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adview);
        // The extra has to be present, because initView and initWebView both call methods on
        // mNewsBase.
        mNewsBase = (NewsBean) getIntent().getSerializableExtra("news");
        initView();
        initWebView();
    }

    private void initView() {
        TextView mBack = (TextView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(mNewsBase.getTitle());
        mAction = (TextView) findViewById(R.id.top_more_title);
        pageDetail = (WebView) findViewById(R.id.pageWebView);
        mHtmlProgress = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView() {
        pageDetail.loadUrl(mNewsBase.getSource_url());
        pageDetail.getSettings().setUseWideViewPort(true);
        pageDetail.getSettings().setLoadWithOverviewMode(true);
        // A scale of 100 means 100 percent zoom when the page first shows.
        pageDetail.setInitialScale(100);
        pageDetail.clearCache(true);
        pageDetail.getSettings().setJavaScriptEnabled(true);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        pageDetail.setBackgroundColor(0);
        pageDetail.setVerticalScrollBarEnabled(false);
        pageDetail.setWebViewClient(new MyWebViewClient());
        pageDetail.setWebChromeClient(new MyWebChromeClient());
        pageDetail.requestFocus();
        pageDetail.setDownloadListener(new MyWebViewDownLoadListener());
        // The listener acts only on a back key down while the WebView has history, and returns
        // true to consume that key. In every other case it returns false, so the activity handles
        // back and closes.
        pageDetail.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && pageDetail.canGoBack()) {
                        pageDetail.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        mAction.setOnClickListener(this);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        /** 等待进度条 */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs from 0 to 100. At 100 the bar is hidden. Below 100 it is shown again
            // if hidden, so a later navigation brings it back. For example, at 40 the bar is
            // visible and set to 40.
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

    /** 广告类的下载 */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            ApplicationInfo ai = null;

            try {
                // This checks the system downloads provider package. If the package is not found,
                // ai stays null, and that leads to the toast branch, just as a disabled provider
                // does.
                ai = getPackageManager().getApplicationInfo("com.android.providers.downloads", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (ai != null && ai.enabled) {
                // The helper gets the link, a fixed file name and fixed title and description
                // texts. It starts the download and then registers its receiver.
                DownloadManagerHelper h = new DownloadManagerHelper(AdDetailActivity.this, url, "junshitoutiao.apk",
                        "示例资讯", "全网最新最全最快的军事资讯APP");
                h.startDown();
                h.registerReceiver();
            } else {
                Toast.makeText(AdDetailActivity.this, "出错了，请查看下载管理器是否处于停用状态!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** ＊＊＊＊＊弹出Popwindow 动作栏 菜单 ＊＊＊＊＊ */
    private void initPopupWindow_Action() {
        // The dialog receives the ad bean and the WebView showing the page.
        Dialog dialog = new DialogWebAction(this, mNewsBase, pageDetail);
        Window localWindow = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        int[] deviceWH = CommonUtil.getDeviceWH(this);
        localLayoutParams.x = 0;
        // The window goes at x 0, with y set to the second value from getDeviceWH.
        localLayoutParams.y = deviceWH[1];
        localWindow.setAttributes(localLayoutParams);
        // The view is inflated once with no parent and kept in the field, then reused by each
        // later dialog.
        if (pop_window_more_action_view == null) {
            pop_window_more_action_view = (FrameLayout) LayoutInflater.from(this)
                    .inflate(R.layout.pop_window_admore, null);
        }
        dialog.setContentView(pop_window_more_action_view);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dialog spans the full width and is only as tall as its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // A click on top_more_title opens the dialog and then falls through to default, which only
        // breaks.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.top_more_title:
            initPopupWindow_Action();
        default:
            break;
        }

    }

    /** ＊＊＊＊＊返回页面 tag 信息＊＊＊＊＊ */
    @Override
    protected String getPageTag() {
        // Returns the fixed tag that BaseActivity asks for to identify this page.
        return "AdDetailActivity";
    }

}
