/*
 * Shows a paged list of history posts with pull-to-refresh and a load-more bar. onCreate asks the
 * controller for page 1, using the _Ref message ID when the RefreshStatus extra is 1. The reply
 * arrives in execute, which either replaces mHotPostList and rebuilds the adapter for page 1 or
 * appends later pages to the list. Tapping a post opens it and marks its row as read in place.
 */
package com.gallador.ms;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.view.ListViewHeader;

public class HomeHistoryActivity extends BaseStateActivity {

	/**
	 * 军史记忆 去掉标题
	 * */
	private HotPostList mHotPostList = null;

	/**
	 * 军史记忆列表controller
	 * */
	private BBSPostController homeHistoryController;

	/**
	 * alertProgressview
	 * */
	private AlertProgressDialog showProgress;

	/**
	 * 帖子集合 listview ui
	 * */
	private ListViewHeader mListView = null;
	/**
	 * Rebuilt on every page-1 reply and reused for later pages.
	 */
	private AppendableListViewAdapter mAdapter = null;

	/**
	 * 100%刷新
	 * */
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_home_text_list);
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mListView = (ListViewHeader) findViewById(R.id.bbsHomeTextList);
		mHotPostList = new HotPostList(1);
		homeHistoryController = new BBSPostController();
		initContreller(homeHistoryController);
		getController().setCommandListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only one header row comes before the data here, so row 1 maps to item 0; objects
				// that are not posts are ignored.
				Object object = mHotPostList.getObject(position - 1);
				if (object instanceof com.gallador.model.bbsEntity.PostItemDetail) {
					PostItemDetail post = (PostItemDetail) object;
					ActivityJumpControl.getInstance(HomeHistoryActivity.this)
							.gotoBBSPostContent("铁血军事", post);

					ImageView iv = (ImageView) view
							.findViewById(R.id.circleInd);
					// Marks the row as read: the indicator is set to page_cur and the title colour
					// is chosen by night or day mode.
					iv.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.page_cur));
					TextView vt = (TextView) view
							.findViewById(R.id.bbsTextItemTitle);
					if (ScreenManager.isScreenNight(HomeHistoryActivity.this)) {
						vt.setTextColor(getResources().getColor(
								R.color.night_listTextClick));
					} else {
						vt.setTextColor(getResources().getColor(
								R.color.textBlack));
					}
				}

			}
		});
		showProgress = new AlertProgressDialog(this);

		// A missing extra reads as 0, which gives the plain first-page request; both paths show
		// the progress dialog.
		int ref = getIntent().getIntExtra("RefreshStatus", 0);
		if (ref == 1) {
			sendRefControlEnum(1, true);
		} else {
			sendControlEnum(1, true);
		}
	}

	private void sendControlEnum(int page, boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		homeHistoryController.sendRequest(
				EnumMessageID.GetHomeHistory, data, this);
		if (isShowPregress) {
			showProgress.showProgress(); // 显示加载框
		}
	}

	private void sendRefControlEnum(int page, boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		homeHistoryController.sendRequest(
				EnumMessageID.GetHomeHistory_Ref, data, this);
		if (isShowPregress) {
			showProgress.showProgress(); // 显示加载框
		}
	}

	public void execute(int mAction, Bundle data) {
		super.execute(mAction, data);
		// The progress dialog is cancelled for every reply, but the refresh spinner is stopped
		// only for replies that carry a list.
		showProgress.setCancel();
		switch (mAction) {
		case EnumMessageID.GetHomeHistory_BACK:
			// 实例化集合
			if (data.getInt("list_close", 0) > 0) {
				
				mListView.onRefreshComplete();
				HotPostList temp = (HotPostList) data.getSerializable("postlist");

				// Later pages are appended and take the reply's page number, so the next load-more
				// asks for that page plus one; page 1 replaces the list and forces a new adapter.
				if (temp.getCurrentPage() > 1) {
					/* 获取当前的页数 */
					mHotPostList.setCurrPage(temp.getCurrentPage());

					/* 获取全部的数据 */
					mHotPostList.getItems().addAll(temp.getItems());

				} else {
					mHotPostList = temp;
					mAdapter = null;

				}
				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(this, mHotPostList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.setListable(mHotPostList);
					/* 将adapter通知刷新 */
					mAdapter.notifyDataSetChanged();

				}
				mAdapter.setListView(mListView);

				/* 刷新监听事件 */
				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {
							@Override
							public void onRefresh() {
								mHandler = new Handler();
								// The refresh request is posted so that it runs after the refresh
								// callback returns.
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										sendRefControlEnum(1, false);
									}
								});
							}
						});

				/* 加载更多事件监听 */
				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏显示更多的TextView，显示底部加载更多的转动的方块
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						// Unlike the headline screen, this one sends the request before calling
						// appendNextPage.
						sendControlEnum(mHotPostList.getCurrentPage() + 1,
								false);
						mAdapter.appendNextPage();
					}
				});
				showProgress.dismissProgress();
			}
			// This check sits outside the list_close check: when the stored flag under this key is
			// set, a page-1 refresh is forced and setIsReferData is called with the same key.
			if (SharedPreferencesUtil.getPref(this).getIsReferData(
					"homehistoryref")) {
				mListView.referShowStatus();
				sendRefControlEnum(1, false);
				SharedPreferencesUtil.getPref(this).setIsReferData(
						"homehistoryref");
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the pushActivity from onCreate, then requests a garbage collection.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();

	}
}
