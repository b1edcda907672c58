/*
 * onCreateView builds the list with a header of three history slots, then starts getData. The
 * Volley response is parsed on a new thread into mTempList and reported to mHandler as 1 for a
 * tree or 0 for failure, and the handler swaps the loading, failure and list views. gotoForum
 * writes each visit to DiscuzCacheDB before opening the forum, and onResume rereads the recent
 * forums so that coming back shows the latest visits. Tapping the failure view shows the loader
 * again and repeats getData.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.R;
import com.gallador.ms.adapter.DiscuzForumListAdapter;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.DiscuzDao;
import com.gallador.ms.db.biz.DiscuzCacheDB;
import com.gallador.ms.model.bbsEntity.DiscuzBlockList;
import com.gallador.ms.ui.base.BaseFragment;
import com.gallador.ms.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 论坛: the forum tree, with the last visited forums on top. A forum opens its thread list.
 */
public class DiscuzFragment extends BaseFragment {

	ListView mListView;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	TextView[] mHistoryForums;
	DiscuzForumListAdapter mAdapter;
	/**
	 * Written by the parsing thread before it sends its message, and read by mHandler on 1. It is
	 * null when ret was not 0 or when DiscuzDao returned null.
	 */
	DiscuzBlockList mTempList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.ui_discuz, container, false);
		listLoading = (LinearLayout) view.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) view.findViewById(R.id.view_load_fail);
		mListView = (ListView) view.findViewById(R.id.forum_list);

		View mHistoryView = inflater.inflate(R.layout.discuz_forum_history, null);
		mHistoryForums = new TextView[] { (TextView) mHistoryView.findViewById(R.id.history_forum_name1),
				(TextView) mHistoryView.findViewById(R.id.history_forum_name2),
				(TextView) mHistoryView.findViewById(R.id.history_forum_name3) };
		// The header is added as not selectable, but it still takes list position 0, so clicked
		// rows are looked up through the parent and not by adapter index.
		mListView.addHeaderView(mHistoryView, null, false);

		mAdapter = new DiscuzForumListAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object o = parent.getItemAtPosition(position);
				// Rows of any other type do nothing when tapped.
				if (o instanceof DiscuzBlockList.DiscuzForum) {
					DiscuzBlockList.DiscuzForum forum = (DiscuzBlockList.DiscuzForum) o;
					gotoForum(forum.getForumID(), forum.getForumName());
				}
			}
		});
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				getData();
			}
		});
		getData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		initHistory();
	}

	private void gotoForum(int forumId, String forumName) {
		// The visit is stored before the jump so that initHistory finds it in onResume on return.
		new DiscuzCacheDB(mActivity).add(forumId, forumName);
		ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(forumId, forumName);
	}

	/**
	 * The three latest visited forums; unused slots are hidden.
	 */
	private void initHistory() {
		// Asks for at most as many forums as there are slots, which is three.
		List<String[]> recent = new DiscuzCacheDB(mActivity).getRecentForums(mHistoryForums.length);
		for (int i = 0; i < mHistoryForums.length; i++) {
			if (i < recent.size()) {
				// Each row is {id, name} with the id stored as text; an id that is not numeric
				// throws NumberFormatException here.
				final int forumId = Integer.parseInt(recent.get(i)[0]);
				final String forumName = recent.get(i)[1];
				mHistoryForums[i].setText(forumName);
				mHistoryForums[i].setVisibility(View.VISIBLE);
				mHistoryForums[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoForum(forumId, forumName);
					}
				});
			} else {
				// INVISIBLE keeps the slot's space, so the filled slots keep their places.
				mHistoryForums[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	private void getData() {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ApiConfig.URL_BBS_DISCUZ_REQUEST, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject tj) {
						// Parsing runs off the main thread, and the handler brings the result
						// back.
						new Thread() {
							@Override
							public void run() {
								// A null answer or a missing ret takes the default 1 and so counts
								// as failure.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mTempList = DiscuzDao.GetDiscuzAllListList(tj);
								} else {
									mTempList = null;
								}
								mHandler.sendEmptyMessage(mTempList == null ? 0 : 1);
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error reports failure at once, without starting a thread.
						mHandler.sendEmptyMessage(0);
					}
				});
		request.setShouldCache(true);
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	// 0 failure, 1 the tree is loaded
	private Handler mHandler = new Handler() {
		// The handler runs on the looper of the thread that created the fragment, so the views
		// change there and not on the parsing thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loader is hidden in both outcomes.
			listLoading.setVisibility(View.GONE);
			if (msg.what == 1) {
				mAdapter.setList(mTempList);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				loadFaillayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public String getFragmentTag() {
		return "DiscuzFragment";
	}
}
