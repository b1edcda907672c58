/*
 * Shows one forum's post list with pull-to-refresh and a "more" bar that loads the next page.
 * onCreate reads the forum id and name from the intent and wires a BBSPostController whose results
 * arrive in execute. It then requests page 1. Responses for page 1 replace the stored list and
 * rebuild the adapter, while later pages are appended to it. The same list object feeds the
 * adapter, the NavigateTool and the new-post button.
 */
package com.gallador.ms;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BBSNativeMenu;
import com.gallador.assistant.NavigateTool;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.bbsEntity.PostInForumList;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.view.ListViewHeader;

/**
 * 功能： 论坛帖子列表 1：点击帖子进入帖子内容 2：点击‘更多’发送请求加载下一页 3：下拉刷新第一页
 */
public class BBSForumPostListActivity extends BaseStateActivity

{
	//存储帖子列表，接收controller返回的post
	private PostInForumList   mPostInForumList = null;
	/**
	 * A list view with a pull-to-refresh header row, which shifts every adapter position down by
	 * one relative to the post list.
	 */
	private ListViewHeader    mListView = null;
	private AppendableListViewAdapter mAdapter = null;
	/**
	 * The navigation bar shares this activity's controller and progress dialog, and it is handed
	 * the current list after each response.
	 */
	private NavigateTool				mNavigate = null;
	private BBSNativeMenu	  mMenu = null;

	//发送请求
	private int  		               frumID;
	private String             mForumName;
	private BBSPostController  bbsListController;
	private AlertProgressDialog   showProgress ;
	private Button 		    mTitleButton;		//title上的右边按钮，去发帖
	private Button 		    mTitleLeftButton;		//title上的左边按钮，返回
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//去掉系统默认title, has to call before setContentView
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_list_navigate);

		
		//带按钮的头自定义
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		//接收传递进来的frumID,forumName,修改标题
		frumID			= getIntent().getIntExtra("forumID", 0);
		mForumName 		= getIntent().getStringExtra("forumName");
		TextView mTxTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		mTxTitleCaption.setText(mForumName);
		mListView	 	= (ListViewHeader) findViewById(R.id.pageNavigateList);
		mTitleButton	= (Button)findViewById(R.id.txTitleRightButton);
		mTitleButton.setText(R.string.bbs_menu_post); 
		mTitleButton.setVisibility(View.VISIBLE);
		
		mTitleLeftButton	= (Button)findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText(R.string.title_left_back); 
		
		//存储帖子列表，接收controller返回的post
		mPostInForumList = new PostInForumList(frumID,1);
		//联网
		bbsListController = new BBSPostController();
		// Registering this activity as the command listener is what routes controller results back
		// into execute().
		initContreller(bbsListController);
	    getController().setCommandListener(this);

	    showProgress = new AlertProgressDialog(this);
		mNavigate = new NavigateTool(this,R.id.navigate_tool_bar,frumID,bbsListController,showProgress);
		mMenu = new BBSNativeMenu(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				//listView第一个item是header,做兼容处理
				PostItemDetail post  = mPostInForumList.getPostItemDetialList().get(position-1);
				ActivityJumpControl.getInstance(BBSForumPostListActivity.this).gotoBBSPostContent(mForumName,post);
				
				//修改文字颜色
				ImageView iv = (ImageView)view.findViewById(R.id.circleInd);
				iv.setImageBitmap( BitmapFactory.decodeResource(getResources(),R.drawable.page_cur));
				TextView vt = (TextView)view.findViewById(R.id.bbsTextItemTitle);
				// The tapped row's title is recoloured with the night or day colour at once, so
				// the visited post stands out without rebuilding the list.
				if (ScreenManager.isScreenNight(BBSForumPostListActivity.this)) 
				{
					vt.setTextColor(getResources().getColor(R.color.night_listTextClick));
				 } 
				else 
				{
			    	vt.setTextColor(getResources().getColor(R.color.textBlack));
				 }
			}
		});

		// 帖子发送处
		mTitleButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The forum name and id come from the list's owning forum, not from the intent
				// extras.
				ActivityJumpControl
				   .getInstance(BBSForumPostListActivity.this)
				   .gotoPostPost(mPostInForumList.getBelongForum().getForumName(),mPostInForumList.getBelongForum().getForumID());
			}
		}); 
		
		// 帖子返回处
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		
        //获取第一页帖子列表
		sendControlEnum(1, true);

    }
	
	/**
	 * Bundles the forum id and the requested page under the keys the controller reads, and sends a
	 * GetBBSList request. The dialog is shown after sending, and only when asked for.
	 */
	private void sendControlEnum(int page, boolean isShowProgress)
	{
		Bundle data = new Bundle();
		data.putInt("frumID",frumID);
		data.putInt("page",page );
		bbsListController.sendRequest(
				EnumMessageID.GetBBSList, data, this);
		if (isShowProgress)
		{
			showProgress.showProgress();
		}
	}
	
	/**
	 * Sends the same forum and page data as a GetBBSList_Ref request, used by pull-to-refresh,
	 * without showing the progress dialog.
	 */
	private void sendRefControlEnum(int page)
	{
		Bundle data = new Bundle();
		data.putInt("frumID",frumID);
		data.putInt("page",page);
		bbsListController.sendRequest(
				EnumMessageID.GetBBSList_Ref, data, this);
	}
	
	private Handler mHandler;
	/**
	 * Only GetBBSList_BACK is handled here. A response whose "list_close" value is 0 or missing
	 * only cancels the dialog and leaves the list as it was.
	 */
	public void execute(int reqId, Bundle data)
	{
		super.execute(reqId, data);
		showProgress.setCancel();
		switch (reqId)
		{
			case EnumMessageID.GetBBSList_BACK:
				if (data.getInt("list_close", 0) > 0)
				{
					mListView.onRefreshComplete(); //收工
					PostInForumList temp = (PostInForumList)data.getSerializable("postlist");
					//加载更多需要拼接处理
					if (temp.getCurrentPage() > 1)
					{
						mPostInForumList.setCurrPage(temp.getCurrentPage());
						mPostInForumList.getPostItemDetialList().addAll(temp.getPostItemDetialList());
					}
					else
					{
						mPostInForumList = temp;
						mAdapter = null;
					}
					if (mAdapter == null)
					{						
						mAdapter = new AppendableListViewAdapter(BBSForumPostListActivity.this, mPostInForumList);
						mListView.setAdapter(mAdapter);
					}
					else
					{
						mAdapter.setListable(mPostInForumList);
						mAdapter.notifyDataSetChanged();
					}
					// The adapter, the navigation bar and the refresh listener are set again on
					// every response, so they always point at the current list object.
					mAdapter.setListView(mListView);
					mNavigate.setListable(mPostInForumList);
					mListView.setonRefreshListener(new ListViewHeader.OnRefreshListener()
					{
						public void onRefresh()
						{
							// The refresh request is posted to a Handler, so it runs on a later
							// turn of this thread's message loop, outside the refresh callback. It
							// always reloads page 1.
							mHandler = new Handler();
							mHandler.post(new Runnable()
							{
								public void run()
								{
									sendRefControlEnum(1);
								}
							});							
						} 
					});
					
					// Tapping the more bar hides the "more" view (8 is View.GONE) and shows the
					// loading view (0 is View.VISIBLE). It then requests the page after the
					// current one without the dialog; for example, page 2 requests page 3.
					mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{
							mAdapter.mMoreView.setVisibility(8);
							mAdapter.mMoreLoad.setVisibility(0);
							mAdapter.appendNextPage();
							sendControlEnum(mPostInForumList.getCurrentPage()+1, false);
						}
					});
					showProgress.dismissProgress();
				}
				break;
		}
	}

	protected void onDestroy()
	{
		// The activity leaves ActivityJumpControl's tracking before the superclass teardown.
		ActivityJumpControl.getInstance(this).popActivity(
				this);
		super.onDestroy();
		System.gc();
	}

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 
	     // The options menu and its selections are handled entirely by BBSNativeMenu.
	     return mMenu.onCreateOptionsMenu(menu);
	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item){
		 
	     return mMenu.onOptionsItemSelected(item);
	 }
}
