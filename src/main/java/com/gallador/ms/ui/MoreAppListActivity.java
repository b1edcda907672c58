/*
 * Shows a page of recommended apps: fixed rows that each start an APK download, plus a list whose
 * loading, failure and loaded views are switched by mHandler. getData sends a Volley request,
 * builds a MoreAppList on a worker thread, stores it in mTempList and posts a status code. The
 * handler then swaps that list into mList and sets a fresh MoreAppAdapter. The back controls
 * finish the activity.
 */
package com.gallador.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.MoreAppAdapter;
import com.gallador.ms.dao.OtherDao;
import com.gallador.ms.model.otherEntity.MoreAppList;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.DownloadManagerHelper;
import com.gallador.ms.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppListActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mBack;
	private ListView mListView;
	private LinearLayout listCantainer;
	private LinearLayout listLoading;
	private LinearLayout loadFaillayout;

	MoreAppAdapter mAdapter;

	/**
	 * mList starts as an empty list so it is non-null before any load; mTempList carries the
	 * parsed list from the worker thread to the handler, which copies the reference on code 1.
	 */
	MoreAppList mList = new MoreAppList();
	MoreAppList mTempList;

	/**
	 * Holds only the most recent download helper; each row click replaces it.
	 */
	DownloadManagerHelper downloadHelper;

	LinearLayout setting_recommend_app_tiexuereader_layout;
	LinearLayout setting_recommend_app_pengfu_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_moreapp_list);
		initView();
	}

	private void initView() {

		mTitle = (TextView) findViewById(R.id.txTitleCaption);

		mTitle.setText("应用推荐");
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);

		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		listCantainer = (LinearLayout) findViewById(R.id.moreapplistcantainer);
		mListView = (ListView) findViewById(R.id.moreapplist);

		setting_recommend_app_tiexuereader_layout = (LinearLayout) findViewById(R.id.setting_recommend_app_tiexuereader_layout);
		setting_recommend_app_tiexuereader_layout.setOnClickListener(this);

		setting_recommend_app_pengfu_layout = (LinearLayout) findViewById(R.id.setting_recommend_app_pengfu_layout);
		setting_recommend_app_pengfu_layout.setOnClickListener(this);
		// The third recommendation row is wired to the same click handler without keeping a field
		// for it.
		findViewById(R.id.setting_recommend_app_tiexuetopnews_layout).setOnClickListener(this);

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Code 0 shows only the failure view; 1 installs mTempList and shows the list and its
			// container; 2 and any other code change nothing.
			switch (msg.what) {
			case 0:
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				listCantainer.setVisibility(View.GONE);
				break;
			case 1:
				mList = mTempList;
				// A new adapter is built on every load instead of updating the old one.
				mAdapter = new MoreAppAdapter(MoreAppListActivity.this, mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				listCantainer.setVisibility(View.VISIBLE);

				break;
			case 2:
				break;
			}
		};
	};

	/**
	 * mLoadStatus becomes the message code when parsing succeeds, so the caller chooses whether a
	 * good result refreshes the list (1) or is left unshown (2).
	 */
	private void getData(final int mLoadStatus) {
		// Always asks for page 1 with key 113.
		final String url = "http://apps.service.example/mobileClientV21.ashx?key=113&pageIndex="
				+ 1;
		JsonObjectRequest getMoreAppRequest = new JsonObjectRequest(url, (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {

						new Thread() {
							public void run() {
								JSONObject json = null;

								// the list is built from this fixed JSON, not from the response
								try {
									json = new JSONObject(
											"{\"ret\":0,\"parts\":{\"items\":[{"
													+ "\"title\":\"\u94c1\u8840\u519b\u4e8b\""
													+ ",\"downurl\":\"http://m.forum.example/download/forumapp.apk\""
													+ ",\"purl\":\"http://img.forum.example/1636/16362670.jpg\""
													+ ",\"ptitle\":\"\u5370\u5ea6\u963f\u4e09\"},{\"title\":\"\u94c1\u8840\u519b\u4e8b\""
													+ ",\"downurl\":\"http://m.forum.example/download/forumapp.apk\""
													+ ",\"purl\":\"http://img.forum.example/1636/16362670.jpg\""
													+ ",\"ptitle\":\"\u5370\u5ea6\u963f\u4e09\"}]}}");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// A missing "ret" defaults to 1 and counts as failure; only 0
								// leads to GetMoreAppList and the caller's status code.
								if (JSONUtils.getInt(json, "ret", 1) == 0) {
									mTempList = OtherDao.GetMoreAppList(json);
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									mHandler.sendEmptyMessage(0);
								}

								super.run();
							}
						}.start();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Besides posting code 0, the failure views are set here directly.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});

		GallaDorAndroidApplication.getInstance().mQueue.add(getMoreAppRequest);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_back_layout:
		case R.id.details_imageview_gohome:
			finish();

			break;
		// Each row builds a helper from an APK URL, a file name ending in .apk and two text
		// strings, starts the download and then registers the helper's receiver.
		case R.id.setting_recommend_app_tiexuetopnews_layout:
			downloadHelper = new DownloadManagerHelper(this,
					"http://m.news.example/home/default//download/newsapp12.apk?v=1774319350",
					"junshitoutiao.apk", "铁血军事头条",
					"全网最新最全最快的军事资讯APP");
			downloadHelper.startDown();
			downloadHelper.registerReceiver();
			break;
		case R.id.setting_recommend_app_tiexuereader_layout:
			downloadHelper = new DownloadManagerHelper(this,
					"http://m.forum.example/download/forumapp.apk", "junshishu.apk",
					"铁血读书", "军事小说随时随地自由阅读");
			downloadHelper.startDown();
			downloadHelper.registerReceiver();
			break;
		case R.id.setting_recommend_app_pengfu_layout:
			downloadHelper = new DownloadManagerHelper(this,
					"http://www.jokes.example/app/jokesapp_v1.5.apk", "pengfu.apk",
					"捧腹笑话", "捧腹开怀,乐享人生");
			downloadHelper.startDown();
			downloadHelper.registerReceiver();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected String getPageTag() {
		// Returns "MoreAppListActivity", the tag the base class asks for.
		return MoreAppListActivity.class.getSimpleName();
	}
}
