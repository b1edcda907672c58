/*
 * Shows the first page of the score ranking. It requests page 1 with ten entries through
 * YZDDController and shows the results in a ListViewHeader. A label row of rank, user and score is
 * inserted at the top of the list each time it is loaded. A reply for a page above 1 is appended
 * to the current list. A reply for page 1 replaces the list and is bound to a fresh adapter.
 */
package com.gallador.yzdd;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.YZDDController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.view.ListViewHeader;
import com.gallador.yzdd.Entity.ScoreChartDetail;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;

public class OneStopInTheEndRankListActivity extends BaseStateActivity {

	private TextView mTitleText = null;
	private Button mTitleLeftButton = null;
	private Button mTitleRightStartButton = null;
	/**
	 * The list being displayed; it starts empty so the label row can be shown before the server
	 * replies.
	 */
	private YZDDScoreChartsList mList = null;
	private ListViewHeader mListView = null;
	private AppendableListViewAdapter mAdapter = null;
	private AlertProgressDialog showProgress;
	private YZDDController yzddControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_yzdd_userranklist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		this.setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mTitleText = (TextView) this.findViewById(R.id.txTitleCaption);
		mTitleLeftButton = (Button) this.findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText("返回");
		mTitleRightStartButton = (Button) this.findViewById(R.id.txTitleRefreshButton);
		mTitleRightStartButton.setVisibility(View.GONE);
		mTitleRightStartButton.setText("开战");

		mTitleText.setText("一战到底");
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (ListViewHeader) OneStopInTheEndRankListActivity.this.findViewById(R.id.yzddUserRankList);
		// An empty page-1 list lets loadHeader build the adapter immediately, so the label row
		// appears while the request is pending.
		mList = new YZDDScoreChartsList(1);
		yzddControl = new YZDDController();
		initContreller(yzddControl);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		loadHeader();
		sendControlEnum(true);
	}

	private void sendControlEnum(boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putInt("pageIndex", 1);
		data.putInt("pageSize", 10);
		yzddControl.sendRequest(EnumMessageID.GetYZDDScoreChartsList, data, this);
		if (isShowPregress)
			showProgress.showProgress();
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		// Ends the pull-to-refresh state on every response, including a failed one.
		mListView.onRefreshComplete();
		switch (reqId) {
		case EnumMessageID.GetYZDDScoreChartsList_BACK:
			int status = data.getInt("status", 0);
			if (status > 0) {
				YZDDScoreChartsList temp = (YZDDScoreChartsList) data.getSerializable("list");
				if (temp.getResult()) {
					// Later pages are appended to the existing list, keeping the earlier rows and
					// updating the current page number.
					if (temp.getCurrentPage() > 1) {
						mList.setCurrPage(temp.getCurrentPage());
						mList.getTopScoreChatesList().addAll(temp.getTopScoreChatesList());
					} else {
						// A page-1 reply is a new list object, so the adapter is cleared and
						// loadHeader binds a new one to it.
						mList = temp;
						mAdapter = null;
					}
					loadHeader();
					showProgress.dismissProgress();
				}
			}
			break;
		}
	}

	// 在列表首行插入表头并刷新列表
	private void loadHeader() {
		ScoreChartDetail d = new ScoreChartDetail();
		d.setRanking("排行");
		d.setUserName("用户");
		d.setUserScore("得分");
		mList.getTopScoreChatesList().add(0, d);
		// An existing adapter is reused by pointing it at the current list and notifying it of the
		// change.
		if (mAdapter == null) {
			mAdapter = new AppendableListViewAdapter(this, mList);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setListable(mList);
			mAdapter.notifyDataSetChanged();
		}
		mAdapter.setListView(mListView);
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from ActivityJumpControl's stack, which onCreate added it to.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
}
