/*
 * Shows a forum thread's images as a swipeable gallery, with a caption and an "n/total" counter,
 * plus a popup menu to open the post, reply, share, add to favorites or save the current image to
 * storage. Images come either from a PostItemDetail passed in the intent (FromPost true) or from
 * an asynchronous GetImageFlow request whose reply arrives in execute. Both paths fill the shared
 * list and mCurrentIndex and then call loadGallery, which builds an ImagePagerAdapter and
 * positions the pager. The ImageLoader singleton is configured in onCreate before any page asks it
 * to display an image.
 */
package com.gallador.ms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.ImageFlowList;
import com.gallador.model.bbsEntity.ImageFlowListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostsContentEntity;
import com.gallador.share.view.BaseOAuthManager;
import com.gallador.share.view.ShareFacade;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with ActivityJumpControl in onCreate and removes itself in onDestroy. It
 * implements OnClickListener for the back, reply and action buttons.
 */
public class ImagePagerFlowActivity extends BaseStateActivity  implements OnClickListener{

	private int mThreadID;
	private String mThreadTitle;	
	private PostItemDetail mPostDetail;	
	/**
	 * Index into list of the page on screen. loadGallery uses it as the starting page,
	 * onPageSelected updates it, and the download action uses it to pick the image to save.
	 */
	private int mCurrentIndex = 0;
	
	/**
	 * Set from the FromPost extra. It selects the image source in onCreate and decides whether the
	 * post-content menu item only finishes.
	 */
	private boolean fromPost = false;
	/**
	 * URL the caller was viewing. In loadImageFromPost every matching entry overwrites
	 * mCurrentIndex, so if the URL appears twice, the later entry becomes the start page.
	 */
	private String mCurrentImageUrl;	

	
	private TextView mTitle;
	private TextView mPage;
	private TextView mTitleHeader;
	
	private Button btnBack,btnComment; 	
	private ImageView btnPopupWindow;	
	private PopupWindow popupWindow;
	
	
	/**
	 * Stays null until one of the load paths runs, and each path replaces it wholesale.
	 */
	ArrayList<ImageFlowListItem> list;
	
	 protected ImageLoader imageLoader ;
	 
	ViewPager pager;
	DisplayImageOptions options;	
	
	private AlertProgressDialog showProgress;
	BBSPostController bbsController = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_image_pager);
		
		// Pushes this screen onto the shared activity stack, which onDestroy pops again, then
		// calls cancelAllThread on the same instance.
		ActivityJumpControl.getInstance(ImagePagerFlowActivity.this).pushActivity(this);
		ActivityJumpControl.getInstance(ImagePagerFlowActivity.this).cancelAllThread();
		
		Intent intent = getIntent();
		fromPost = intent.getBooleanExtra("FromPost", false);
		if(fromPost){
			mPostDetail = (PostItemDetail)intent.getSerializableExtra("postItemDetail");
			mCurrentImageUrl = intent.getStringExtra("currentImageUrl");
			// In the FromPost branch the postItemDetail extra must be present, because getPostID
			// is called on it without a null check.
			mThreadID = mPostDetail.getPostID();
			mThreadTitle = mPostDetail.getTitle();		
		}
		else
		{
			mThreadID = intent.getIntExtra("ThreadID",0);
			mThreadTitle = intent.getStringExtra("title");
			// Without a post, a minimal detail is built from the extras, with ThreadID defaulting
			// to 0. This gives the favorites action and execute's setAuthorName an object to work
			// on.
			mPostDetail = new PostItemDetail();
			mPostDetail.setTitle(mThreadTitle);
			mPostDetail.setPostID(mThreadID);
		}	
		
		
		btnBack = (Button)findViewById(R.id.articlecommentreturnbt);
		btnBack.setOnClickListener(this);
		
		btnPopupWindow = (ImageView)findViewById(R.id.btn_action);
		btnPopupWindow.setOnClickListener(this);
		
		
		btnComment = (Button)findViewById(R.id.btn_postreply);	
		btnComment.setOnClickListener(this);
		
		mTitleHeader = (TextView)findViewById(R.id.tv_title_header);
		mTitleHeader.setText(mThreadTitle);		
		
		mTitle = (TextView)findViewById(R.id.tv_title);			
		mTitle.setText(mThreadTitle);

		mTitleHeader =(TextView)findViewById(R.id.tv_title_header);
		mPage =(TextView)findViewById(R.id.tv_title_page);	
		
		//Controller
		bbsController = new BBSPostController();
		// Registers the controller and this activity as its listener, so replies to sendRequest
		// come back through execute.
		initContreller(bbsController);
		getController().setCommandListener(ImagePagerFlowActivity.this);
		showProgress = new AlertProgressDialog(this);
		
		File cacheDir =	StorageUtils.getOwnCacheDirectory(this,"redbanner/imagecache"); 	
	
		// One loader thread with a FIFO queue. Images are capped at 480x800 for the memory and
		// disc caches, and memory uses a 6 * 1024 * 1024 = 6,291,456 byte LRU cache. The disc
		// cache under cacheDir is unlimited and is read back later by the download action.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ImagePagerFlowActivity.this)
				.memoryCacheExtraOptions(480,800) 
				.discCacheExtraOptions(480,800, null) 
				.threadPoolSize(1)
				.threadPriority(Thread.NORM_PRIORITY- 2) 
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(6 * 1024 * 1024))
				.memoryCacheSize(6 * 1024 * 1024) 
				.discCache(new UnlimitedDiscCache(cacheDir)) 
				.tasksProcessingOrder(QueueProcessingType.FIFO) 
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		
		
		// Initialising the singleton here matters because loadImageFromPost, just below, may build
		// the adapter, and its pages call displayImage right away.
		ImageLoader.getInstance().init(config);
		
		imageLoader = ImageLoader.getInstance();
		
		// Uses a placeholder for empty or failed URIs and resets each view before loading, so a
		// page does not keep an earlier bitmap. The options keep the file on disc for the download
		// action, decode at two bytes per pixel (RGB_565) and fade in over 30 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.biz_about_logo_night)
		.showImageOnFail(R.drawable.biz_about_logo_night)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(30))
		.build();
		
		pager = (ViewPager) findViewById(R.id.pager);
		
		// The FromPost path builds the gallery right away. The other path shows a progress dialog
		// and waits for execute.
		if (fromPost) {
			loadImageFromPost();
		} else {
			sendControlEnum(mThreadID, true);
		}		
		
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				
				// Bounds check on the selected page; the labels are updated only when the page
				// actually changes. For example, selecting index 2 of 5 shows "3/5".
				if(arg0>=0 && arg0<= list.size()-1 )
				{
					if(mCurrentIndex != arg0)
					{
						mTitle.setText(list.get(arg0).getImageDesc());
						mPage.setText((arg0+1)+"/"+list.size());
						mCurrentIndex = arg0;
					}
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}	
	
	/**
	 * Keeps only content entries whose image is non-null and non-empty, and uses an empty caption
	 * when the text is null. For content [text, image A, image B (current)] the list becomes [A,
	 * B] and mCurrentIndex 1. The gallery is loaded only when the content list has at least one
	 * entry.
	 */
	private void loadImageFromPost() {
		if (null != mPostDetail) {			
			List<PostsContentEntity> postContent = mPostDetail.getConList();
			if (null != postContent) {
				list = new ArrayList<ImageFlowListItem>();				
				int totalContent = postContent.size();			
				if (totalContent > 0) {
					PostsContentEntity item;
					ImageFlowListItem listitem;
					for (int i = 0; i < totalContent; i++) {
						item = postContent.get(i);
						if (null != item.getImage() && !item.getImage().equals("")) 
						{									
							listitem = new ImageFlowListItem();
							String imageUrl = item.getImage();
							listitem.setImageURL(imageUrl);
							
							if (null == item.getTxt()) {
								listitem.setImageDesc("");
							} else {
								listitem.setImageDesc(item.getTxt());
							}
							
							listitem.setImageThreadID(mThreadID);
							list.add(listitem);
							if(imageUrl.equals(mCurrentImageUrl))
							{
								mCurrentIndex = list.size() - 1;
							}
						}
					}
					loadGallery();						
				}
			}
		}
	}

	/**
	 * The parameter shadows the field of the same name. The thread ID goes in the bundle, and the
	 * reply arrives in execute as GetImageFlow_BACK. The progress dialog is shown after the
	 * request is sent.
	 */
	private void sendControlEnum(int mThreadID , boolean isShowPregress) {
		Bundle bundle = new Bundle();
		bundle.putInt("ThreadID", mThreadID);		
		bbsController.sendRequest(EnumMessageID.GetImageFlow, bundle, this);	
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both menu buttons share one lazily created popup. An existing popup is dismissed before
		// it is shown again, and the reply button anchors it with an offset of -2, 13.
		switch (v.getId()) {
	        case R.id.articlecommentreturnbt:
	        	this.finish();	     
	            break;
	        case R.id.btn_postreply:
	            if (popupWindow != null) {
	                popupWindow.dismiss();
	            } else {
	                initPopupWindow();
	            }		            
	            popupWindow.showAsDropDown(v, -2, 13);

	            break;
	        case R.id.btn_action:
	            if (popupWindow != null) {
	                popupWindow.dismiss();
	            } else {
	                initPopupWindow();
	            }
	            popupWindow.showAsDropDown(v);
	            break;	            
	        default:	       
	            break;
		}
	}


	
	/**
	 * Calls setCancel on the progress dialog for every reply, but only GetImageFlow_BACK is
	 * handled. On success the header takes the returned title, the list is replaced and the index
	 * reset to 0. The gallery is loaded only if images came back, and the writer is copied into
	 * mPostDetail so a favorite stores it. The progress dialog is dismissed only in the success
	 * branch.
	 */
	@Override
	public void execute(int reqId, Bundle data) 
	{
		super.execute(reqId, data);	
		showProgress.setCancel();
		switch (reqId) {
		
			case EnumMessageID.GetImageFlow_BACK:
				ResultWithMessage result = (ResultWithMessage)data.getSerializable("result");
				if(result.getResult())
				{	
					ImageFlowList imagelist = (ImageFlowList)data.getSerializable("imageflow");	
					mTitleHeader.setText(imagelist.getTitle());
					
					list = new ArrayList<ImageFlowListItem>();
					if( imagelist.getTopImagePostOfHomepageList().size() > 0)
					{
						list = imagelist.getTopImagePostOfHomepageList();
						mCurrentIndex = 0;
						loadGallery();
					}					
					mPostDetail.setAuthorName(imagelist.getWriter());					
					showProgress.dismissProgress();
				}
				break;
			default:
				break;
		}
	}	
	
	
	/**
	 * Requires a non-empty list and an mCurrentIndex within its range, because it reads
	 * list.get(mCurrentIndex). Each call sets a new adapter, so the pager rebuilds its pages.
	 */
	private void loadGallery() {	
		ImagePagerAdapter adapter = new ImagePagerAdapter(list);
		pager.setAdapter(adapter);
		pager.setCurrentItem(mCurrentIndex);			
		
		mTitle.setText(list.get(mCurrentIndex).getImageDesc());
		mPage.setText((mCurrentIndex+1)+"/"+list.size());
	}
	
	//PopupWindow
	private void initPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_imageflow, null, false);
        // The popup is created focusable, and outside touches are enabled at the end of this
        // method.
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		View shareView = popupView.findViewById(R.id.sort_by_share);		
		View collectView = popupView.findViewById(R.id.sort_by_collect);
		View downloadView = popupView.findViewById(R.id.sort_by_download);	
		View replyView = popupView.findViewById(R.id.sort_by_reply);
		View postContentView = popupView.findViewById(R.id.sort_by_postContent);
	
		// When opened from a post, finishing is enough. Otherwise it opens the post content with a
		// detail built from the thread ID and title, using an empty author and date and a view
		// count of 0, and then finishes.
		postContentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fromPost) {
					finish();
				} else {
					PostItemDetail topost = new PostItemDetail();
					topost.setTitle(mThreadTitle);
					topost.setPostID(mThreadID);
					topost.setAuthorName("");
					topost.setPublishDate("");
					topost.setViewCount(0);
					ActivityJumpControl.getInstance(ImagePagerFlowActivity.this).gotoBBSPostContent("红旗论坛", topost);
					finish();
				}
				popupWindow.dismiss();
			}
		});
	
		replyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String postName = "";
				// Sets the static share fields on BaseOAuthManager: the thread title, an empty
				// forum name and the first-page URL built from mThreadID. It then opens the reply
				// screen for this thread.
				BaseOAuthManager.title = mThreadTitle;
				BaseOAuthManager.forum = postName;
				// 分享的连接地址
				BaseOAuthManager.urlAddress = "http://bbs.redbanner.example/post_" + mThreadID + "_1.html";
				ActivityJumpControl.getInstance(ImagePagerFlowActivity.this).gotoBBSReply(mThreadTitle, mThreadID);
				popupWindow.dismiss();
			}
		});
		
		// Fills the same static fields as the reply item, then opens the share activity. onResume
		// later reports the share results.
		shareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				String pageName="";
				BaseOAuthManager.title = mThreadTitle;
				BaseOAuthManager.forum = pageName;
				// 分享的连接地址
				BaseOAuthManager.urlAddress = "http://bbs.redbanner.example/post_" + mThreadID+ "_1.html";
				ActivityJumpControl.getInstance(ImagePagerFlowActivity.this).gotoShareContentActivity();
				popupWindow.dismiss();
			}
		});
		
		collectView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Loads the stored favorites through the factory and adds mPostDetail. The
				// collection is stored only when addItem returns true, but the confirmation dialog
				// is shown either way.
				BBSLocalCollect collect = new BBSLocalCollect();
				LocalObjectFactory factory = LocalObjectFactory.getInstance(ImagePagerFlowActivity.this, collect);
				factory.instantiateInner();
				if (collect.addItem(mPostDetail)) {
					factory.storeObject();
				}	
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ImagePagerFlowActivity.this);
				builder.setTitle(R.string.alert_operation)
						.setMessage("加入收藏成功")
						.setPositiveButton(
								R.string.alert_confirm,
								new DialogInterface.OnClickListener() {			
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();				
				popupWindow.dismiss();
			}
		});
		
		// Does nothing but close the popup when there are no images. Otherwise it reads the
		// disc-cache file for the current page's URL, decodes it and writes it again as JPEG into
		// the fixed storage folder. fi stays empty if the file is missing or empty or an exception
		// occurs, which selects the failure toast.
		downloadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				
				if (null == list)
				{
					popupWindow.dismiss();
				}
				else
				{
					if(list.size() <= 0 )
					{
						popupWindow.dismiss();
					}
					else
					{						
						String url = list.get(mCurrentIndex).getImageURL();						
						File f = imageLoader.getDiscCache().get(url);						
						String fi = "";
						if(null != f && f.exists())
						{
							int len;							
							FileInputStream fin = null;
							try {
								fin = new FileInputStream(f);
								len = fin.available();
								if (len <= 0) {
									fi = "";
								} else {
									byte[] buffer = new byte[len];										
									fin.read(buffer);										
									ByteArrayInputStream t = new ByteArrayInputStream(buffer);
									Bitmap temp = BitmapFactory.decodeStream(t);										
									//本地没存，则立刻存本地
									fi = saveBitmap2(temp,convertUrlToFileName(url));
									temp.recycle();
								}
								fin.close();
							} catch (Exception e) {
								fi = "";		
								e.printStackTrace();
							} finally {
								if (fin != null) {
									try {
										fin.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}	
						}	
						
						if(fi.equals(""))
						{
							Toast another = Toast.makeText(ImagePagerFlowActivity.this, "图片保存失败！请重试！", 3000);
							another.show();
						}
						else
						{
							Toast another = Toast.makeText(ImagePagerFlowActivity.this, "图片成功保存于:"+fi, 3000);
							another.show();
						}
						
						popupWindow.dismiss();
					}
					
				}			
			}
		});	
		
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.topmenubg));
        popupWindow.setOutsideTouchable(true); 		
        popupWindow.setFocusable(true); 
	}
	
	
	/**
	 * Each page inflates item_pager_image and is inserted into the pager. Since instantiateItem
	 * returns the layout itself, isViewFromObject can compare it by equality, and destroyItem
	 * simply removes it.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<ImageFlowListItem> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<ImageFlowListItem> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);			
			
			// Shows the spinner while the loader fetches the image and hides it on completion or
			// failure.
			imageLoader.displayImage(images.get(position).getImageURL(),imageView, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
							// Maps the failure type to a toast message. A type not listed here
							// leaves the message null.
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Toast.makeText(ImagePagerFlowActivity.this, message, Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, and restoreState ignores what it receives, so the pager
			// keeps no adapter state of its own.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}		
	}
	

	
	// 下载图片文件名处理
	private String convertUrlToFileName(String url) {
		// Returns the text after the last '/'. For example, "a/b/c.jpg" gives "c.jpg", while a
		// null URL or one with no slash gives "". indexB is a length, so it is never -1.
		String pre = "";		
		if (null == url) {	
			return pre;
		}
		int indexA = url.lastIndexOf("/");
		int indexB = url.length();
		if (indexA == -1 || indexB == -1) {
			return pre;
		}
		pre = url.substring(indexA+1, indexB);
		return pre;
	}
	
	// 保存图片到本地
	@SuppressLint("SdCardPath")
	private String saveBitmap2(Bitmap bm, String picName) {
		// An empty string signals failure. The path is returned only when compress reports
		// success, and then the bitmap is recycled. The folder is fixed and the file is named
		// picName, so a name already present is overwritten.
		String answer = "";
		File file = new File("/sdcard/redbanner/", picName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
				bm.recycle();
				answer = file.getPath();
			}
		} catch (FileNotFoundException e) {
			answer = "";
			e.printStackTrace();
		} catch (IOException e) {
			answer = "";
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return answer;
	}	

	
	@Override
	protected void onDestroy() {
		// Pops this screen from the shared activity stack and clears the memory cache of the
		// ImageLoader singleton, which other users of it share, before super.onDestroy and a
		// garbage-collection hint.
		ActivityJumpControl.getInstance(this).popActivity(this);
		imageLoader.clearMemoryCache();
		super.onDestroy();		
		System.gc();		
	}

	@Override
	protected void onResume() {
		// Reads the share status for two channels, with true and then false as the argument.
		// Status 1 shows a success toast, 2 a failure toast and any other value nothing.
		// Afterwards the share state is cleared through ShareFacade.
		super.onResume();	
		Toast toast = null;
		switch (ShareFacade.getShareStatus(true))
		{
		case 1:
			toast = Toast.makeText(this, "新浪微博分享成功", Toast.LENGTH_SHORT);
			toast.show();
			break;
			
		case 2:
			toast = Toast.makeText(this, "新浪微博分享失败", Toast.LENGTH_SHORT);
			toast.show();
			break;		
		}	
		
		switch (ShareFacade.getShareStatus(false))
		{
		case 1:
			toast = Toast.makeText(this, "腾讯微博分享成功", Toast.LENGTH_SHORT);
			toast.show();
			break;
			
		case 2:
			toast = Toast.makeText(this, "腾讯微博分享失败", Toast.LENGTH_SHORT);
			toast.show();
			break;		
		}	
		
		ShareFacade.clearShare();
	}

}
