/*
 * Shows a paged list of image threads fetched as JSON, with a first load, pull-to-refresh and
 * load-more. getData queues a cached GET for one page. A response with ret 0 is parsed on a new
 * background thread into mTempList, then mHandler gets a message whose what is the load status. On
 * the main thread, mHandler replaces or extends mList and switches between the loading, failure
 * and list views. mTempList is the hand-off between that thread and the handler, so it is written
 * before the message is sent.
 */
package com.gallador.ms.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.ImageJiangwuAdapter;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.config.Configs;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.model.bbsEntity.ImageThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.BaseFragment;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Registers itself as the XListView listener, so pull gestures call onRefresh and onLoadMore.
 */
public class ImageJiangwuFragment extends BaseFragment implements XListView.IXListViewListener
{

	XListView mListView;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;

	/**
	 * Holds the rows on screen and the page counter; it starts empty, so taps before the first
	 * load match no row.
	 */
	ImageThreadList mList = new ImageThreadList();
	/**
	 * Written on the worker thread in getData and read by mHandler once the matching message
	 * arrives.
	 */
	ImageThreadList mTempList;
	LayoutInflater mLnflater;
	ImageJiangwuAdapter mAdapter;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		mActivity = getActivity();
		View view = inflater.inflate( R.layout.ui_image_hot, container, false );
		initView( view );
		return view;

	}

	private void initView( View view )
	{
		listLoading = (LinearLayout) view.findViewById( R.id.view_loading );
		loadFaillayout = (LinearLayout) view.findViewById( R.id.view_load_fail );
		mListView = (XListView) view.findViewById( R.id.ListView_Image_Hot );
		// Both gestures start enabled; onRefresh and onLoadMore each disable the other one until
		// onLoad turns both back on.
		mListView.setPullLoadEnable( true );
		mListView.setPullRefreshEnable( true );
		mListView.setXListViewListener( this );
		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick( AdapterView<?> arg0, View arg1, int position, long arg3 )
				{
					// position 0 is the list header, data items start at 1
					if( position > 0 && mList.getDataList().size() >= position )
					{
						// Example: position 3 opens data index 2; positions past the last row,
						// such as a footer, fail the size check and are ignored.
						ThreadDetail_Base imageThread = mList.getDataList().get( position - 1 );
						ActivityJumpControl.getInstance( mActivity ).gotoThreadDetailActivity( imageThread );
					}
				}
			} );

		// Tapping the failure view retries page 1 as a first load and shows the loading view
		// meanwhile.
		loadFaillayout.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{
					listLoading.setVisibility( View.VISIBLE );
					loadFaillayout.setVisibility( View.GONE );
					mListView.setVisibility( View.GONE );
					getData( Configs.LISTVIEW_LOADDATA_LOAD, 1 );
				}
			} );

		getData( Configs.LISTVIEW_LOADDATA_LOAD, 1 );
	}

	@Override
	public void onRefresh()
	{
		mListView.setPullLoadEnable( false );
		getData( Configs.LISTVIEW_LOADDATA_REFRESH, 1 );
	}

	@Override
	public void onLoadMore()
	{
		mListView.setPullRefreshEnable( false );
		// The counter advances before the request; example: with currPage 1, page 2 is requested
		// and currPage stays 2.
		mList.setCurrPage( mList.getCurrentPage() + 1 );
		getData( Configs.LISTVIEW_LOADDATA_LOADMORE, mList.getCurrentPage() );
	}

	/**
	 * Ends both pull animations, stamps the refresh time and re-enables both gestures; refresh,
	 * load-more and failure call it, the first load does not.
	 */
	private void onLoad()
	{
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		try
		{
			mListView.setRefreshTime( df.format( date ) );
		}
		catch( Exception ex )
		{
			// If formatting throws, a fixed label is shown instead of a time.
			mListView.setRefreshTime( "刚刚" );
		}
		mListView.setPullLoadEnable( true );
		mListView.setPullRefreshEnable( true );
	}

	private void getData( final int mLoadStatus, int pageIndex )
	{
		String url = "http://android.forum.example/V4/bbs/IamgeList.aspx?type=2&pageIndex=" + pageIndex;
		// A null body makes this a plain GET; Volley runs both listeners on the main thread.
		JsonObjectRequest request = new JsonObjectRequest( Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>()
			{
				public void onResponse( JSONObject response )
				{
					final JSONObject tj = response;
					new Thread()
					{
						@Override
						public void run()
						{
							// A missing ret defaults to 1, so only an explicit ret of 0 is parsed.
							int ret = JSONUtils.getInt( tj, "ret", 1 );
							if( ret == 0 )
							{
								mTempList = ThreadDao.GetImageThreadList( tj );
								mHandler.sendEmptyMessage( mLoadStatus );
							}
							else
							{
								mHandler.sendEmptyMessage( 0 );
							}
						}
					}.start();

				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse( VolleyError error )
				{
					// On a network error the failure view is set here and again by the handler's
					// case 0, which also calls onLoad.
					mHandler.sendEmptyMessage( 0 );
					listLoading.setVisibility( View.GONE );
					loadFaillayout.setVisibility( View.VISIBLE );
					mListView.setVisibility( View.GONE );
				}
			} );
		// Goes on the application-wide Volley queue, with response caching enabled.
		request.setShouldCache( true );
		GallaDorAndroidApplication.getInstance().mQueue.add( request );
	}

	// msg.what: 0 failure, 1 first load, 2 refresh, 3 load more
	private Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				super.handleMessage( msg );
				switch( msg.what )
				{
					case 0:
						// Runs for every failure, including a failed first load or load-more.
						mListView.removeFooter( true );
						listLoading.setVisibility( View.GONE );
						loadFaillayout.setVisibility( View.VISIBLE );
						mListView.setVisibility( View.GONE );
						onLoad();
						break;
					case Configs.LISTVIEW_LOADDATA_LOAD:
						// A first load takes the parsed page as mList and builds a new adapter;
						// later refreshes reuse this adapter, so refresh assumes a first load has
						// succeeded.
						mList = mTempList;
						mAdapter = new ImageJiangwuAdapter( mActivity, mListView );
						mAdapter.setList( mList );
						mListView.setAdapter( mAdapter );
						listLoading.setVisibility( View.GONE );
						loadFaillayout.setVisibility( View.GONE );
						mListView.setVisibility( View.VISIBLE );
						break;
					case Configs.LISTVIEW_LOADDATA_REFRESH:
						// Refresh swaps in the new page-1 list, dropping rows appended by
						// load-more.
						mList = mTempList;
						mAdapter.setList( mList );
						mListView.setAdapter( mAdapter );
						listLoading.setVisibility( View.GONE );
						loadFaillayout.setVisibility( View.GONE );
						mListView.setVisibility( View.VISIBLE );
						onLoad();
						break;
					case Configs.LISTVIEW_LOADDATA_LOADMORE:
						// Load-more appends the new rows to mList in place, so mList keeps its
						// advanced page counter.
						mList.getDataList().addAll( mTempList.getDataList() );
						mAdapter.setList( mList );
						onLoad();
						break;
					default:
						break;
				}
			}
		};

	@Override
	public String getFragmentTag()
	{
		return "ImageJiangwuFragment";
	}

}
