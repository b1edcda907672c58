/*
 * Shows the signed-in user's replied threads as a paged list that is fetched through a
 * UserController. onCreate reads the stored user, wires the list and the toggle-button tabs,
 * registers this activity as the controller's command listener, and requests page 1 with a
 * progress dialog. Replies come back through execute: page 1 replaces mThreadList and later pages
 * are appended to it, while a single adapter is created once and refreshed after that. The
 * activity pushes itself onto ActivityJumpControl in onCreate and pops itself in onDestroy.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.gallador.model.userEntity.UserMyReplyThreadList;
import com.umeng.analytics.MobclickAgent;

public class UserCenterMyReplyThreadList extends BaseStateActivity {

	private AlertProgressDialog showProgress;

	private UserManager um;
	private User user;
	private UserController userController;//控制对象

	/**
	 * 列表对象
	 */
	private ListView mListView = null;
	private AppendableListViewAdapter mAdapter = null;
	/**
	 * Holds every page loaded so far. The page-1 object built in onCreate is only a placeholder
	 * until the first response replaces it.
	 */
	private UserMyReplyThreadList mThreadList = null;



	private ToggleButton btn_centro_fabiao = null;
	private ToggleButton btn_centro_pinglun = null;
	private ToggleButton btn_centro_userinfo = null;
	private ToggleButton btn_centro_collect = null;
	private ToggleButton btn_centro_history = null;


	private BottomTool mBottomTool = null;
	private View mBottomToolView = null;

	/**
	 * 初始化方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, or the title bar layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		setContentView(R.layout.ui_usercenter_replylist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		/**读取本地数据*/
		um = UserManager.getUserManager(this);
		// The stored user supplies both the title text and the token sent with every page request.
		user = um.getUser();

		/**标题显示用户名*/
		TextView mTxTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		mTxTitleCaption.setText(user.getUserName()+"  "+"回复的帖子");

		/**底部图标*/
		mBottomToolView =  findViewById(R.id.bottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomToolView,5);

		mListView = (ListView) findViewById(R.id.reply_list);
		mThreadList = new UserMyReplyThreadList(user.getUserToken(), 1);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object object = mListView.getItemAtPosition(position);
				// Each item is cast to PostItemDetail and passed, with a fixed forum label, to the
				// post-content screen.
				PostItemDetail post = (PostItemDetail) object;			
				ActivityJumpControl.getInstance(UserCenterMyReplyThreadList.this).gotoBBSPostContent("示例论坛", post);
			}
		});

		btn_centro_fabiao = (ToggleButton) findViewById(R.id.btn_centro_fabiao);
		btn_centro_pinglun = (ToggleButton) findViewById(R.id.btn_centro_pinglun);
		btn_centro_userinfo = (ToggleButton) findViewById(R.id.btn_centro_info);
		btn_centro_fabiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterMyReplyThreadList.this, "userinfo2_click");	
				ActivityJumpControl.getInstance(UserCenterMyReplyThreadList.this).gotoMyThreadActivity();
				// Each tab opens its screen and then finishes this one, so the user-center screens
				// replace one another instead of stacking.
				finish();
			}
		});
		btn_centro_pinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCenterMyReplyThreadList.this, "userinfo3_click");				
				// This is the tab for this screen, so clicking it opens a fresh replies screen and
				// closes the current one.
				ActivityJumpControl.getInstance(UserCenterMyReplyThreadList.this).gotoMyReplyThreadActivity();
				finish();
			}
		});
		btn_centro_userinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(UserCenterMyReplyThreadList.this).gotoUserCenter();
				finish();
			}
		});
		btn_centro_collect = (ToggleButton) findViewById(R.id.btn_centro_collect);
		btn_centro_history = (ToggleButton) findViewById(R.id.btn_centro_history);
		btn_centro_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(UserCenterMyReplyThreadList.this).gotoMyCollectActivity();
				finish();
			}
		});
		btn_centro_history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(UserCenterMyReplyThreadList.this).gotoMyHistoryActivity();
				finish();
			}
		});
		btn_centro_fabiao.setChecked(false);
		// Only the replies tab is checked, which marks this screen as the current one.
		btn_centro_pinglun.setChecked(true);
		btn_centro_collect.setChecked(false);
		btn_centro_collect.setChecked(false);
		/*************初始化Controller**************/
		userController = new UserController();		
		initContreller(userController);
		// The listener is set before the first request is sent, so the reply can reach execute.
		getController().setCommandListener(this);	
		//进度条
		showProgress = new AlertProgressDialog(this);
		sendControlEnum(1,true);
	}

	/**
	 * Sends GetUserReplyList with the token and a 1-based page number, with this activity as the
	 * callback. Only the first load shows the dialog; the more bar passes false because the
	 * adapter shows its own loading row.
	 */
	private void sendControlEnum(int page,boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putString("userToken", user.getUserToken());
		data.putInt("page", page);
		userController.sendRequest(EnumMessageID.GetUserReplyList, data, this);
		if(isShowPregress){
		showProgress.showProgress();
		}
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// The progress dialog is cancelled for every reply id, before the id is checked.
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetUserReplyList_BACK:
			UserMyReplyThreadList temp = (UserMyReplyThreadList) data.getSerializable("list");
			if (temp != null)
			{
				//如果页头大于1则追加list到主数据list里面
				if (temp.getCurrentPage() > 1)
				{
					// For example, if pages 1–2 hold 40 items and page 3 brings 20 more, the list
					// becomes 60 items and its current page becomes 3.
					mThreadList.setCurrPage(temp.getCurrentPage());
					mThreadList.getPostItemDetialList().addAll(temp.getPostItemDetialList());
				}
				//否则直接赋值给当前list
				else
				{
					mThreadList = temp;
				}
				//如果第一次加载数据则adapter为空
				if (mAdapter == null)
				{
					// The adapter is built only on the first response. Later responses swap its
					// data source and notify the list.
					mAdapter = new AppendableListViewAdapter(this, mThreadList);
					mListView.setAdapter(mAdapter);
				}
				else
				{
					//对adapter的数据源赋值 
					mAdapter.setListable(mThreadList);
					mAdapter.notifyDataSetChanged();
				}
				mAdapter.setListView(mListView);	
				// The listener is set again on each response. It reads mThreadList's page when
				// clicked, so a click after page 2 has loaded requests page 3.
				mAdapter.mMoreBar.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendControlEnum(mThreadList.getCurrentPage()+1,false);
						mAdapter.appendNextPage();						
					}
				});
				// The dialog is dismissed only when a non-null list arrived.
				showProgress.dismissProgress();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The activity pops itself before super.onDestroy, so the jump stack lists only screens
		// that are still alive.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		//释放系统垃圾 
		System.gc();
	}

}
