/*
 * Hosts a WebView that opens a fixed shop page, shows a progress bar while pages load and lets the
 * back key walk the WebView history. onCreateView finds the views first, then initWebView
 * configures and loads the page. MyWebChromeClient drives the progress bar. The title action opens
 * a DialogWebStroeAction for the same page and WebView.
 */
package com.gallador.ms.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.topnews.dialog.DialogWebStroeAction;
import com.gallador.ms.ui.base.BaseFragment;
import com.gallador.ms.utils.CommonUtil;

public class MainWebFragment extends BaseFragment
{
	/**
	 * Inflated on the first action tap and reused as the content of later dialogs.
	 */
	FrameLayout pop_window_more_action_view = null;
	private WebView webView;
	Activity mActivity;
	ProgressBar progressbar;
	TextView mAction;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.ui_main_web, container, false );
		mActivity = getActivity();
		initView( view );
		initWebView();
		return view;
	}

	private void initView( View view )
	{
		webView = (WebView) view.findViewById( R.id.pageWebView );
		progressbar = (ProgressBar) view.findViewById( R.id.ss_htmlprogessbar );
		mAction = (TextView) view.findViewById( R.id.top_more_title );

		mAction.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					initPopupWindow_Action();
				}
			} );
	}

	private void initWebView()
	{
		progressbar.setVisibility( View.VISIBLE );
		webView.setVisibility( View.VISIBLE );
		// Wide viewport with overview mode fits the page width to the screen; the initial scale is
		// fixed at 100 percent.
		webView.getSettings().setUseWideViewPort( true );
		webView.getSettings().setLoadWithOverviewMode( true );
		webView.setInitialScale( 100 );
		// Clears cached files, disk included, so each start fetches the page fresh.
		webView.clearCache( true );
		webView.getSettings().setJavaScriptEnabled( true );
		// 使背景透明(设置成透明以后读取网页时，软件界面的背景图才会显示出来)
		webView.setBackgroundColor( 0 );
		// 去掉滚动条
		webView.setVerticalScrollBarEnabled( false );

		// Both clients are set before loadUrl, so the first page's navigation and progress already
		// go through them.
		webView.setWebViewClient( new MyWebViewClient() );
		webView.setWebChromeClient( new MyWebChromeClient() );
		webView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
		webView.refreshDrawableState();
		webView.loadUrl( "http://m.shop.example/?utm_source=TXWAP&utm_medium=txjsh&utm_campaign=changgui" );

		webView.setOnKeyListener( new View.OnKeyListener()
			{

				@Override
				public boolean onKey( View v, int keyCode, KeyEvent event )
				{
					// Back is consumed only while the WebView has history; returning false lets
					// the activity handle back otherwise.
					if( ( event.getAction() == KeyEvent.ACTION_DOWN ) && ( keyCode == KeyEvent.KEYCODE_BACK ) )
					{
						if( webView.canGoBack() )
						{
							webView.goBack();
							return true;
						}
					}
					return false;
				}
			} );
	}

	private class MyWebViewClient extends WebViewClient
	{
		public void onPageStarted( WebView view, String url, Bitmap favicon )
		{
			super.onPageStarted( view, url, favicon );
		}

		/**
		 * Returning false keeps every link inside this WebView.
		 */
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{
			return false;
		}

		public void onPageFinished( WebView view, String url )
		{
			super.onPageFinished( view, url );
		}
	}

	private class MyWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged( WebView view, int newProgress )
		{
			// At 100 the bar hides; any lower value reshows it, so each new navigation shows
			// progress again.
			if ( newProgress == 100 )
			{
				progressbar.setVisibility( View.GONE );
				webView.setVisibility( View.VISIBLE );
			}
			else
			{
				if( progressbar.getVisibility() == View.GONE )
					progressbar.setVisibility( View.VISIBLE );
				progressbar.setProgress( newProgress );
			}
		}
	}

	private void initPopupWindow_Action()
	{
		// A new dialog is built on every tap; it receives the page address and this WebView.
		Dialog dialog = new DialogWebStroeAction( getActivity(), "http://m.shop.example/?utm_source=TXWAP&utm_medium=txjsh&utm_campaign=changgui",
				webView );

		Window localWindow = dialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();

		int[] deviceWH = CommonUtil.getDeviceWH( getActivity() );

		localLayoutParams.x = 0;// 屏幕X的原点
		// The window's y offset comes from the second value returned by CommonUtil.getDeviceWH.
		localLayoutParams.y = deviceWH[1];// 屏幕Y的原点

		localWindow.setAttributes( localLayoutParams );
		if( pop_window_more_action_view == null )
		{
			pop_window_more_action_view = (FrameLayout) LayoutInflater.from( getActivity() ).inflate( R.layout.pop_window_admore, null );
		}

		dialog.setContentView( pop_window_more_action_view );// 显示自定义的布局
		dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
		dialog.getWindow().setLayout( WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );// 调整弹出框的大小
		dialog.show();// 显示对话框

	}

	@Override
	public String getFragmentTag()
	{
		return "MainWebFragment";
	}
}
