/*
 * Shows the images of one forum thread as swipeable full-screen pages, with a caption and an
 * "n/total" counter. The image list comes from one of two sources. In post mode it is taken
 * synchronously from the serialized post in the intent. Otherwise a GetImageFlow request is sent
 * through the controller, and execute builds the list when the reply arrives. Either path fills
 * `list` and mCurrentIndex and then calls loadGallery, which installs a new adapter. The
 * page-change listener keeps mCurrentIndex in step with the visible page, and the lazily built
 * popup menu reads it for the current image.
 */
package com.gallador.ms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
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

public class ImagePagerFlowActivity1 extends BaseStateActivity implements View.OnClickListener{
	protected ImageLoader imageLoader ;
    private TextView mTitle,mPage,mTitleHeader;
	private PostItemDetail mPostDetail;
	private int mThreadID ;
	private String mThreadTitle;
	/**
	 * Index of the page on screen. Post mode seeds it from the URL that matches mCurrentImageUrl,
	 * and a server reply resets it to 0. Page selection updates it, and loadGallery and the
	 * download action read it.
	 */
	private int mCurrentIndex = 0;
	/**
	 * Chooses where the images come from, and whether leaving the screen reopens the post content
	 * screen.
	 */
	private boolean fromPost = false;
	/**
	 * Used only in post mode, to pick the starting page by exact URL match.
	 */
	private String mCurrentImageUrl;
	/**
	 * Created on the first menu tap and then reused; both menu buttons show this same instance.
	 */
	private PopupWindow popupWindow;
    private ImageView btnPopupWindow; // 显示popupwindow
    private Button btnPostReply;

	private Button btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 

		setContentView(R.layout.ui_image_pager);

		// Pushes this activity onto the jump controller's stack; onDestroy pops it again.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		Intent mIntent = this.getIntent();		
		fromPost = mIntent.getBooleanExtra("FromPost", false);
		// The serialized post already carries the ID and title. In thread mode a minimal
		// PostItemDetail is built instead, so the collect action has an object to store and
		// execute can add the author later.
		if (fromPost){
			mPostDetail = (PostItemDetail) mIntent.getSerializableExtra("postItemDetail");
			mCurrentImageUrl = mIntent.getStringExtra("currentImageUrl");
			mThreadID = mPostDetail.getPostID();
			mThreadTitle = mPostDetail.getTitle();
		}else{
			mThreadID = mIntent.getIntExtra("ThreadID", 0);
			mThreadTitle = mIntent.getStringExtra("title");
			mPostDetail  = new PostItemDetail();
			mPostDetail.setTitle(mThreadTitle);
			mPostDetail.setPostID(mThreadID);
		}
		btnBack = (Button) this.findViewById(R.id.articlecommentreturnbt);
		btnBack.setOnClickListener(this);
       
        btnPopupWindow = (ImageView) this.findViewById(R.id.btn_action);
        btnPopupWindow.setOnClickListener(this);
        btnPostReply = (Button) this.findViewById(R.id.btn_postreply);
        btnPostReply.setOnClickListener(this);

		mTitleHeader  = (TextView) this.findViewById(R.id.tv_title_header);
		mTitleHeader.setText(mThreadTitle);
		mTitle  = (TextView) this.findViewById(R.id.tv_title);
		mTitle.setText(mThreadTitle);
		mTitleHeader  = (TextView) this.findViewById(R.id.tv_title_header);
		mPage = (TextView) this.findViewById(R.id.tv_title_page);

       // The command listener routes controller replies to execute, so it has to be in place
       // before sendControlEnum runs below.
       bbsController = new BBSPostController();
       initContreller(bbsController);	
	   this.getController().setCommandListener(this);

		showProgress = new AlertProgressDialog(this);

		// The disk cache lives in the app's own cache directory; the download action reads cached
		// files back from here.
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "gallador/imagecache");
		
		// Three loader threads run below normal priority, with LIFO order, so the most recently
		// requested page is loaded first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCache( new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
		// Get singleton instance of ImageLoader
		imageLoader = ImageLoader.getInstance();
		
		// Images are cached in memory and on disk. A placeholder is shown for an empty or failing
		// URL, and pages fade in over 300 ms. RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.biz_about_logo_night)
				.showImageOnFail(R.drawable.biz_about_logo_night).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		pager = (ViewPager) this.findViewById(R.id.pager);
		// Post mode builds the gallery right away; thread mode waits for the GetImageFlow reply in
		// execute.
		if (fromPost){
			loadImageFromPost();
		}else{
			sendControlEnum(mThreadID,true);
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener (){
			@Override
			public void onPageScrollStateChanged(int arg0) {		
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the index within the list bounds. For example, with 5 images, selecting
				// position 2 shows caption 2 and "3/5".
				if (arg0 >= 0 && arg0 <= list.size()-1){
					if (mCurrentIndex == arg0)
						return;
					mTitle.setText(list.get(arg0).getImageDesc());
					mPage.setText( String.valueOf(arg0 + 1) + "/" + list.size());
					mCurrentIndex = arg0;
				}	
			}	
		});
	
	}

	
	/**
	 * Walks the post content in order and keeps only entries with a non-empty image, using their
	 * text as caption or "" when it is null. For example, content [text, A, B] with
	 * currentImageUrl B gives list [A, B] and mCurrentIndex 1. If no image is found, loadGallery
	 * is not called and the pager stays empty.
	 */
	private void loadImageFromPost(){
		if (mPostDetail != null){
			List<PostsContentEntity> postContent = mPostDetail.getConList();
			if (postContent != null){
				list = new ArrayList<ImageFlowListItem>();
				
				int size = postContent.size();
				if (size>0){
					for (int i=0;i<size;i++){
						PostsContentEntity item = postContent.get(i);
						if (item.getImage() != null && !item.getImage().equals("")){
							ImageFlowListItem listitem = new ImageFlowListItem();
							String imageUrl = item.getImage();
							listitem.setImageURL(imageUrl);
							if (item.getTxt() == null)
								listitem.setImageDesc("");
							else
								listitem.setImageDesc(item.getTxt());
							listitem.setImageThreadID(mThreadID);
							list.add(listitem);
							// If no URL matches, mCurrentIndex keeps its default of 0.
							if (imageUrl.equals(mCurrentImageUrl)){
								mCurrentIndex = list.size()-1;
							}
						}
				}
				
				if (list.size() > 0)
					loadGallery();
			}
			
			}
		}
	}
	BBSPostController bbsController = null;
	/**
	 * Sends the thread ID under "ThreadID"; the reply comes back to execute as GetImageFlow_BACK,
	 * where the progress dialog is closed.
	 */
	private void sendControlEnum(int threadid,boolean isShowPregress) {
		Bundle bundle = new Bundle();
		bundle.putInt("ThreadID", threadid);
		bbsController.sendRequest(EnumMessageID.GetImageFlow, bundle,
				this);
		
		if (isShowPregress)
		     showProgress.showProgress();
	}

	ArrayList<ImageFlowListItem> list;
	ViewPager pager;
	DisplayImageOptions options;

	
	private AlertProgressDialog showProgress;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.articlecommentreturnbt:
			// In post mode, leaving opens the post content screen with a fresh PostItemDetail that
			// holds only the title and ID, a blank author and date, and view count 0. The activity
			// then finishes.
			if (fromPost){
				PostItemDetail topost = new PostItemDetail();
				topost.setTitle(mThreadTitle);
				topost.setPostID(mThreadID);
				topost.setAuthorName("");
				topost.setPublishDate("");
				topost.setViewCount(0);
				ActivityJumpControl.getInstance(this).gotoBBSPostContent("示例论坛", topost);
				finish();
			}else{
				finish();
			}
			break;
		case R.id.btn_postreply: {// 评论
			// An existing popup is dismissed and shown again rather than rebuilt; the two buttons
			// differ only in anchor and offset.
			if (popupWindow != null) {
				popupWindow.dismiss();
			} else {
				initPopupWindow();
			}
			popupWindow.showAsDropDown(v, -2, 13);
			break;
		}
		case R.id.btn_action: {// 操作
			if (popupWindow != null) {
				popupWindow.dismiss();
			} else {
				initPopupWindow();
			}
			popupWindow.showAsDropDown(v);
			break;
		}
		default:
			break;
		}

	}
	

	@Override
	public void execute(int requestid, Bundle bundle) {

		super.execute(requestid, bundle);
		// setCancel runs for every reply before the switch on request ID.
		showProgress.setCancel();
		switch (requestid) {
		case EnumMessageID.GetImageFlow_BACK:
			ResultWithMessage result = (ResultWithMessage) bundle.getSerializable("result");
			// On success the server list replaces `list`, and the header shows the server title.
			// If the server list is empty, `list` stays empty and no adapter is installed.
			if (result.getResult()){
				ImageFlowList imagelist = (ImageFlowList)bundle.getSerializable("imageflow");
				mTitleHeader.setText(imagelist.getTitle());
				list = new ArrayList<ImageFlowListItem>();
				if (imagelist.getTopImagePostOfHomepageList().size()>0 ){
					 list=	imagelist.getTopImagePostOfHomepageList();
		            mCurrentIndex=0;
		           	loadGallery();
				}
				// The author is stored on mPostDetail so that a later collect action saves it with
				// the post.
				mPostDetail.setAuthorName(imagelist.getWriter());
				 showProgress.dismissProgress();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Requires a non-empty list and an in-range mCurrentIndex, because of list.get below. Each
	 * call installs a new adapter over the current list.
	 */
	private void loadGallery() {
		ImagePagerAdapter adapter = new ImagePagerAdapter(list);
		pager.setAdapter(adapter);	
		pager.setCurrentItem(mCurrentIndex);
		mTitle.setText(list.get(mCurrentIndex).getImageDesc());
		mPage.setText( String.valueOf(mCurrentIndex + 1) + "/" + list.size())	;	
	}
	
	// 弹出操作菜单
	private void initPopupWindow() {
		// Inflates the menu with its five actions. Passing focusable=true to the constructor lets
		// taps outside or the back key close the popup.
		View popView = getLayoutInflater().inflate(
				R.layout.popupwindow_imageflow, null, false);
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View sort_by_share = popView.findViewById(R.id.sort_by_share);
		View sort_by_collect = popView.findViewById(R.id.sort_by_collect);
		View sort_by_download = popView.findViewById(R.id.sort_by_download);
		View sort_by_reply = popView.findViewById(R.id.sort_by_reply);
		View sort_by_postContent = popView.findViewById(R.id.sort_by_postContent);
		 

		sort_by_postContent.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				PostItemDetail topost = new PostItemDetail();
				topost.setTitle(mThreadTitle);
				topost.setPostID(mThreadID);
				topost.setAuthorName("");
				topost.setPublishDate("");
				topost.setViewCount(0);
				ActivityJumpControl.getInstance(ImagePagerFlowActivity1.this).gotoBBSPostContent("示例论坛", topost);
				popupWindow.dismiss();
			}
		});
		sort_by_reply.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// Before opening the reply screen, fills BaseOAuthManager's static title, forum
				// and link fields; the link is built from the thread ID.
				BaseOAuthManager.title = mThreadTitle ;
				BaseOAuthManager.forum = "";
				BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_"+ mThreadID +"_1.html";
				
				ActivityJumpControl.getInstance(ImagePagerFlowActivity1.this).gotoBBSReply(mThreadTitle,mThreadID);
				popupWindow.dismiss();
			}
		});
		sort_by_share.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				BaseOAuthManager.title = mThreadTitle ;
				BaseOAuthManager.forum = "";
				BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_"+ mThreadID +"_1.html";
				ActivityJumpControl.getInstance(ImagePagerFlowActivity1.this).gotoShareContentActivity();
				popupWindow.dismiss();
			}
		});
		sort_by_collect.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {			 
			    // Loads the stored collection into collect, and writes it back only when addItem
			    // reports that the post was added.
			    BBSLocalCollect collect = new BBSLocalCollect();
				LocalObjectFactory factory = LocalObjectFactory.getInstance(ImagePagerFlowActivity1.this, collect);
			    factory.instantiateInner();
			    if (collect.addItem(mPostDetail)){
				    factory.storeObject();
			    }		
			 
				new AlertDialog.Builder(ImagePagerFlowActivity1.this)
				.setTitle(R.string.alert_operation)
				.setMessage("加入收藏成功")
				.setPositiveButton(R.string.alert_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						}).show();
				popupWindow.dismiss();
				
			}
		});
		sort_by_download.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// With no images loaded there is nothing to save, so the menu just closes.
				if (list == null){
					 popupWindow.dismiss();
					 return;
				}
				if (list.size()  <=0 ){
					 popupWindow.dismiss();
					 return;
				}
				String url  = list.get(mCurrentIndex).getImageURL();
				// The image is read from the loader's disk cache. If the current page has not been
				// cached yet, path stays "" and the failure toast is shown.
				File file = imageLoader.getDiscCache().get(url);
				String path = "";
				if (file != null && file.exists()){
					FileInputStream fin = null;
					try{
						fin = new FileInputStream(file);
						// available() is taken as the file length. The whole file is read into
						// memory, decoded, and re-encoded as JPEG under the URL's last path
						// segment.
						int length = fin.available();
						if (length <=0)
							path = "";
						else{
							//创建字节数组  
							byte[] buffer = new byte[length];
							//将文件中的数据读到字节数组中  
							fin.read(buffer);
							ByteArrayInputStream is = new ByteArrayInputStream(buffer);
							Bitmap image = BitmapFactory.decodeStream(is);
							String fileName = convertUrlToFileName(url);
							path = saveBitmap2(image,fileName);
							image.recycle();
						}
					}catch (Exception e) {
						path = "";
						e.printStackTrace();
					}finally {
						if (fin != null) {
							try {
								fin.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				// An empty path covers every failure here: not cached, zero length, an exception,
				// or a failed compress.
				if (path.equals("")){
					Toast toast = Toast.makeText(ImagePagerFlowActivity1.this, "图片保存失败！请重试！", 3000);				
				    toast.show();
				}else{
					Toast toast = Toast.makeText(ImagePagerFlowActivity1.this, "图片成功保存于:"+path, 3000);				
				    toast.show();
				}

				popupWindow.dismiss();
			}
		});
		
		// Outside-touchable is paired with a background drawable; without a background, older
		// PopupWindow versions do not dismiss on outside taps.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.topmenubg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

	}
	

	/**
	 * Returns the text after the last '/'. For example, ".../img/a.jpg" gives "a.jpg", and a URL
	 * ending in '/' or a null URL gives "". A URL with no slash fails the check below and also
	 * returns "".
	 */
	private String convertUrlToFileName(String url) {

		String fileName = "";
		if (url == null) {
			return fileName;
		}

		int indexA = url.lastIndexOf("/");
		int indexB = url.length();
		if (indexA == -1 || indexB == -1) {
			return fileName;
		}
		fileName = url.substring(indexA + 1, indexB);

		return fileName;
	}

    
	@SuppressLint("SdCardPath")
	private String saveBitmap2(Bitmap bitmap, String picName) {
		File f = null;
		f = new File("/sdcard/gallador/", picName);
		String path = f.getPath();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
				return "";
			fOut.flush();
			fOut.close();
			bitmap.recycle();
			return path;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// The stream is also closed on the early return after a failed compress.
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Inflates a new page view for each position without recycling, and removes it again in
	 * destroyItem.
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
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// The spinner is visible while the image loads and is hidden when loading completes or
			// fails.
			imageLoader.displayImage(images.get(position).getImageURL(),
					imageView, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object returned by instantiateItem is its layout view, so a view matches
			// when it equals the object.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same two paths as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromPost){
				PostItemDetail topost = new PostItemDetail();
				topost.setTitle(mThreadTitle);
				topost.setPostID(mThreadID);
				topost.setAuthorName("");
				topost.setPublishDate("");
				topost.setViewCount(0);
				ActivityJumpControl.getInstance(ImagePagerFlowActivity1.this).gotoBBSPostContent("示例论坛", topost);
				finish();
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {	
	     ActivityJumpControl.getInstance(this).popActivity(this);	
		// The loader's memory cache is cleared when the screen closes; the disk cache stays.
		imageLoader.clearMemoryCache();
		super.onDestroy();
		System.gc();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// getShareStatus is checked for two share targets, true and false. Status 1 shows a
		// success toast, 2 a failure toast, and any other value nothing. clearShare runs after
		// both checks.
		int shareStatus = ShareFacade.getShareStatus(true);
		switch (shareStatus) {
		case 1:
			Toast toast = Toast.makeText(this, "新浪微博分享成功"
					, Toast.LENGTH_SHORT);
			toast.show();
			break;
			
		case 2:
			Toast toast2 = Toast.makeText(this, "新浪微博分享失败"
					, Toast.LENGTH_SHORT);
			toast2.show();
			break;
		default:
			break;
		}
		int shareStatusOther = ShareFacade.getShareStatus(false);
		switch (shareStatusOther) {
		case 1:
			Toast toast = Toast.makeText(this, "腾讯微博分享成功"
					, Toast.LENGTH_SHORT);
			toast.show();
			break;
			
		case 2:
			Toast toast2 = Toast.makeText(this, "腾讯微博分享失败"
					, Toast.LENGTH_SHORT);
			toast2.show();
			break;
		default:
			break;
		}
		
		ShareFacade.clearShare();
	}

}
