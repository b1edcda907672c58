package com.gallador.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.ForumThreadListAdapter;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 我的帖子: the threads the user has posted, paged; a thread opens its content.
 * getData's first argument picks the handler case: 1 first load, 2 refresh, 3 append, 0 failure.
 */
public class MyThreadPostActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	ForumThreadListAdapter mAdapter;
	ForumThreadList mList = new ForumThreadList();
	ForumThreadList mTempList;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	XListView mListView;
	String mUserToken = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_mythread_post);
		User mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			mUserToken = mUser.getUserToken();
		}
		initView();
		getData(1, 1);
	}

	private void initView() {
		((TextView) findViewById(R.id.txTitleCaption)).setText("我的帖子");
		findViewById(R.id.title_left_back_layout).setOnClickListener(this);
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.ListView_MyPost_ForumList);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position 0 is the list header
				if (position >= 1 && mList.getDataList().size() >= position) {
					ThreadDetail_Base item = mList.getDataList().get(position - 1);
					ActivityJumpControl.getInstance(MyThreadPostActivity.this).gotoThreadDetailActivity(item);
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
			getData(1, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(false);
		getData(2, 1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, mList.getCurrentPage());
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
				mListView.removeFooter(true);
				onLoad();
				if (mAdapter == null) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				mList = mTempList;
				mAdapter = new ForumThreadListAdapter(MyThreadPostActivity.this, mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:
				mList = mTempList;
				mAdapter.setList(mList);
				onLoad();
				break;
			case 3:
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				onLoad();
				break;
			}
		}
	};

	private void getData(final int mLoadStatus, int pageindex) {
		String url = ApiConfig.URL_USER_MYTHREAD_REQUEST + "?token=" + mUserToken + "&type=1&pageindex=" + pageindex;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject tj) {
				new Thread() {
					@Override
					public void run() {
						if (JSONUtils.getInt(tj, "ret", 1) == 0) {
							mTempList = ThreadDao.GetForumThreadList(tj);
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
		request.setShouldCache(false);
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	protected String getPageTag() {
		return "MyThreadPostActivity";
	}
}
