/*
 * Lists the locally stored post history. onCreate fills a BBSLocalHistory through
 * LocalObjectFactory, binds it to the ListView through AppendableListViewAdapter, and opens a post
 * when a row is tapped. The bottom toggles jump to the other user-center lists and finish this
 * screen; the history toggle is left checked.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.umeng.analytics.MobclickAgent;

public class UserCenterHistoryActivity extends BaseStateActivity  {
	/* ListView 和 类 */
	private AppendableListViewAdapter mAdapter = null;
	private ListView mListView = null;
	private BBSLocalHistory mHistory = null;
	private LocalObjectFactory mFactory = null;
	/* 底部按钮 */
	private BottomTool mBottomTool = null;
	private View mBottomToolView = null;
	private ToggleButton btn_centro_fabiao = null;
	private ToggleButton btn_centro_pinglun = null;
	private ToggleButton btn_centro_collect = null;
	private ToggleButton btn_centro_history = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_usercenter_history);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(UserCenterHistoryActivity.this)
				.pushActivity(UserCenterHistoryActivity.this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		TextView mTxTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		mTxTitleCaption.setText("个人中心");
		Button btnRight = (Button) findViewById(R.id.txTitleRightButton);
		btnRight.setText("注 销");
		// The title bar layout is shared with the info screen, but the logout button is hidden
		// here.
		btnRight.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.history_list);

		mHistory = new BBSLocalHistory();
		mFactory = LocalObjectFactory.getInstance(
				UserCenterHistoryActivity.this, mHistory);
		// The factory is built around mHistory, and instantiateObject is called on it before the
		// adapter wraps that same mHistory object.
		mFactory.instantiateObject();

		mAdapter = new AppendableListViewAdapter(
				UserCenterHistoryActivity.this, mHistory);
		mListView.setAdapter(mAdapter);

		// item 触点反应
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are mapped to posts through mHistory.getRealItem(position) rather than
				// through the ListView's getItemAtPosition, and each post opens under the caption
				// "历史收藏".
				PostItemDetail post = mHistory.getRealItem(position);
				ActivityJumpControl.getInstance(UserCenterHistoryActivity.this)
						.gotoBBSPostContent("历史收藏", post);
			}

		});

		mBottomToolView = findViewById(R.id.bottom_tool_bar);
		mBottomTool = new BottomTool(UserCenterHistoryActivity.this,
				mBottomToolView, 5);

		btn_centro_fabiao = (ToggleButton) findViewById(R.id.btn_centro_fabiao);
		btn_centro_pinglun = (ToggleButton) findViewById(R.id.btn_centro_pinglun);

		// 已发帖子列表
		btn_centro_fabiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterHistoryActivity.this,
						"userinfo2_click");
				ActivityJumpControl.getInstance(
						UserCenterHistoryActivity.this).gotoMyThreadActivity();
				// Each toggle handler finishes this screen after the jump, so moving between the
				// lists does not stack up user-center screens.
				finish();
			}
		});

		// 已跟帖子列表
		btn_centro_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterHistoryActivity.this,
						"userinfo3_click");
				ActivityJumpControl.getInstance(UserCenterHistoryActivity.this)
						.gotoMyReplyThreadActivity();
				finish();
			}
		});

		btn_centro_collect = (ToggleButton) findViewById(R.id.btn_centro_collect);
		btn_centro_history = (ToggleButton) findViewById(R.id.btn_centro_history);

		// 收藏列表
		btn_centro_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(UserCenterHistoryActivity.this)
						.gotoMyCollectActivity();
				finish();
			}
		});

		btn_centro_fabiao.setChecked(false);
		btn_centro_pinglun.setChecked(false);
		btn_centro_collect.setChecked(false);
		// Only the history toggle is checked, and it gets no click listener on this screen.
		btn_centro_history.setChecked(true);

	}

	@Override
	protected void onDestroy() {
		// Pairs with pushActivity in onCreate; System.gc is requested after super.onDestroy has
		// run.
		ActivityJumpControl.getInstance(UserCenterHistoryActivity.this)
				.popActivity(UserCenterHistoryActivity.this);
		super.onDestroy();
		System.gc();
	}

}
