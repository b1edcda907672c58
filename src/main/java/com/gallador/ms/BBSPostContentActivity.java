/*
 * Shows one forum post as HTML in a WebView and records it in the local reading history. onCreate
 * reads the post id, title, author, date, view count and forum name from the intent. It builds a
 * PostWebContent from the image preference, a 2G check and night mode, then sends it through
 * BBSPostController. execute() swaps in the returned content, reloads the WebView and hands it to
 * the end-of-page navigation tool. onResume reports and clears pending share results via
 * ShareFacade.
 */
package com.gallador.ms;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BBSContentMenu;
import com.gallador.assistant.NavigateEndTool;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostPageCount;
import com.gallador.model.bbsEntity.PostWebContent;
import com.gallador.net.MyHttpTool;
import com.gallador.share.view.ShareFacade;

/**
 * 功能： 1：ｗｅｂｖｉｅｗ加载 2：发送ｃｏｎｔｒｏｌｌｅｒ，分页
 */
public class BBSPostContentActivity extends BaseStateActivity

{
	private WebView mPostWebView = null;
	/**
	 * At first this is the request descriptor sent to the controller. Each non-null
	 * GetBBSPost_BACK response replaces it with the loaded content.
	 */
	private PostWebContent mPost = null;
	private String mTitle = null;
	private String mForumName = null;
	private TextView mTitleView = null;

	private Button mTitleRightButton = null;
	private Button mTitleLeftButton = null;
	private int mViewCount;
	private String mAuthor = null;
	private String mDate = null;
	protected NavigateEndTool mEndTool = null;
	private BBSContentMenu mMenu = null;

	// 发送请求
	private BBSPostController bbsListController;
	private AlertProgressDialog showProgress;

	private int mPostID;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 去掉系统默认title, has to call before setContentView
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_post_content);
		// 带按钮的头自定义
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mPostWebView = (WebView) findViewById(R.id.post_web_content);
		// The WebView background follows night mode, so the page area matches the theme before any
		// content loads.
		if (ScreenManager.isScreenNight(this)) {
			mPostWebView.setBackgroundColor(getResources().getColor(
					R.color.night_homeListBackgroud));
		} else {
			mPostWebView.setBackgroundColor(getResources().getColor(
					R.color.white));
		}

		mPostWebView.getSettings().setJavaScriptEnabled(true);
		mPostWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);

		// The single-column layout setting is applied only on API level 8 and above.
		if (Build.VERSION.SDK_INT >= 8)
		{
			mPostWebView.getSettings().setLayoutAlgorithm(
					LayoutAlgorithm.SINGLE_COLUMN);
		}
		mPostWebView.getSettings().setSupportZoom(true);
		mPostWebView.getSettings().setBuiltInZoomControls(true);
		mPostWebView.getSettings().setUseWideViewPort(true);
		mPostWebView.getSettings().setLoadWithOverviewMode(true);
		// The default zoom is picked from screen density: 240 dpi gives FAR, 160 gives MEDIUM, 120
		// gives CLOSE, and any other density, such as 320, falls back to FAR.
		DisplayMetrics metrics = new DisplayMetrics(); //防止默认放大，根据分辨率设置默认编辑
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;  
		if (mDensity == 240)
		{                 
			mPostWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);    
		} 
		else if (mDensity == 160)
		{  
			mPostWebView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);      
		} 
		else if (mDensity == 120)
		{                                                 
			mPostWebView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);      
		} 
		else 
		{
			mPostWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);         
		}

		// Returning false after requesting focus leaves the touch to the WebView, so scrolling and
		// zooming still work.
		mPostWebView.setOnTouchListener(new OnTouchListener() 
		{
			public boolean onTouch(View view, MotionEvent event)
			{
				mPostWebView.requestFocus();
				return false;
			}
		});

		mPostWebView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				mPostWebView.requestFocus();
			}
		});

		// Every load scrolls back to the top, so a newly loaded page does not keep the previous
		// scroll offset.
		mPostWebView.setWebViewClient(new WebViewClient()
		{
			public void onPageFinished(WebView view, String url)
			{
				mPostWebView.scrollTo(0, 0);
			}
		});

		// Title

		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleRightButton.setVisibility(View.VISIBLE);
		mTitleRightButton.setText(R.string.reply_operation_button);
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText(R.string.title_left_back);
		// 去发送回复界面
		mTitleRightButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				ActivityJumpControl.getInstance(BBSPostContentActivity.this)
						.gotoBBSReply(mTitle,mPostID);
			}
		});
		// 帖子返回处
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});

		// 获取传来的几个变量
		Intent intent = getIntent();
		mPostID = intent.getIntExtra("postID", 0);
		mTitleView = (TextView) findViewById(R.id.txTitleCaption);
		mTitle = intent.getStringExtra("title");
		mTitleView.setText(intent.getStringExtra("forumName"));
		mAuthor = intent.getStringExtra("author");
		mDate = intent.getStringExtra("date");
		mViewCount = intent.getIntExtra("viewCount", 0);
		mForumName = intent.getStringExtra("forumName");
        mMenu = new BBSContentMenu(this);
		mMenu.init(mTitle,mForumName,mPostID);
		// 历史记录
		PostItemDetail detail = new PostItemDetail();
		detail.setPostID(mPostID);
		detail.setPostCount(1);
		detail.setTitle(mTitle);
		detail.setAuthorName(mAuthor);
		detail.setPublishDate(mDate);
		detail.setViewCount(mViewCount);
		mMenu.setDetail(detail);
		BBSLocalHistory object = new BBSLocalHistory();
		LocalObjectFactory factory = LocalObjectFactory.getInstance(this,
				object);
		factory.instantiateInner();

		// The history is written back only when addItem reports a change, so a post already in the
		// history is not rewritten.
		if (object.addItem(detail))
			factory.storeObject();
		// --- /历史记录

		// 获取参数
		boolean isImage = SharedPreferencesUtil.getPref(this)
				.getPhotoPreference(this);
		
	    // is2G stays false when there is no active network, or when it is not connected or not
	    // available. Only then is the connection type combined with the telephony subtype to
	    // decide.
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        //前提是有联网
        boolean is2G = false;
        if (null != networkInfo && networkInfo.isConnected() && networkInfo.isAvailable()) 
        {
            int nType = networkInfo.getType();
            //详细联网类型
            TelephonyManager  tel = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            int subType = tel.getNetworkType();
            is2G = MyHttpTool.GetConnectionNetWorkIs2G(nType,subType);
        }

		boolean isNight = ScreenManager.isScreenNight(this);
		
		mPost = new PostWebContent(mPostID, 1, 1, isImage,is2G,isNight);
		// 联网
		bbsListController = new BBSPostController();
		initContreller(bbsListController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		mEndTool = new NavigateEndTool(this, R.id.navigate_end_tool_bar,
				bbsListController, showProgress);
		mEndTool.setListable(mPost);

		// 发送联网请求
		sendControlEnum();

	}

	/**
	 * The whole PostWebContent is serialized into the bundle under "post". The progress dialog is
	 * shown after the request is sent.
	 */
	private void sendControlEnum()
	{
		Bundle data = new Bundle();
		data.putSerializable("post", mPost);
		bbsListController.sendRequest(EnumMessageID.GetBBSPost, data, this);
		showProgress.showProgress();
	}

	public void execute(int reqId, Bundle data)
	{
		super.execute(reqId, data);
		showProgress.setCancel();
		switch (reqId)
		{
		// A null post keeps the current page and content. The dialog is dismissed in both cases.
		case EnumMessageID.GetBBSPost_BACK:
			PostWebContent post = (PostWebContent) data
					.getSerializable("post");
			
			if (post != null)
			{
				mPost = post;
    			PostPageCount page = (PostPageCount)data.getSerializable("page");
    			page.getMessage();
				// The cache and back history are cleared before the new HTML string is loaded with
				// no base URL as UTF-8 text/html.
				mPostWebView.clearCache(true);
				mPostWebView.clearHistory();
				mPostWebView.loadDataWithBaseURL(null, mPost.getContent(),
						"text/html", "UTF-8", null);
				mEndTool.setListable(mPost);
			}
			showProgress.dismissProgress();
			break;
		}
	}

	protected void onDestroy()
	{
		ActivityJumpControl.getInstance(this)
				.popActivity(this);
		super.onDestroy();
		System.gc();
	}

	/**
	 * Two share statuses are read, first with true and then with false. Status 1 shows a success
	 * toast and 2 a failure toast for the matching service, and any other value shows nothing.
	 * clearShare() then resets them, so the same result is not announced again on the next resume.
	 */
	protected void onResume()
	{
		super.onResume();
		int status = ShareFacade.getShareStatus(true);
		Toast toast = null;
		switch (status)
		{
		case 1:
			toast = Toast.makeText(this, "新浪微博分享成功", Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 2:
			toast = Toast.makeText(this, "新浪微博分享失败", Toast.LENGTH_SHORT);
			toast.show();
			break;
		}
		status = ShareFacade.getShareStatus(false);
		switch (status)
		{
		case 1:
			toast = Toast.makeText(this, "腾讯微博分享成功", Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 2:
			toast = Toast.makeText(this, "腾讯微博分享失败", Toast.LENGTH_SHORT);
			toast.show();
			break;
		}
		ShareFacade.clearShare();
	}

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 
	     // Menu creation and handling are delegated to BBSContentMenu, which was given the title,
	     // forum name, post id and history detail in onCreate.
	     return mMenu.onCreateOptionsMenu(menu);
	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item){
		 
	     return mMenu.onOptionsItemSelected(item);
	 }
}
