/*
 * Lists the user's saved posts from local storage and acts as the collection tab of the personal
 * center. onCreate loads a BBSLocalCollect through LocalObjectFactory and gives that same object
 * to the adapter and to the item-click handler, so a list position always maps to the post it
 * displays. The threads, replies and history toggles jump to those screens and finish this one,
 * while the collect toggle is left checked to mark the current tab. Analytics events are logged
 * only for the threads and replies toggles.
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
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户中心(收藏列表)
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class UserCeneterCollectActivity extends BaseStateActivity {
	private AppendableListViewAdapter mAdapter = null;
	private ListView mListView = null;

	private BBSLocalHistory mCollect = null;
	private LocalObjectFactory mFactory = null;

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

		setContentView(R.layout.ui_usercenter_collect);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		this.setTitle("");
		// Pushed here and popped in onDestroy, keeping this activity's registration paired.
		ActivityJumpControl.getInstance(this).pushActivity(this);// 开始跳转，activity入闸！

		ActivityJumpControl.getInstance(this).cancelAllThread();

		((TextView) findViewById(R.id.txTitleCaption)).setText("个人中心");
		Button btnRight = (Button) findViewById(R.id.txTitleRightButton);
		btnRight.setText("注 销");
		// The title bar's right button is hidden on this screen.
		btnRight.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.collect_list);

		// The field is declared as BBSLocalHistory, and a BBSLocalCollect is assigned to it here.
		mCollect = new BBSLocalCollect();// 获取收藏列表
		mFactory = LocalObjectFactory.getInstance(this, mCollect);
		// Called before mCollect is handed to the adapter and read by the click handler.
		mFactory.instantiateObject();
		mAdapter = new AppendableListViewAdapter(this, mCollect);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 响应查看内容
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PostItemDetail post = null;
						// The list position is mapped to a post through mCollect, the same object
						// the adapter shows.
						post = mCollect.getRealItem(position);

						// The caption "历史收藏" is passed with the post to the content screen.
						ActivityJumpControl.getInstance(
								UserCeneterCollectActivity.this)
								.gotoBBSPostContent("历史收藏", post);
					}
				});

		mBottomToolView = findViewById(R.id.bottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomToolView, 5);

		btn_centro_fabiao = (ToggleButton) findViewById(R.id.btn_centro_fabiao);
		btn_centro_pinglun = (ToggleButton) findViewById(R.id.btn_centro_pinglun);

		btn_centro_fabiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCeneterCollectActivity.this,
						"userinfo2_click");
				ActivityJumpControl.getInstance(
						UserCeneterCollectActivity.this).gotoMyThreadActivity();
				// Finishing after the jump makes the tab screens replace each other instead of
				// piling up.
				UserCeneterCollectActivity.this.finish();
			}
		});

		btn_centro_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCeneterCollectActivity.this,
						"userinfo3_click");
				ActivityJumpControl.getInstance(
						UserCeneterCollectActivity.this)
						.gotoMyReplyThreadActivity();
				UserCeneterCollectActivity.this.finish();
			}
		});

		// The collect toggle gets no click listener, so tapping it never navigates.
		btn_centro_collect = (ToggleButton) findViewById(R.id.btn_centro_collect);
		btn_centro_history = (ToggleButton) findViewById(R.id.btn_centro_history);

		btn_centro_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(
						UserCeneterCollectActivity.this).gotoMyHistoryActivity();
				UserCeneterCollectActivity.this.finish();
			}
		});

		// Only the collect toggle is checked, marking this screen as the active tab.
		btn_centro_fabiao.setChecked(false);
		btn_centro_pinglun.setChecked(false);
		btn_centro_collect.setChecked(true);
		btn_centro_history.setChecked(false);

	}

	@Override
	protected void onDestroy() {
		// Pops before super.onDestroy, matching the push made in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);// 取消跳转，activity出闸！
		super.onDestroy();
		System.gc();
	}
}
