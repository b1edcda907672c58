/*
 * Shows a paged list of threads for one forum, with pull-to-refresh and load-more; the forum id
 * and name come from the launching intent. getData fetches a page over Volley and parses the reply
 * on a worker thread into mTempList. It then posts a message whose what is the load mode, and
 * mHandler swaps or appends that data into mList and picks which of the loading, failure and list
 * views is visible. Tapping a thread saves it to the thread history database and opens its detail
 * screen.
 */
package com.gallador.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.ForumThreadListAdapter;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.config.Configs;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.db.biz.ThreadHistoryDB;
import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	ForumThreadListAdapter mAdapter;

	/**
	 * 数据源对象
	 */
	ForumThreadList mList = new ForumThreadList();

	/**
	 * 数据缓存对象
	 */
	ForumThreadList mTempList;

	/**
	 * 缺省布局样式
	 */
	LinearLayout listLoading;
	LinearLayout loadFaillayout;

	/**
	 * 加载组件
	 */
	XListView mListView;
	TextView mTitle;
	int forumID = 0;
	String forumName = "";
	LayoutInflater mLnflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_forum_list);
		Intent intent = getIntent();
		forumID = intent.getIntExtra("forumid", 0);
		forumName = intent.getStringExtra("forumname");
		initView();
		// The first page (index 1) is loaded in the initial mode, and the list view is shown only
		// once that load succeeds.
		getData(Configs.LISTVIEW_LOADDATA_LOAD, forumID, 1);
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.txTitleCaption);
		mTitle.setText(forumName);
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);

		mListView = (XListView) findViewById(R.id.ListView_Discuz_ForumList);
		// 设置 footerview 可视
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the failure view goes back to the loading state and retries page 1 in
				// the initial-load mode.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(Configs.LISTVIEW_LOADDATA_LOAD, forumID, 1);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position 0 is the list header
				if (position >= 1 && mList.getDataList().size() >= position) {
					Object object = mList.getDataList().get(position - 1);
					if (object instanceof ThreadDetail_Base) {
						ThreadDetail_Base thread = (ThreadDetail_Base) object;
						TextView tv = (TextView) arg1.findViewById(R.id.bbsTextItemTitle);
						tv.setTextColor(getResources().getColor(R.color.textClickGray));

						ThreadHistoryDB db = new ThreadHistoryDB(ForumListActivity.this);
						try {
							db.add(thread.getThreadID(), thread.toJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						ActivityJumpControl.getInstance(ForumListActivity.this).gotoThreadDetailActivity(thread);
					}
				}
			}

		});
		ImageView mBack = (ImageView) findViewById(R.id.details_imageview_gohome);
		mBack.setOnClickListener(this);
		Button mAction = (Button) findViewById(R.id.txTitleRightButton);
		mAction.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back_layout:
			finish();
			break;
		case R.id.details_imageview_gohome:
			finish();
			break;
		case R.id.txTitleRightButton:
			ActivityJumpControl.getInstance(ForumListActivity.this).gotoThreadPostActivity(forumID, forumName);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Load-more is turned off while a refresh is running, and onLoad turns both gestures back
		// on when the request ends.
		mListView.setPullLoadEnable(false);
		getData(Configs.LISTVIEW_LOADDATA_REFRESH, forumID, 1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter moves forward before the request, so it holds the page being asked for,
		// e.g. 1 becomes 2 for pageindex=2.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(Configs.LISTVIEW_LOADDATA_LOADMORE, forumID, mList.getCurrentPage());
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception ex) {
			mListView.setRefreshTime("刚刚");
		}

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	/**
	 * The handler is created on the thread that builds the activity, so handleMessage runs there
	 * and can change views. A what of 0 means failure, with the load mode in arg1; any other what
	 * is a load mode. The load modes must therefore be non-zero, because duplicate case labels
	 * would not compile.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 更新失败
				if (msg.arg1 == Configs.LISTVIEW_LOADDATA_LOADMORE) {
					// Undoes the increment made in onLoadMore, so the next attempt asks for the
					// same page again.
					mList.setCurrPage(mList.getCurrentPage() - 1);
				} else if (msg.arg1 == Configs.LISTVIEW_LOADDATA_LOAD) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				mListView.removeFooter(true);
				// A failure in any mode also ends the refresh or load-more animation and turns
				// both gestures back on.
				onLoad();
				break;
			case Configs.LISTVIEW_LOADDATA_LOAD:
				// 新闻初始化
				mList = mTempList;
				// The adapter is created only here; the refresh and load-more branches reuse this
				// instance.
				mAdapter = new ForumThreadListAdapter(ForumListActivity.this, mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case Configs.LISTVIEW_LOADDATA_REFRESH:
				// 新闻刷新
				mList = mTempList;
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

				onLoad();
				break;
			case Configs.LISTVIEW_LOADDATA_LOADMORE:
				// 添加Item
				mList.getDataList().addAll(mTempList.getDataList());

				mAdapter.setList(mList);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

				onLoad();
				break;
			}
		}
	};

	private void getData(final int mLoadStatus, int forumID, final int pageindex) {
		String url = "http://api.example/V4/bbs/getforumlist.aspx?" + "forumid=" + forumID + "&pageindex=" + pageindex;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				final JSONObject tj = response;
				// Parsing runs on a separate thread started from the Volley callback, and results
				// reach the UI only through mHandler.
				new Thread() {
					@Override
					public void run() {
						// Only a ret of 0 counts as success; any other value posts a failure
						// message that carries the load mode.
						if (JSONUtils.getInt(tj, "ret", 1) == 0) {
							mTempList = ThreadDao.GetForumThreadList(tj);
							mHandler.sendEmptyMessage(mLoadStatus);
						} else {
							mHandler.obtainMessage(0, mLoadStatus, 0).sendToTarget();
						}
						super.run();
					}
				}.start();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error posts the same failure message as a non-zero ret. It also
				// switches straight to the failure view, whatever the load mode.
				mHandler.obtainMessage(0, mLoadStatus, 0).sendToTarget();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});
		// Caching is turned off, so each refresh or page fetch goes to the server.
		request.setShouldCache(false);
		GallaDorAndroidApplication.getInstance().mQueue.add(request);

	}

	@Override
	protected String getPageTag() {
		return "ForumListActivity";
	}

}
