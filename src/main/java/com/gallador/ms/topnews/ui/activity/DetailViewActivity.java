/*
 * Shows a news item's source page in a WebView with an address field, a loading progress bar and a
 * more-actions dialog. onCreate reads the NewsBean from the "news" intent extra, then initView
 * binds the views, then initWebView loads the item's source URL and installs the clients and
 * listeners. Both of those steps read mNewsBase, so the extra has to be read first. Back-key
 * presses step back through the WebView history before falling through to the activity. onClick
 * sends the back button to finish and the more button to the dialog.
 */
package com.gallador.ms.topnews.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.dialog.DialogWebAction;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.CommonUtil;

public class DetailViewActivity extends BaseActivity implements View.OnClickListener {

	WebView pageDetail;
	TextView mTitle;
	EditText addressUrl;
	TextView mAction;
	/**
	 * Inflated on the first dialog request and reused as the content view of every later dialog.
	 */
	FrameLayout pop_window_more_action_view = null;
	ProgressBar mHtmlProgress;
	NewsBean mNewsBase;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailview);
        mNewsBase = (NewsBean) getIntent().getSerializableExtra("news");
        initView();
        initWebView();
    }
    private void initView() {
        TextView mBack = (TextView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(mNewsBase.getTitle());
        // The title is filled in but hidden, and the address field shown next takes its place in
        // the bar.
        mTitle.setVisibility(View.GONE);
        addressUrl = (EditText) findViewById(R.id.address_edit);
        addressUrl.setVisibility(View.VISIBLE);
        addressUrl.setText(mNewsBase.getSource_url());
        mAction=(TextView) findViewById(R.id.top_more_title);
        pageDetail = (WebView) findViewById(R.id.pageWebView);
        mHtmlProgress = (ProgressBar) this.findViewById(R.id.ss_htmlprogessbar);
    }
    
    
    /**
     * 初始化WebView
     */
    private void initWebView() {
    	pageDetail.loadUrl(mNewsBase.getSource_url());
    	pageDetail.getSettings().setUseWideViewPort(true);
        pageDetail.getSettings().setLoadWithOverviewMode(true);
        // With wide viewport and overview mode on, 100 here means an initial zoom of 100 percent.
        pageDetail.setInitialScale(100);
        pageDetail.clearCache(true);
        pageDetail.getSettings().setJavaScriptEnabled(true);
        // Colour 0 is fully transparent ARGB, so whatever lies behind the WebView shows through
        // until the page paints.
        pageDetail.setBackgroundColor(0);
        pageDetail.setVerticalScrollBarEnabled(false);
        
        pageDetail.setWebViewClient(new MyWebViewClient());
        pageDetail.setWebChromeClient(new MyWebChromeClient());
        pageDetail.requestFocus();
        
        pageDetail.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean backSuccess=false;
				// Only key-down events are examined; key-up and all other events return false and
				// go on to normal handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {  
					// Back is consumed only while there is history to return to. On the first page
					// it returns false, so the activity's own back handling closes the screen.
					if (keyCode == KeyEvent.KEYCODE_BACK && pageDetail.canGoBack()) {
						pageDetail.goBack();
						backSuccess=true;
					}
				}
				return backSuccess;
			}
		});
        
        mAction.setOnClickListener(this);
	}
    
    private void initPopupWindow_Action() {
		// A new dialog is built on every tap and given the news item and this WebView.
		Dialog popupWindow = new DialogWebAction(this, mNewsBase,pageDetail);
		Window win = popupWindow.getWindow();
		// A fresh LayoutParams replaces the window's attributes as a whole before the content and
		// size are set.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] deviceSize = CommonUtil.getDeviceWH(this);
		params.x = 0;
		// The window is placed at x 0 and at the y taken from the second element of the array from
		// CommonUtil.getDeviceWH.
		params.y = deviceSize[1];
		win.setAttributes(params);
		if (pop_window_more_action_view == null) {
			pop_window_more_action_view = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.pop_window_admore, null);
		}
		popupWindow.setContentView(pop_window_more_action_view);
		// ADJUST_RESIZE makes the dialog window resize when the soft keyboard opens.
		popupWindow.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.show();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.top_more_title:
				initPopupWindow_Action();
				break;
		}
	}

	@Override
	protected String getPageTag() {
		return "DetailViewActivity";
	}
	
    
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every link itself instead of handing it to
            // another app.
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    
    
    
    
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged (WebView view, int progress)
        {
            // 如果当前网页加载进度为100%,则进度条马上消失.如果网页重新加载,则会重新显示进度条.如果网页加载中,则将当前网页加载进度显示在进度条上.
            if (progress== 100)
            {
                mHtmlProgress.setVisibility(View.GONE);
            }
            else
            {
                //进度条显示
                if (mHtmlProgress.getVisibility()==View.GONE)
                {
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
}
