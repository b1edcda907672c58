/*
 * Shows the hot-line post list. onCreate makes a BBSPostController report to this activity and
 * requests page 1; execute takes the GetHomeHot_BACK reply and either replaces the list (page 1)
 * or appends to it (later pages). Each successful reply rebinds the adapter, the pull-down refresh
 * and the bottom "more" bar. Refresh asks for page 1 through GetHomeHot_Ref, and the more bar asks
 * for the current page plus one. The activity pushes itself onto the ActivityJumpControl stack in
 * onCreate and pops itself in onDestroy.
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
import com.gallador.model.bbsEntity.HomeEssencePostList;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.view.ListViewHeader;

/**
 * 新闻主页频道热线
 *
 */
public class HomeHotLineActivity extends BaseStateActivity{

	private BBSPostController homeHotLineController; //要进行通信的控制器
	private AlertProgressDialog showProgress; //菊花
	private HomeEssencePostList mEssencePostList = null; //文章列表类，用于和适配器进行绑定
	private ListViewHeader mListView = null; //下拉刷新列表视图类
	private AppendableListViewAdapter mAdapter = null; //适配器
	Handler mHandler;
	
	/**
	 * 主页面初始化
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up; set
		// later, it would not restyle views that are already inflated.
		setTheme(R.style.night_style);
		setContentView(R.layout.ui_home_text_list);
		//压栈入控制栈
		ActivityJumpControl.getInstance(this).pushActivity(this);
		//取消图片下载线程池里的下载线程
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		mListView = (ListViewHeader)findViewById(R.id.bbsHomeTextList);//实例化占位列表视图
		mEssencePostList = new HomeEssencePostList(1); //创建文章列表对旬
		homeHotLineController = new BBSPostController(); //创建通信控制器
		initContreller(homeHotLineController);
		getController().setCommandListener(this);
				
		//为视图设定点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The click position is reduced by one before the lookup, so view row 1 maps to
				// list entry 0; only PostItemDetail entries open a post.
				Object object = mEssencePostList.getObject(pos-1); //搜索列表数据
				if(object instanceof PostItemDetail) {
					PostItemDetail post = (PostItemDetail)object;
					ActivityJumpControl.getInstance(HomeHotLineActivity.this).gotoBBSPostContent("示例社区",post);
					// After the post opens, the clicked row is restyled: its indicator image is
					// swapped and the title colour is chosen by whether night mode is on.
					ImageView iv = (ImageView) view.findViewById(R.id.circleInd);
					iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.page_cur));
					TextView vt = (TextView) view.findViewById(R.id.bbsTextItemTitle);
					if(ScreenManager.isScreenNight(HomeHotLineActivity.this))
					{
						vt.setTextColor(getResources().getColor(R.color.night_listTextClick));
					}
					else
					{
						int inTextClick = getResources().getColor(R.color.textBlack);
						vt.setTextColor(inTextClick);
					}
				}
			}
			
		});
		
		//生成菊花实例
		showProgress = new AlertProgressDialog(this);
		
		//开始首屏数据获取
		int ref = getIntent().getIntExtra("RefreshStatus", 0);
		// A RefreshStatus extra of 1 starts with the refresh request for page 1; any other value,
		// including a missing extra (default 0), uses the normal request.
		if(ref == 1)
			sendRefControlEnum(1,true);
		else
			sendControlEnum(1, true);
	}
	
	/**
	 * 通信引擎数据获取
	 * @param page
	 * @param isShowPregress
	 */
	private void sendControlEnum(int page, boolean isShowPregress)
	{
		Bundle data = new Bundle();
		data.putInt("page", page);	
		homeHotLineController.sendRequest(EnumMessageID.GetHomeHot, data, HomeHotLineActivity.this);
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}
	
	private void sendRefControlEnum(int page, boolean isShowPregress)
	{
		Bundle data = new Bundle();
		data.putInt("page", page);	
		homeHotLineController.sendRequest(EnumMessageID.GetHomeHot_Ref, data, HomeHotLineActivity.this);
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}
	
	
	/**
	 * Called for each controller reply. The spinner is cancelled for every command before the
	 * switch, and only a reply with a positive list_close value updates the list.
	 */
	public void execute(int command, Bundle data) 
	{
		super.execute(command, data); //执行通信过程
		showProgress.setCancel(); //取消菊花显示
		switch(command)
		{
		case EnumMessageID.GetHomeHot_BACK:
			if(data.getInt("list_close", 0) > 0)
			{
				mListView.onRefreshComplete(); //关闭下拉更新
				
				HomeEssencePostList temp = (HomeEssencePostList) data.getSerializable("postlist"); //获取列表数据
				// Page 2 or above is appended and its page number copied over, so the next more
				// request asks for one page further. Page 1 replaces the list and drops the
				// adapter, so a fresh adapter is built and set on the view.
				if(temp.getCurrentPage() > 1) //如果当前页数大于1，在原有列表表追加数据
				{
					mEssencePostList.setCurrPage(temp.getCurrentPage());
					mEssencePostList.getPostItemDetialList().addAll(temp.getPostItemDetialList());
				}
				else  //否则直接赋予原有列表
				{
					mEssencePostList = temp;
					mAdapter = null;
				}

				if(mAdapter == null)
				{
					mAdapter = new AppendableListViewAdapter(this, mEssencePostList);
					mListView.setAdapter(mAdapter);
				}
				else  //如果适配器已存在
				{
					mAdapter.setListable(mEssencePostList);
					mAdapter.notifyDataSetChanged();
				}
				
				mAdapter.setListView(mListView);

				//设置刷新活动,响应下拉更新事件
				mListView.setonRefreshListener(new ListViewHeader.OnRefreshListener() 
				{
					public void onRefresh() 
					{
						// The refresh listener is registered anew on every successful reply; the
						// new Handler posts the page-1 refresh to the current thread's queue, so
						// it runs after onRefresh returns.
						mHandler = new Handler();
						mHandler.post(new Runnable()
						{
							public void run()
							{
								sendRefControlEnum(1,false);
							}
						});
					}
				});
				
				//底部更多功能
				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						// For example, at page 2 the bar switches to its loading view and requests
						// page 3.
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);

						mAdapter.appendNextPage();
						//向服务器申请下一个列表
						sendControlEnum(mEssencePostList.getCurrentPage()+1,false);
					}
					
				});
				
				showProgress.dismissProgress(); //取消菊花
			}
			
			// Runs whether or not the list was updated: if the stored flag for this key is set,
			// the view shows its refreshing state, a page-1 refresh is sent without the spinner,
			// and setIsReferData is called with the same key.
			if(SharedPreferencesUtil.getPref(this).getIsReferData("homehotlineref")){
				mListView.referShowStatus();
				sendRefControlEnum(1,false);
				SharedPreferencesUtil.getPref(this).setIsReferData("homehotlineref");
			}
		break;
		}		
	}

	@Override
	protected void onDestroy() 
	{
		// Leaving the ActivityJumpControl stack before super.onDestroy mirrors the push in
		// onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this); //压栈出控制栈
		
		super.onDestroy();
		
		System.gc();
	}
}
