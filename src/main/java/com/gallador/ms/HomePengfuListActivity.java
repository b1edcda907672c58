/*
 * Shows a paged humour list fetched by a PengfuController. onCreate sets the item click listener
 * and always requests page 1 with the normal request. execute handles the GetPengfuList_BACK reply
 * only when its ResultWithMessage reports success. Page 1 replaces the list and adapter, later
 * pages are appended, and each success rebinds the pull-down refresh, which asks for page 1
 * through GetPengfuListRef, and the bottom more bar, which asks for the next page.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.PengfuController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.model.humorEntity.HumorList;
import com.gallador.view.ListViewHeader;

/**
 * 新闻主页捧腹列表
 *
 */
public class HomePengfuListActivity extends BaseStateActivity {


	private PengfuController pengfuControl; //要进行通信的控制器
	private AlertProgressDialog showProgress; //菊花
	private ListViewHeader mListView = null; //下拉刷新列表视图类
	private AppendableListViewAdapter mAdapter = null; //适配器
	private HumorList mHumorList = null; 
	Handler mHandler;

	/**
	 * 主页面初始化
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_home_pengfu_list);
		//压栈入控制栈
		ActivityJumpControl.getInstance(this).pushActivity(this);
		//取消图片下载线程池里的下载线程
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		mListView = (ListViewHeader)findViewById(R.id.HomePengfuList);//实例化占位列表视图
		
		pengfuControl = new PengfuController(); //创建通信控制器
		initContreller(pengfuControl);
		getController().setCommandListener(this);
		
		//生成菊花实例
		showProgress = new AlertProgressDialog(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The view position is reduced by one before the lookup, so row 1 maps to entry 0;
				// only HumorItem entries open content.
				Object object = mHumorList.getObject(pos-1); //搜索列表数据
				if(object instanceof HumorItem) {
					HumorItem item = (HumorItem)object;
					ActivityJumpControl.getInstance(HomePengfuListActivity.this).gotoPengfuHumorContent(item);
				}
			}
			
		});
		
		//开始首屏数据获取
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
		pengfuControl.sendRequest(EnumMessageID.GetPengfuList, data, HomePengfuListActivity.this);
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}
	
	private void sendRefControlEnum(int page, boolean isShowPregress)
	{
		Bundle data = new Bundle();
		data.putInt("page", page);	
		pengfuControl.sendRequest(EnumMessageID.GetPengfuListRef, data, HomePengfuListActivity.this);
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}
	
	
	public void execute(int command, Bundle data) 
	{
		super.execute(command, data); //执行通信过程
		showProgress.setCancel(); //取消菊花显示
		ResultWithMessage result;
		switch(command)
		{
		case EnumMessageID.GetPengfuList_BACK:
				result = (ResultWithMessage) data.getSerializable("result");
				// On a failed result nothing else happens: the list stays as it was, the refresh
				// header is not closed, and the spinner has only been cancelled above.
				if(result.getResult()){
					mListView.onRefreshComplete(); //关闭下拉更新
					HumorList temp = (HumorList) data.getSerializable("list"); //获取列表数据
					// Page 2 or above is appended and its page number kept, so the next more
					// request asks for one page further; page 1 replaces the list and clears the
					// adapter so a new one is set on the view.
					if(temp.getCurrentPage() > 1) //如果当前页数大于1，在原有列表表追加数据
					{
						mHumorList.setCurrentpage(temp.getCurrentPage());
						mHumorList.getmHumorList().addAll(temp.getmHumorList());
					}
					else  //否则直接赋予原有列表
					{
						mHumorList = temp;
						mAdapter = null;
					}
					
					if(mAdapter == null)
					{
						mAdapter = new AppendableListViewAdapter(this, mHumorList);
						mListView.setAdapter(mAdapter);
					}
					else  //如果适配器已存在
					{
						mAdapter.setListable(mHumorList);
						mAdapter.notifyDataSetChanged();
					}
					
					mAdapter.setListView(mListView);

					//设置刷新活动,响应下拉更新事件
					mListView.setonRefreshListener(new ListViewHeader.OnRefreshListener() 
					{
						public void onRefresh() 
						{
							// The refresh listener is replaced on each success; posting through a
							// new Handler queues the page-1 refresh to run after onRefresh
							// returns.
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
							mAdapter.mMoreView.setVisibility(View.GONE);
							mAdapter.mMoreLoad.setVisibility(View.VISIBLE);

							// For example, at page 4 the bar switches to its loading view and
							// requests page 5.
							mAdapter.appendNextPage();
							//向服务器申请下一个列表
							sendControlEnum(mHumorList.getCurrentPage()+1,false);
						}
						
					});
					
					showProgress.dismissProgress(); //取消菊花
				}
			break;
		}		
	}
	
	@Override
	protected void onDestroy() 
	{
		// Removing the activity from the ActivityJumpControl stack before super.onDestroy mirrors
		// the push in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this); //压栈出控制栈
		
		super.onDestroy();
		
		System.gc();
	}
}
