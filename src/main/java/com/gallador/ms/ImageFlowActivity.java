/*
 * Shows the images of one forum thread as a swipeable gallery, with a caption and an "n/total"
 * counter for the selected image. The list is filled in one of two ways. When opened from a post,
 * it is built locally from the serialized post detail. Otherwise a GetImageFlow request is sent
 * through the BBSPostController, and its reply is handled in execute. Both paths fill list and
 * mCurrentIndex, then call loadGallery. The save and download actions decode the locally cached
 * copy of the selected image and write it as a JPEG under /sdcard/gallador/.
 */
package com.gallador.ms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.ImageFlowAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.image.RemoteImageView;
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.ImageFlowList;
import com.gallador.model.bbsEntity.ImageFlowListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostsContentEntity;
import com.gallador.share.view.BaseOAuthManager;
import com.gallador.view.MyGallery1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 图片浏览画廊
 * mThreadID : 该贴子的ID 用于查询贴子信息
 * mThreadTitle:该贴子的标题
 * mPostDetail : 当从帖子列表点击帖子进入此界面时 帖子的详细信息。
 * list : 该贴子下的图片列表 ，该图片列表只有当获取了帖子详细信息后 图片信息才会出来。
 * mCurrentImageUrl : 当从帖子列表点击帖子进入此界面时进入图片界面显示的当前图片的 url.
 * mCurrentIndex:当从帖子列表点击帖子进入此界面时进入此界面时，当前的Index
 * 
 ***/
public class ImageFlowActivity extends BaseStateActivity implements
		OnClickListener {
	/**
	 * Caption of the currently selected image; it starts as the thread title until the gallery
	 * loads.
	 */
	private TextView mTitle;
	private TextView mTitleHeader;
	/**
	 * Shows the position of the selected image as "n/total".
	 */
	private TextView mPage;
	private String mThreadTitle;
	private String mCurrentImageUrl;
	private PostItemDetail mPostDetail;
	private MyGallery1 myGallery;
	private int mThreadID;
	/**
	 * Gallery position selected when the gallery first loads; execute resets it to 0 on each
	 * network reply.
	 */
	private int mCurrentIndex = 0;
	private ImageFlowAdapter mGalleryAdapter;
	private Button btnBack;
	private Button btnPostReply;
	private ImageView btnPopupWindow;
	private PopupWindow popupWindow;
	/**
	 * Stays null until loadImageFromPost or execute builds it, which is why the save and download
	 * handlers check for null.
	 */
	ArrayList<ImageFlowListItem> list;
	private AlertProgressDialog showProgress;
	BBSPostController bbsController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_image_flow);
		// The activity is pushed onto the ActivityJumpControl stack here and popped again in
		// onDestroy.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		Intent i = getIntent();
		boolean isFromPost = i.getBooleanExtra("FromPost", false);
		// This branch expects the "postItemDetail" extra to be present, because its post ID and
		// title are read straight away.
		if (isFromPost == true) { // 当从帖子列表进入时，从帖子详细信息中传过来
			mPostDetail = (PostItemDetail) i.getSerializableExtra("postItemDetail");
			mCurrentImageUrl = i.getStringExtra("currentImageUrl");
			mThreadID = mPostDetail.getPostID();
			mThreadTitle = mPostDetail.getTitle();
		} else {
			mThreadID = i.getIntExtra("ThreadID", 0);
			mThreadTitle = i.getStringExtra("title");
			// A minimal detail holding only the title and ID is built so that the collect action
			// still has an object to store.
			mPostDetail = new PostItemDetail();
			mPostDetail.setTitle(mThreadTitle);
			mPostDetail.setPostID(mThreadID);
		}

		btnBack = (Button) this.findViewById(R.id.articlecommentreturnbt);
		btnBack.setOnClickListener(this);
		
		btnPopupWindow = (ImageView) this.findViewById(R.id.btn_action);
		btnPopupWindow.setOnClickListener(this);
		
		
		btnPostReply = (Button) this.findViewById(R.id.btn_postreply);
		btnPostReply.setOnClickListener(this);
		
		myGallery = (MyGallery1) findViewById(R.id.gy_image);

		mTitleHeader = (TextView) this.findViewById(R.id.tv_title_header);
		mTitleHeader.setText(mThreadTitle);

		mTitle = (TextView) this.findViewById(R.id.tv_title);
		mTitle.setText(mThreadTitle);
		mTitleHeader = (TextView) this.findViewById(R.id.tv_title_header);
		mPage = (TextView) this.findViewById(R.id.tv_title_page);
		bbsController = new BBSPostController();
		// The controller and its command listener are registered before the request is sent, so
		// the reply can reach execute.
		initContreller(bbsController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		// The post path needs no network request, because the image URLs are already in the post
		// content.
		if (isFromPost == true) { // 当从帖子列表进入时
			loadImageFromPost();
		} else {
			sendControlEnum(mThreadID, true);
		}
	}

	/*** 通过帖子获取信息并且加载图片 **/
	private void loadImageFromPost() {
		// On an early return, list stays null and the gallery is never loaded.
		if (mPostDetail == null) {
			return;
		}
		List<PostsContentEntity> postContent = mPostDetail.getConList();
		if (postContent == null) {
			return;
		}
		list = new ArrayList<ImageFlowListItem>();
		int count = postContent.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				PostsContentEntity item = postContent.get(i);
				// Content entries with a null or empty image are skipped; they are text-only parts
				// of the post.
				if (item.getImage() == null || item.getImage().equals("")) {
					continue;
				}
				ImageFlowListItem listitem = new ImageFlowListItem();
				String imageUrl = item.getImage();
				listitem.setImageURL(imageUrl);
				if (item.getTxt() == null) {
					listitem.setImageDesc("");
				} else {
					listitem.setImageDesc(item.getTxt());
				}
				listitem.setImageThreadID(mThreadID);
				list.add(listitem);
				// Indexes are taken from the filtered list, not from the content. For content
				// [text, imgA, text, imgB] with the current URL imgB, the list is [A, B] and
				// mCurrentIndex becomes 1. If the URL appears more than once, the last match wins;
				// if there is no match, the index stays at its previous value.
				if (imageUrl.equals(mCurrentImageUrl)) {
					mCurrentIndex = list.size() - 1;
				}
			}
			// 帖子中没有图片时不加载画廊
			if (!list.isEmpty()) {
				loadGallery();
			}
		}
	}

	/**
	 * 获取图片流发送控制器
	 * @param id 帖子的ID
	 * @param isShowPregress 未使用
	 */
	private void sendControlEnum(int id, boolean isShowPregress) {
		Bundle b = new Bundle();
		b.putInt("ThreadID", id);
		// The reply arrives asynchronously in execute as GetImageFlow_BACK.
		bbsController.sendRequest(EnumMessageID.GetImageFlow, b, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.articlecommentreturnbt: // 关闭页面
			this.finish();
			break;
		case R.id.btn_postreply:// 去回帖界面
			ActivityJumpControl.getInstance(this).gotoBBSReply(mThreadTitle, mThreadID);
			break;
		case R.id.iv_save: {
			// The position is bounds-checked because the gallery may report no selection (a
			// negative value) before the list exists.
			int position = myGallery.getSelectedItemPosition();
			if (list == null || position < 0 || position >= list.size()) {
				return;
			}
			String mDownLoadUrl = list.get(position).getImageURL();
			// The filename is the text after the last '/': ".../img/b.jpg" gives "b.jpg". With no
			// '/', lastIndexOf returns -1 and the whole URL is used.
			String filename = mDownLoadUrl.substring(mDownLoadUrl.lastIndexOf('/') + 1);
			Bitmap bitmap = this.getfromSdCard(mDownLoadUrl);
			// A null bitmap means the image is not in the local cache or could not be decoded; the
			// handler then returns without a message.
			if (bitmap == null) {
				return;
			}
			String savePath = saveBitmap2(bitmap, filename);
			// saveBitmap2 signals every failure with an empty string rather than an exception.
			if (savePath.equals("")) {
				Toast.makeText(ImageFlowActivity.this, "图片保存失败！请重试！",3000).show();
			} else {
				Toast.makeText(ImageFlowActivity.this, "图片成功保存于:"+ savePath, 3000).show();	
			}
			break;
		}
		case R.id.btn_action:// 显示PoPWindow
			// The popup is built once and reused on later clicks; an existing one is dismissed
			// before being shown again under the button.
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

	
	/***
	 * 保存bitmap到SD 卡,无需views  
	 * ***/
	@SuppressLint("SdCardPath") private String saveBitmap2(Bitmap bitmap,String filmName) {

		// The gallador directory is not created here; if it is missing, opening the stream fails and
		// "" is returned.
		File file = new File("/sdcard/gallador/",filmName);
		// The finally block closes the stream on every path. After a successful write the stream
		// has already been closed once.
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			// The image is written as a JPEG at quality 100. The bitmap is recycled only after a
			// successful write, so the caller must not draw it afterwards.
			if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)){
				outStream.flush();
				outStream.close();
				bitmap.recycle();
				return file.getPath();
			}else{
				// When compress returns false, "" is returned and the bitmap is left unrecycled.
				return "";
			}	
				
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/*** 从SD卡获得图片 **/
	public Bitmap getfromSdCard(String mUrl) {
		// The bitmap stays null when the cache path is empty or decoding runs out of memory; the
		// out-of-memory error is swallowed.
		Bitmap bitmap = null;
		RemoteImageView rv = new RemoteImageView(this);
		String path = rv.getImagePath(mUrl);
		if (!path.equals("")) {
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
			}
		}
		return bitmap;
	}

	@Override
	public void execute(int nID, Bundle b) {
		super.execute(nID, b);
		// The progress dialog is cancelled for every message, but it is dismissed only after a
		// successful image-flow reply.
		showProgress.setCancel();
		switch (nID) {
		case EnumMessageID.GetImageFlow_BACK:
			ResultWithMessage r = (ResultWithMessage) b.getSerializable("result");
			// On a false result, list and the gallery are left as they were.
			if (r.getResult() == true) {
				ImageFlowList imagelist = (ImageFlowList) b.getSerializable("imageflow");
				mTitleHeader.setText(imagelist.getTitle());
				list = new ArrayList<ImageFlowListItem>();
				// When the returned list is empty, list stays a new empty ArrayList and
				// loadGallery is skipped, because loadGallery indexes the first element.
				if(imagelist.getTopImagePostOfHomepageList().size()>0){
					list= imagelist.getTopImagePostOfHomepageList();
					mCurrentIndex = 0;
					loadGallery();
				}
				showProgress.dismissProgress();
			}
			break;
		}
	}

	/*** 加载画廊 ***/
	private void loadGallery() {
		// The caller must ensure that list is non-empty and that mCurrentIndex lies inside it,
		// because both are read directly below.
		mGalleryAdapter = new ImageFlowAdapter(this);
		mGalleryAdapter.setList(list);
		myGallery.setFadingEdgeLength(0);
		myGallery.setAdapter(mGalleryAdapter);
		myGallery.setSelection(mCurrentIndex, true);
		mTitle.setText(list.get(0).getImageDesc());
		mTitle.setText(list.get(mCurrentIndex).getImageDesc());
		// The counter is 1-based: an index of 1 in a three-image list shows "2/3".
		mPage.setText(new StringBuilder(String.valueOf(mCurrentIndex + 1))
				.append("/").append(list.size()).toString());
		// The listener keeps the caption and the counter in step as the user swipes; positions map
		// straight into list.
		myGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				mTitle.setText(list.get(position).getImageDesc());
				mPage.setText(new StringBuilder(String.valueOf(position + 1))
						.append("/").append(list.size()).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/*** 初始化弹出窗口 **/
	private void initPopupWindow() {
		final View popupView = getLayoutInflater().inflate(R.layout.popupwindow_imageflow, null, false);
		// The popup is focusable, and together with the background drawable and outside-touch
		// setting below, a tap outside it dismisses it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		View share = popupView.findViewById(R.id.sort_by_share);
		View collect = popupView.findViewById(R.id.sort_by_collect);
		View download = popupView.findViewById(R.id.sort_by_download);

		TextView tvshare = (TextView) share.findViewById(R.id.tvprice);
		TextView tvcollect = (TextView) collect.findViewById(R.id.tvattention);
		TextView tvdownload = (TextView) download.findViewById(R.id.tvdiownload);

		tvshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share target is passed through static fields on BaseOAuthManager, so they
				// are set before the share activity is opened.
				BaseOAuthManager.title = mThreadTitle;
				BaseOAuthManager.forum = "";
				BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_"
						+ mThreadID + "_1.html";
				ActivityJumpControl.getInstance(ImageFlowActivity.this)
						.gotoShareContentActivity();
			}
		});
		tvcollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BBSLocalCollect oBBSLocalCollect = new BBSLocalCollect();
				LocalObjectFactory oLocalObjectFactory = LocalObjectFactory
						.getInstance(ImageFlowActivity.this, oBBSLocalCollect);
				// The item is added to the local collection, and the collection is stored only
				// when addItem returns true; the success dialog is shown in either case.
				oLocalObjectFactory.instantiateInner();
				if (oBBSLocalCollect.addItem(mPostDetail)) { 
					oLocalObjectFactory.storeObject(); 
				}
				new AlertDialog.Builder(ImageFlowActivity.this)
						.setTitle(R.string.alert_operation)
						.setMessage("加入收藏成功")
						.setPositiveButton(R.string.alert_confirm,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			}
		});
		tvdownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This repeats the iv_save steps, but it shows nothing when the image is not
				// cached.
				int position = myGallery.getSelectedItemPosition();
				if (list == null || position < 0 || position >= list.size()) {
					return;
				}
				String mDownLoadUrl = list.get(position).getImageURL();
				String filename = mDownLoadUrl.substring(mDownLoadUrl.lastIndexOf('/') + 1);
				Bitmap bitmap = getfromSdCard(mDownLoadUrl);
				if (bitmap != null) {
					String savePath = saveBitmap2(bitmap, filename);
					if (savePath.equals("")) {
						Toast.makeText(ImageFlowActivity.this, "图片保存失败！请重试！",3000).show();
					} else {
						Toast.makeText(ImageFlowActivity.this, "图片成功保存于:" + savePath, 3000).show();
					}
				}
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.night_top_column_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}
	
	
	@Override
	protected void onDestroy() {
		// This pops the activity pushed in onCreate, before the base class tears down.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc(); 
	}
	
	
}
