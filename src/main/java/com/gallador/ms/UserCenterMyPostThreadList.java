/*
 * Shows the posts written by the signed-in user, one server page at a time. onCreate builds the
 * screen and sends a GetUserPostList request for page 1. execute receives each
 * GetUserPostList_BACK reply and either replaces mThreadList or appends a later page to it,
 * keeping a single AppendableListViewAdapter in step with the list. The adapter's more bar asks
 * for the next page, so the current page stored in mThreadList is the state that ties requests and
 * replies together.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.control.UserController;
import com.gallador.control.UserManager;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserMyPostThreadList;
import com.umeng.analytics.MobclickAgent;

public class UserCenterMyPostThreadList extends BaseStateActivity {
	private ListView mListView = null;
	private AppendableListViewAdapter mAdapter = null;
	private UserMyPostThreadList mThreadList = null;
	private ToggleButton btn_centro_fabiao = null;
	private ToggleButton btn_centro_pinglun = null;
	private ToggleButton btn_centro_userinfo = null;
	private ToggleButton btn_centro_collect = null;
	private ToggleButton btn_centro_history = null;
	private AlertProgressDialog showProgress;
	private UserController userController;
	private BottomTool mBottomTool = null;
	private View mBottomToolView = null;
	private UserManager um;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_usercenter_postlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(UserCenterMyPostThreadList.this)
				.pushActivity(UserCenterMyPostThreadList.this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		um = UserManager.getUserManager(this);
		user = um.getUser();

		TextView mTxTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		// The title is the user name followed by "  发表的帖子". user comes from UserManager above and
		// is dereferenced directly.
		mTxTitleCaption.setText(new StringBuilder().append(user.getUserName())
				.append("  发表的帖子").toString());

		mBottomToolView = findViewById(R.id.bottom_tool_bar);
		mBottomTool = new BottomTool(UserCenterMyPostThreadList.this,
				mBottomToolView, 5);

		mListView = (ListView) findViewById(R.id.fabiao_list);
		// Placeholder list built from the token for page 1. A reply whose current page is 1 or
		// below replaces it whole.
		mThreadList = new UserMyPostThreadList(user.getUserToken(), 1);

		// item 触点反应
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object object = mListView.getItemAtPosition(position);
				// The row object is cast straight to PostItemDetail and opened under the caption
				// "铁血论坛".
				PostItemDetail post = (PostItemDetail) object;
				ActivityJumpControl.getInstance(
						UserCenterMyPostThreadList.this).gotoBBSPostContent(
						"铁血论坛", post);
			}

		});

		btn_centro_fabiao = (ToggleButton) findViewById(R.id.btn_centro_fabiao);
		btn_centro_pinglun = (ToggleButton) findViewById(R.id.btn_centro_pinglun);
		btn_centro_userinfo = (ToggleButton) findViewById(R.id.btn_centro_info);

		// 已发帖子列表
		btn_centro_fabiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterMyPostThreadList.this,
						"userinfo2_click");
				ActivityJumpControl
						.getInstance(UserCenterMyPostThreadList.this)
						.gotoMyThreadActivity();
				finish();
			}
		});

		// 已跟帖子列表
		btn_centro_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterMyPostThreadList.this,
						"userinfo3_click");
				ActivityJumpControl
						.getInstance(UserCenterMyPostThreadList.this)
						.gotoMyReplyThreadActivity();
				finish();
			}
		});

		// 个人信息
		btn_centro_userinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(
						UserCenterMyPostThreadList.this).gotoUserCenter();
				finish();
			}
		});

		btn_centro_collect = (ToggleButton) findViewById(R.id.btn_centro_collect);
		btn_centro_history = (ToggleButton) findViewById(R.id.btn_centro_history);

		// 收藏列表
		btn_centro_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl
						.getInstance(UserCenterMyPostThreadList.this)
						.gotoMyCollectActivity();
				finish();
			}
		});

		// 历史收藏列表
		btn_centro_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl
						.getInstance(UserCenterMyPostThreadList.this)
						.gotoMyHistoryActivity();
				finish();
			}
		});

		// Only the posted-threads toggle is checked. Tapping it reopens this list through
		// gotoMyThreadActivity and finishes the current one.
		btn_centro_fabiao.setChecked(true);
		btn_centro_pinglun.setChecked(false);
		btn_centro_collect.setChecked(false);
		btn_centro_history.setChecked(false);

		userController = new UserController();
		initContreller(userController);
		// The listener is set before sendControlEnum, the last call in onCreate, so the first
		// page's reply reaches execute.
		getController().setCommandListener(UserCenterMyPostThreadList.this);

		showProgress = new AlertProgressDialog(
				UserCenterMyPostThreadList.this);

		// send enum
		sendControlEnum(1, true);

	}

	/**
	 * Sends the token and page number under "userToken" and "page". The load-more path passes
	 * false, so no progress dialog appears while a page is appended.
	 */
	private void sendControlEnum(int page, boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putString("userToken", user.getUserToken());
		data.putInt("page", page);
		userController.sendRequest(EnumMessageID.GetUserPostList, data,
				this);
		if (isShowPregress)
			showProgress.showProgress();
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// setCancel runs for every reply, but dismissProgress runs only when a list came back.
		showProgress.setCancel();

		switch (reqId) {
		case EnumMessageID.GetUserPostList_BACK:

			UserMyPostThreadList temp = (UserMyPostThreadList) data
					.getSerializable("list");

			if (temp != null) {

				// 加载更多 - 添加数据集
				if (temp.getCurrentPage() > 1) {
					mThreadList.setCurrPage(temp.getCurrentPage());
					mThreadList.getPostItemDetialList().addAll(
							temp.getPostItemDetialList());

				} else {
					mThreadList = temp;

				}

				// The adapter is created only on the first reply. Later replies hand it
				// mThreadList again through setListable, because the page-1 branch may have
				// replaced the object.
				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(
							UserCenterMyPostThreadList.this, mThreadList);
					mListView.setAdapter(mAdapter);
				}

				else {
					mAdapter.setListable(mThreadList);
					mAdapter.notifyDataSetChanged();
				}

				mAdapter.setListView(mListView);

				// 添加更多 - 点击触发事件
				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendControlEnum(mThreadList.getCurrentPage() + 1, false);
						mAdapter.appendNextPage();
					}
				});

				showProgress.dismissProgress();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with pushActivity in onCreate; System.gc is requested after super.onDestroy has
		// run.
		ActivityJumpControl.getInstance(UserCenterMyPostThreadList.this)
				.popActivity(UserCenterMyPostThreadList.this);
		super.onDestroy();
		System.gc();
	}

}
