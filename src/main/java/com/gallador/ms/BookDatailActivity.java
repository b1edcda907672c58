/*
 * Shows one book's details. onCreate reads the book ID and name from the launching Intent, wires
 * the catalog, comment and collect buttons, and requests the detail through bookController.
 * Replies come back to execute, which fills the text views and then either asks
 * imageLoadController for the cover or falls back to a bundled default image. The collect button
 * becomes clickable only after a cover bitmap has been set on the detail. The options menu is
 * handed to a BookCommonMenu, and the activity registers with ActivityJumpControl on create and
 * unregisters on destroy.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BookCommonMenu;
import com.gallador.assistant.BottomTool;
import com.gallador.control.BookController;
import com.gallador.control.ImageLoadController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.local.BookLocalCollect;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.model.bookEntity.BookDetail;

public class BookDatailActivity extends BaseStateActivity {

	/**
	 * Starts as a placeholder holding only bookID; the GetBookDetail reply replaces it, and the
	 * cover reply then sets its bitmap.
	 */
	private BookDetail mDetail = null;

	private TextView mTitle = null;

	private ImageView mCover = null;

	private TextView mBookTitle = null;

	private TextView mAuthor = null;

	private TextView mClick = null;

	private TextView mScore = null;

	private TextView mCommon = null;
	
	private TextView mCollect = null;

	private TextView mInfo = null;
	
	private ProgressBar mProgress = null;
	
	private View mInfoView = null;
	
	private View mBottomBar = null;
	
	protected BottomTool mBottomTool = null;
	
	private Button mCatalogButton = null;
	
	private Button mCommonButton = null;
	
	private Button mCollectButton = null;
	
	BookController bookController = null;
	
	ImageLoadController imageLoadController;
	
	/**
	 * Both this and bookName come from the launching Intent: bookID falls back to 0 when the extra
	 * is absent, and bookName becomes null if its extra is missing, overwriting the empty default.
	 */
	private int bookID = 0;
	
	private String bookName = "";

	private BookCommonMenu mMenu = null;
	
	private AlertProgressDialog showProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and the title layout is
		// installed right after it; requesting the feature after the content is set makes the
		// window reject it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ui_book_detail);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		this.setTitle("");
		// Registers with the shared jump controller, which onDestroy undoes with popActivity, and
		// calls cancelAllThread before this screen sends its own requests.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		Intent intent = this.getIntent();
		bookID = intent.getIntExtra("bookID", 0);
		bookName = intent.getStringExtra("bookName");
		mDetail = new BookDetail(bookID);
		mInfoView = this.findViewById(R.id.bookInfoDetail);
		mTitle = (TextView)this.findViewById(R.id.txTitleCaption);		
		mCover = (ImageView)mInfoView.findViewById(R.id.book_cover_image);
		mBookTitle = (TextView)mInfoView.findViewById(R.id.bookName);
		mAuthor = (TextView)mInfoView.findViewById(R.id.bookAuthor);
		mClick = (TextView)mInfoView.findViewById(R.id.bookClickCount);
		mScore = (TextView)mInfoView.findViewById(R.id.bookNumberCount);
		mCommon = (TextView)mInfoView.findViewById(R.id.bookCommonCount);
		mCollect = (TextView)mInfoView.findViewById(R.id.bookCollectCount);
		mProgress = (ProgressBar)mInfoView.findViewById(R.id.book_cover_loading);
		mInfo = (TextView)this.findViewById(R.id.bookInfoContent);
		mBottomBar = this.findViewById(R.id.book_info_bottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomBar, 3);
		mCatalogButton = (Button)findViewById(R.id.bookCatalogButton);
		mCommonButton = (Button)findViewById(R.id.bookCommonButton);
		mCollectButton = (Button)findViewById(R.id.bookCollectButton);
		mCatalogButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(BookDatailActivity.this).gotoBookCatalog(bookName, bookID);
				
			}
		});
		mCommonButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(BookDatailActivity.this).gotoBookCommonList(bookName, bookID, 0);
				
			}
		});
		// Setting this listener marks the button clickable, so the setClickable(false) that
		// follows is what holds it disabled until a cover is in place.
		mCollectButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// A fresh collection object gets instantiateInner from the factory before the
				// detail is added; the factory stores it only when addItem returns true, while the
				// confirmation dialog is shown in both cases.
				BookLocalCollect object = new BookLocalCollect();
				LocalObjectFactory factory = LocalObjectFactory
						.getInstance(BookDatailActivity.this, object);
				factory.instantiateInner();
				if(object.addItem(mDetail))
				{
					factory.storeObject();
				}
				new AlertDialog.Builder(BookDatailActivity.this)
				.setTitle(R.string.alert_operation)
				.setMessage("加入收藏成功")
				.setPositiveButton(
						R.string.alert_confirm,
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}

						}).show();
				
			}
		});
		// Collecting is enabled once the book detail and its cover are loaded
		this.mCollectButton.setClickable(false);
		this.mMenu = new BookCommonMenu(this, this.bookName, this.bookID, 0); 
		bookController = new BookController();
		this.initContreller(bookController);
		this.getController().setCommandListener(this);
		this.showProgress = new AlertProgressDialog(this);
		// The detail request goes out before imageLoadController is assigned below; the cover
		// request is sent only from the detail reply, which therefore has to arrive after onCreate
		// has finished.
		sendControlEnum(bookID, true);	
		imageLoadController = new ImageLoadController();
		this.initContreller(imageLoadController);
		this.getController().setCommandListener(this);
	}
	
	
	/**
	 * Packs bookID into a Bundle and asks bookController for GetBookDetail with this activity as
	 * reply target; the optional progress dialog is dismissed by execute once a non-null detail
	 * arrives.
	 */
	private void sendControlEnum(int bookID, boolean isShowPregress)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("bookID", bookID);
		bookController.sendRequest(EnumMessageID.GetBookDetail, bundle, this);
		if(isShowPregress)
			showProgress.showProgress();
	}
	
	/**
	 * Requests an image by URL; execute treats a GetImage reply as this book's cover only when its
	 * operation value equals 150, the value the detail branch passes here.
	 */
	private void sendGetImageEnum(String mUrl, int operation, boolean isShowPregress)
	{
		Bundle data = new Bundle();
		data.putString("url", mUrl);
		data.putInt("operation", operation);
		imageLoadController.sendRequest(EnumMessageID.GetImage, data, this);
	}
	
	
	/**
	 * Handles replies to both controllers' requests; setCancel is called on the progress dialog
	 * for every reply before dispatching on reqId.
	 */
	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		switch(reqId)
		{
		case EnumMessageID.GetBookDetail_BACK:
			this.mDetail = (BookDetail)data.getSerializable("book");
			// A null book leaves every view untouched and the progress dialog still up.
			if(this.mDetail != null)
			{

				this.mTitle.setText(this.mDetail.getBookName());				
				this.mBookTitle.setText(this.mDetail.getBookName());
				this.mAuthor.setText(this.mDetail.getAuthorName());
				this.mClick.setText(this.mDetail.getViewCount() + "");
				this.mScore.setText(this.mDetail.getScore() + "");
				this.mCommon.setText(this.mDetail.getCommentNum() + "");
				this.mCollect.setText(this.mDetail.getCollectNum() + "");
				this.mInfo.setText(this.mDetail.getBookIntro());
				// The cover is downloaded only when the photo preference is on and a URL exists;
				// otherwise the bundled default cover is shown at once and collecting is enabled
				// without a second request.
				boolean isImage = SharedPreferencesUtil.getPref(this).getPhotoPreference(this);
				if(isImage && this.mDetail.getBookCoverUrl() != null)
				{
					this.sendGetImageEnum(this.mDetail.getBookCoverUrl(), 150, false);
				}
				else{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_default_cover);
					this.mDetail.setBookCover(bitmap);
					this.mProgress.setVisibility(View.GONE);
					this.mCover.setVisibility(View.VISIBLE);
					this.mCover.setImageBitmap(this.mDetail.getBookCover());
					this.mCollectButton.setClickable(true);
				}
				showProgress.dismissProgress();
			}
			break;

		case EnumMessageID.GetImage_BACK:
			int mOperation = data.getInt("operation");
			// Any GetImage reply whose operation is not 150 is ignored.
			if(mOperation == 150){
				ImageEntity image = (ImageEntity)data.getSerializable("image");
				Bitmap tmp;
				// A null image entity leaves the spinner showing and the collect button disabled.
				if(image != null)
				{
					if(image.getBitmapBytes() != null)
					{
						// Decoding falls back to the default cover both when it throws and when
						// BitmapFactory returns null for unreadable bytes; a truncated download,
						// for example, yields the default cover, which is then scaled to 114 by
						// 147 like a real one.
						try{
							tmp = BitmapFactory.decodeByteArray(image.getBitmapBytes(), 0, image.getBitmapBytes().length);
						}
						catch(Exception e)
						{
							tmp = BitmapFactory.decodeResource(getResources(), R.drawable.book_default_cover);
						}
						if(tmp == null)
						{
							tmp = BitmapFactory.decodeResource(getResources(), R.drawable.book_default_cover);
						}
						tmp = Bitmap.createScaledBitmap(tmp, 114, 147,false);
					}
					else {
						// Missing bytes give the default cover at its own size, without the 114 by
						// 147 scaling.
						tmp = BitmapFactory.decodeResource(getResources(), R.drawable.book_default_cover);
					}
					this.mDetail.setBookCover(tmp);
					this.mProgress.setVisibility(View.GONE);
					this.mCover.setVisibility(View.VISIBLE);
					this.mCover.setImageBitmap(this.mDetail.getBookCover());
					this.mCollectButton.setClickable(true);

				}
			}
			break;
		}
		
	}


	/**
	 * Both menu callbacks hand off to the BookCommonMenu built in onCreate with this book's name
	 * and ID.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mMenu.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mMenu.onOptionsItemSelected(item);
	}


	/**
	 * Leaves the jump controller's stack before the framework teardown, then asks for a garbage
	 * collection, which the VM may ignore.
	 */
	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
	

}
