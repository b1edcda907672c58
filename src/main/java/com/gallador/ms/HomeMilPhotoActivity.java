/*
 * Shows a grid of photo posts whose thumbnails are fetched one at a time. onCreate sets up a
 * BBSPostController for list pages and an ImageLoadController for images, and both report back to
 * execute. A list reply replaces or extends mImageList, then requests a thumbnail for each item
 * that has no bitmap, tagging the request with an operation code of the item index plus 100. An
 * image reply uses that code to find the item, scales and rounds the bitmap, and redraws the grid
 * if the item is visible. A shared "more" placeholder is kept at the end of the list while pages
 * remain, and clicking it loads the next page.
 */
package com.gallador.ms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.control.ImageLoadController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.net.NetStatusUtil;
import com.gallador.view.GridViewHeader;

/**
 * 新闻主页军迷晒图
 *
 */
public class HomeMilPhotoActivity extends BaseStateActivity{

	private BBSPostController homePhotoController; //通信控制器
	private AlertProgressDialog showProgress; //菊花
	ImageLoadController imageLoadController;
	private GridViewHeader mGridView = null; //下拉刷新网格视图
	private ImagePostList mImageList = null; //图集对像
	private AppendableListViewAdapter mAdapter = null; //适配器
	private ImagePostListItem mMoreItem = null; //"更多"占位消息对象
	Handler mHandler;
	private LinearLayout head;
	/**
	 * 主页面初始化
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ui_home_photo_list);
		//压栈入控制栈
		ActivityJumpControl.getInstance(this).pushActivity(this);
		//取消图片下载线程池里的下载线程
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mGridView = (GridViewHeader)findViewById(R.id.bbsPhotoGridView);//实例化下拉刷新网格视图
		head = (LinearLayout)findViewById(R.id.head);
		// The grid's view is added to the head container at full width with a layout weight of 17.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
		head.addView(mGridView.getView(), p);
		mImageList = new ImagePostList(1); //创建图集对像
		// The placeholder gets an empty picture URL and a preset bitmap, so the thumbnail loop,
		// which only handles items without a bitmap, never requests an image for it.
		mMoreItem = new ImagePostListItem(); //创建"更多"占位消息对象
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bbs_photo_more);
		mMoreItem.setPicture("");
		mMoreItem.setBitmap(bitmap);
		
		homePhotoController = new BBSPostController(); //创建通信控制器
		initContreller(homePhotoController);
		getController().setCommandListener(this);
	
		//生成菊花实例
		showProgress = new AlertProgressDialog(this);
		
		// A second controller handles GetImage requests, and its replies also arrive in execute.
		imageLoadController = new ImageLoadController();
		initContreller(imageLoadController);
		getController().setCommandListener(this);
		//开始首屏数据获取
		int ref = getIntent().getIntExtra("RefreshStatus", 0);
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
		homePhotoController.sendRequest(EnumMessageID.GetHomeMilPhotoList, data, HomeMilPhotoActivity.this);
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}
	
	private void sendRefControlEnum(int page, boolean isShowPregress)
	{
		Bundle data = new Bundle();
		data.putInt("page", page);	
		homePhotoController.sendRequest(EnumMessageID.GetHomeMilPhotoList_Ref, data, HomeMilPhotoActivity.this);
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}
	
	/**
	 * The operation value is what execute uses to match an image reply to a grid item.
	 */
	private void sendGetImageEnum(String mUrl,int operation,boolean isShowPregress )
	{
		Bundle data = new Bundle();
		data.putString("url", mUrl);
		data.putInt("operation", operation);
		imageLoadController.sendRequest(EnumMessageID.GetImage, data, this);
	}
	
	public void execute(int command, Bundle data) 
	{
		super.execute(command, data); //执行通信过程
		showProgress.setCancel(); //取消菊花显示
		switch(command)
		{
		case EnumMessageID.GetHomeMilPhotoList_BACK:
			// The refresh header is closed for every list reply, even one without a positive
			// list_close value.
			mGridView.onRefreshComplete(); //关闭刷新
			if(data.getInt("list_close", 0) > 0)
			{
				ImagePostList temp = (ImagePostList) data.getSerializable("postlist"); //获取图集
				if(temp.getCurrentPage() > 1) //如果当前页码大于1，加入原来的列表
				{
					// Before appending, the last entry is removed because the previous page ended
					// with the "more" placeholder; the placeholder is added back below if pages
					// remain.
					mImageList.getDetailList().remove(mImageList.getCount() - 1);
					mImageList.setCurrPage(temp.getCurrentPage());
					mImageList.getDetailList().addAll(temp.getDetailList());
				}
				else  //否则直接赋予原有图集
				{
					// A page-1 reply cancels pending image downloads before replacing the list,
					// since the item indexes in their operation codes refer to the old list.
					ActivityJumpControl.getInstance(this).cancelAllThread();
					mImageList = temp;
				}

				// Here the adapter is kept across page-1 replies and is just given the new list.
				if(mAdapter == null) //如果绑定适配器未创建，创建并绑定视图
				{
					mAdapter = new AppendableListViewAdapter(this, mImageList);
					mGridView.setAdapter(mAdapter);
				}
				else  //否则更新适配器已有数据
				{
					mAdapter.setListable(mImageList);
					mAdapter.notifyDataSetChanged();
				}
				
				mGridView.setOnItemClickListener(new PhotoOnItemClick());
				
				mGridView.setonRefreshListener(new GridViewHeader.OnRefreshListener() 
				{
					public void onRefresh() 
					{
						mHandler = new Handler();
						mHandler.post(new Runnable(){

							@Override
							public void run() 
							{
								sendRefControlEnum(1,false);
							}});
					}
				});
				
				// Only items without a bitmap are handled. With the photo preference on and an
				// index of at most 100, a download is requested with operation index+100 (item 5
				// gets 105). Otherwise, for example item 101 or any item with the preference off,
				// the default image is set at once.
				boolean isImage = SharedPreferencesUtil.getPref(this).getPhotoPreference(this);
				int len = mImageList.getDetailList().size();
				
				for(int i=0;i<len;i++)
				{
					ImagePostListItem detail = mImageList.getDetailList().get(i);
					if(detail.getBitmap() == null)
					{
						if(isImage && i+100 <= 200)
						{
							sendGetImageEnum(detail.getPicture(),i+100,false);
						}
						else
						{
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bbs_photo_default);
							detail.setBitmap(bitmap);
						}
					}
				}
				
				// The placeholder is appended after the loop, so it is never sent for download,
				// and only while the current page is below the page count: on page 2 of 5 it is
				// added, on page 5 of 5 it is not.
				if(mImageList.getCurrentPage() < mImageList.getPageCount())
					mImageList.getDetailList().add(mMoreItem);
				
				showProgress.dismissProgress(); //取消菊花显示
			}
			
			if(SharedPreferencesUtil.getPref(this).getIsReferData("homemilphotoref")){
				mGridView.referShowStatus();
				sendRefControlEnum(1,false);
				SharedPreferencesUtil.getPref(this).setIsReferData("homemilphotoref");
			}
				
			break;
		case EnumMessageID.GetImage_BACK:
			int mOperation = data.getInt("operation");
			// A code is accepted only in 100..200 and only if index code-100 still exists, so a
			// reply for item 7 is dropped once the list has shrunk to five items.
			if(mOperation>=100 && mOperation<=200 && mOperation - 100 < mImageList.getDetailList().size())
			{
				Bitmap tmp;
				int position = mOperation -100;
				int first = mGridView.getFirstVisiblePosition();
				int last = mGridView.getLastVisiblePosition();
				ImageEntity image = (ImageEntity) data.getSerializable("image");
				if(image!=null)
				{
					if(image.getBitmapBytes()!=null)
					{
						try
						{
							// A decode that throws or returns null falls back to the default
							// image; the result is then scaled to the bbsPhotoWidth by
							// bbsPhotoHeight dimension sizes.
							tmp = BitmapFactory.decodeByteArray(image.getBitmapBytes(), 0, image.getBitmapBytes().length);	
						}
						catch(Exception e)
						{
							tmp = BitmapFactory.decodeResource(getResources(), R.drawable.bbs_photo_default);
						}
						if(tmp == null)
							tmp = BitmapFactory.decodeResource(getResources(), R.drawable.bbs_photo_default);

						int w = this.getResources().getDimensionPixelSize(R.dimen.bbsPhotoWidth);
						int h = this.getResources().getDimensionPixelSize(R.dimen.bbsPhotoHeight);
						tmp = Bitmap.createScaledBitmap(tmp, w, h, false);
						
					}
					else
					{
						// An entity without bytes also gets the default image, but unscaled,
						// before the corners are rounded.
						tmp = BitmapFactory.decodeResource(getResources(), R.drawable.bbs_photo_default);
					}
					Bitmap im = getRoundedCornerBitmap(tmp);
					mImageList.getDetailList().get(position).setBitmap(im);
					// The adapter is refreshed only if the item lies between the first and last
					// visible grid positions; an off-screen item keeps its new bitmap until the
					// next adapter refresh.
					if(position >= first && position <= last)
					{
						mAdapter.setListable(mImageList);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			

			break;
		}
	}
	
	/**
	 * 图集点击事件
	 *
	 */
	public class PhotoOnItemClick implements AdapterView.OnItemClickListener //继承 OnItemClickListener 接口
	{

		public void onItemClick(AdapterView<?> parent, View view, int pos, //实现点击事件
				long id) 
		{
			ImagePostListItem detail = mImageList.getDetailList().get(pos); //获取点击Item 
			if(detail.getPostID() == -1) //如果postid为-1，证明点击的是"更多"按钮
			{
				mAdapter.notifyDataSetChanged();
				mAdapter.appendNextPage(); //追加下一页，并向服务器申请下一页数据
				// For example, after page 2 this appends the loading state and requests page 3.
				sendControlEnum(mImageList.getCurrentPage() + 1,false);
			}
			else  //如果还是一个已有的Item，则跳向相应的帖子页面或者平滑的图片展示流
			{
				// Any other item opens as a PostItemDetail built from its post ID and title, with
				// a post count of 1.
				PostItemDetail post = new PostItemDetail();
				post.setPostID(detail.getPostID());
				post.setTitle(detail.getTitle());
				post.setPostCount(1);
				ConnectivityManager connManager=(ConnectivityManager)HomeMilPhotoActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);

				// With no connectivity service, no active network or a 2G connection, the post
				// content page opens; any other connection opens the image flow.
				if(connManager == null || connManager.getActiveNetworkInfo() == null){
					//未联网
					ActivityJumpControl.getInstance(HomeMilPhotoActivity.this).gotoBBSPostContent("示例社区",post);
				}else{
					if(NetStatusUtil.GetConnectionNewIs2G(connManager.getActiveNetworkInfo().getType(), connManager.getActiveNetworkInfo().getSubtype())){
						ActivityJumpControl.getInstance(HomeMilPhotoActivity.this).gotoBBSPostContent("示例社区",post);
					}else{
						ActivityJumpControl.getInstance(HomeMilPhotoActivity.this).gotoImageFlow("示例社区",post);
					}
				}
				
			}
		}
		
	}


	@Override
	protected void onDestroy() 
	{
		ActivityJumpControl.getInstance(this).popActivity(this); //压栈出控制栈
		
		super.onDestroy();
		
		System.gc();
	}
	
	 /**
	  * Returns a new ARGB_8888 bitmap the same size as the input, drawn inside a rounded rect with
	  * 12px corner radius. The input bitmap is left as is.
	  */
	 public Bitmap getRoundedCornerBitmap(Bitmap bitmap) 
	 {
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
	    final RectF rectF = new RectF(rect);

	    paint.setAntiAlias(true);
	    // The transparent canvas first gets an opaque rounded rectangle; SRC_IN then draws the
	    // bitmap only where that rectangle has pixels, which cuts off the corners.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, 12, 12, paint);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    
	    return output;
	  }
	
}
