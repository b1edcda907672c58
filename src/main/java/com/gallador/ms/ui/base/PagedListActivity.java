/*
 * Base for the signed-in user's paged lists. A subclass passes its layout, list id, title and an
 * empty list, and supplies the URL, parser, adapter and item action. getData sends a Volley
 * request, parses the answer on a worker thread into mTempList, and posts a status to mHandler. On
 * the main thread the handler then builds the adapter, replaces the list, appends a page or shows
 * the failure state. Refresh and load more each disable the other gesture until onLoad turns both
 * back on.
 */
package com.gallador.ms.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.config.Configs;
import com.gallador.ms.model.baseEntity.PageList;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * A paged list of the user's own things (threads, friends, messages, notices): pull to refresh,
 * load more, a retry view; an item opens what onItemClick says.
 * getData's first argument picks the handler case: 1 first load, 2 refresh, 3 append, 0 failure.
 */
public abstract class PagedListActivity<T, L extends PageList<T>, A extends BaseAdapter> extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	protected A mAdapter;
	/**
	 * Holds the pages shown so far. It starts as the subclass's empty list, so paging and clicks
	 * have a list before the first answer.
	 */
	L mList;
	/**
	 * The last parsed page, written on the worker thread and read in mHandler.
	 */
	L mTempList;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	protected XListView mListView;
	/**
	 * Empty when nobody is signed in; subclasses put it into their URLs.
	 */
	protected String mUserToken = "";

	private int mLayoutId;
	private int mListViewId;
	private String mTitle;

	protected PagedListActivity(int layoutId, int listViewId, String title, L emptyList) {
		mLayoutId = layoutId;
		mListViewId = listViewId;
		mTitle = title;
		mList = emptyList;
	}

	/** The address of page pageindex of the list. */
	protected abstract String getUrl(int pageindex);

	protected abstract L parse(JSONObject tj);

	protected abstract A newAdapter();

	/** Hands list to mAdapter. */
	protected abstract void setList(L list);

	protected abstract void onItemClick(T item);

	protected String getListTitle() {
		return mTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayoutId);
		User mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			mUserToken = mUser.getUserToken();
		}
		initView();
		// A first load, which in the handler builds the adapter and replaces the loading view.
		getData(Configs.LISTVIEW_LOADDATA_LOAD, 1);
	}

	private void initView() {
		((TextView) findViewById(R.id.txTitleCaption)).setText(getListTitle());
		findViewById(R.id.title_left_back_layout).setOnClickListener(this);
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);

		mListView = (XListView) findViewById(mListViewId);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position 0 is the list header
				if (position >= 1 && mList.getDataList().size() >= position) {
					PagedListActivity.this.onItemClick(mList.getDataList().get(position - 1));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back_layout:
			finish();
			break;
		case R.id.view_load_fail:
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			getData(Configs.LISTVIEW_LOADDATA_LOAD, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Load more is off while a refresh runs, and refresh is off while loading more. onLoad
		// enables both again on success and failure alike.
		mListView.setPullLoadEnable(false);
		getData(Configs.LISTVIEW_LOADDATA_REFRESH, 1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// Asks for the page after the current one. The page count rises only in the handler once
		// that page arrives, so a failed load more asks for the same page next time.
		getData(Configs.LISTVIEW_LOADDATA_LOADMORE, mList.getCurrentPage() + 1);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The failure path for every status. If mAdapter is still null, the first load
				// never succeeded, so the retry view replaces the loading view.
				mListView.removeFooter(true);
				onLoad();
				if (mAdapter == null) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
				}
				break;
			case Configs.LISTVIEW_LOADDATA_LOAD:
				// The first answer gets a fresh adapter from the subclass; later loads reuse it
				// through setList.
				mList = mTempList;
				mAdapter = newAdapter();
				setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case Configs.LISTVIEW_LOADDATA_REFRESH:
				mList = mTempList;
				setList(mList);
				onLoad();
				break;
			case Configs.LISTVIEW_LOADDATA_LOADMORE:
				// Matches the page requested in onLoadMore. For example, after page 1, page 2 is
				// fetched and the count becomes 2 only here.
				mList.setCurrPage(mList.getCurrentPage() + 1);
				mList.getDataList().addAll(mTempList.getDataList());
				setList(mList);
				onLoad();
				break;
			}
		}
	};

	private void getData(final int mLoadStatus, int pageindex) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getUrl(pageindex), (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject tj) {
				// Parsing runs off the main thread. The Handler, created on the main thread with
				// this activity, brings the status back there before any view changes.
				new Thread() {
					@Override
					public void run() {
						// A missing ret reads as 1, so only an explicit 0 counts as success.
						if (JSONUtils.getInt(tj, "ret", 1) == 0) {
							mTempList = parse(tj);
							mHandler.sendEmptyMessage(mLoadStatus);
						} else {
							mHandler.sendEmptyMessage(0);
						}
					}
				}.start();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(0);
			}
		});
		// No cached answer is reused, so a refresh always reaches the network.
		request.setShouldCache(false);
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	protected String getPageTag() {
		// The subclass's simple name, for example MyFriendActivity.
		return getClass().getSimpleName();
	}
}
