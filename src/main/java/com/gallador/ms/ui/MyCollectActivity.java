/*
 * Shows the threads the user collected, read from the local ThreadCollectDB rather than the
 * network, so the loading view is hidden at once. The list is reread in every onResume and handed
 * to the adapter, so changes made while another screen was on top show on return. Tapping a row
 * opens that thread.
 */
package com.gallador.ms.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.adapter.CollectListAdapter;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.db.biz.ThreadCollectDB;
import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.BaseActivity;

/**
 * 我的收藏: the collected threads kept on the device; a thread opens its content.
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

	ForumThreadList mList;
	CollectListAdapter mAdapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_mycollect);

		((TextView) findViewById(R.id.txTitleCaption)).setText("我的收藏");
		findViewById(R.id.title_left_back_layout).setOnClickListener(this);
		findViewById(R.id.view_loading).setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.ListView_MyCollect_ForumList);
		mListView.setVisibility(View.VISIBLE);
		mAdapter = new CollectListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// This plain ListView has no header, so position indexes mList directly. mList is
				// set in onResume before any row can be tapped.
				ThreadDetail_Base thread = mList.getDataList().get(position);
				ActivityJumpControl.getInstance(MyCollectActivity.this).gotoThreadDetailActivity(thread);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new ThreadCollectDB is opened on each resume to read the current collection.
		mList = new ThreadCollectDB(this).getCollectList();
		mAdapter.setList(mList);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_back_layout) {
			finish();
		}
	}

	@Override
	protected String getPageTag() {
		return "MyCollectActivity";
	}
}
