/*
 * Shows one chapter of a book as HTML text: each onResume sends a GetBookCcontent request for
 * mChapterID through BookController, and execute renders the reply, scrolls to the top and records
 * the chapter id and title it got back. The previous and next buttons request the neighbouring
 * chapter ids taken from the last loaded result. A double tap on the text switches full-screen
 * reading, animating the top and bottom bars out or in. The top right button opens a bookmark-name
 * dialog, or the login screen when there is no user, and confirming it sends a GetBookAddMark
 * request whose reply execute shows in an alert. A chapter reply whose result is false passes that
 * result to the content info screen instead.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BookCommonMenu;
import com.gallador.control.BookController;
import com.gallador.control.UserManager;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.bookEntity.AddToBookmark;
import com.gallador.model.bookEntity.BookContentResult;
import com.gallador.model.userEntity.User;

public class BookContentActivity extends BaseStateActivity {

	/**
	 * True while full-screen reading is on; only the double-tap handler changes it.
	 */
	private boolean mIsFull = false;

	private View mTop = null;
	private TextView mTitle = null;
	private Button mTopRight = null;
	private Animation mTopIn = null;
	private Animation mTopOut = null;
	private Animation mBottomIn = null;
	private Animation mBottomOut = null;
	private TextView mContentPage = null;
	private BookContentResult mBookContent = null;
	private View mBottomTool = null;
	protected ImageView mPreChapter = null;
	protected ImageView mNextChapter = null;
	private ScrollView mScroller;
	private AddToBookmark mMark = null;

	/**
	 * Time in milliseconds of the first tap of a possible double tap, or 0 when no first tap is
	 * pending.
	 */
	private long mFirstTime = 0;
	private BookCommonMenu mMenu = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_book_content);
		// Pushed here and popped in onDestroy, so the two calls stay paired for the life of this
		// activity.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mTop = findViewById(R.id.book_content_top);
		mTitle = (TextView) mTop.findViewById(R.id.txTitleCaption);
		mTopRight = (Button)findViewById(R.id.txTitleRightButton);
		mTopRight.setText(R.string.title_book_Content_mark);
		mTopRight.setVisibility(View.VISIBLE);
		mBottomTool = findViewById(R.id.book_content_bottom);
		mTopIn = AnimationUtils.loadAnimation(this, R.anim.layout_top_in);
		mTopOut = AnimationUtils.loadAnimation(this, R.anim.layout_top_out);
		mBottomIn = AnimationUtils.loadAnimation(this, R.anim.layout_bottom_in);
		mBottomOut = AnimationUtils
				.loadAnimation(this, R.anim.layout_bottom_out);
		mScroller = (ScrollView) findViewById(R.id.bookContentScroller);
		mContentPage = (TextView) findViewById(R.id.book_content_view);
		mPreChapter = (ImageView) mBottomTool.findViewById(R.id.preChapterButton);
		mNextChapter = (ImageView) mBottomTool.findViewById(R.id.nextChapterButton);
		UserManager um = UserManager.getUserManager(this);
		User user = um.getUser();
		// An empty token is used when nobody is logged in, so requests always carry a string in
		// userToken.
		token ="";
		if(user != null)
		{
			token = user.getUserTokenEncode();
		}
		Intent intent = this.getIntent();
		mBookName = intent.getStringExtra("title");
		// Missing extras default to 0 for the book and chapter ids.
		mBookID = intent.getIntExtra("bookID", 0);
		mChapterID = intent.getIntExtra("chapterID", 0);
		mPreChapter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A previous id of 0 means there is no earlier chapter; 0 is also used before any
				// content has loaded, so taps do nothing then.
				int preID = mBookContent != null ? mBookContent.getPreID() : 0;
				if(preID != 0)
				{
					// Only the chapter id of the new object is read, and it is passed to
					// sendControlEnum.
					BookContentResult book = mBookContent.getNewObject();
					book.setChapterID(preID);
					sendControlEnum(book.getChapterID(), true);
				}
			}
		});
		mNextChapter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the previous button: a next id of 0, or no loaded content, makes
				// the tap do nothing.
				int nextID = mBookContent != null ? mBookContent.getNextID() : 0;
				if(nextID != 0)
				{
					BookContentResult book = mBookContent.getNewObject();
					book.setChapterID(nextID);
					sendControlEnum(book.getChapterID(), true);
				}
				
			}
		});
		
		// Double tap within one second toggles full screen reading
		mContentPage.setOnClickListener(new OnClickListener() {
			  @Override
			    public void onClick(View v) {
			        // Example: a tap at t=5000 stores 5000. A second tap at 5800 is within 1000
			        // ms, so it resets the timer to 0 and toggles the mode. A second tap at 6500
			        // is too late, so it only restarts the window at 6500.
			        if (mFirstTime == 0){  
			                mFirstTime = System.currentTimeMillis();  
			            } else{  
			                if (System.currentTimeMillis() - mFirstTime > 1000){  
			                	mFirstTime = System.currentTimeMillis(); 
			                } else{  
			                	mFirstTime = 0;
			    				if (!mIsFull) {
			    					// The fullscreen flag is added first. The bars are only
			    					// animated here, and the out-animation listeners set them to
			    					// GONE when the animations end.
			    					BookContentActivity.this.getWindow().addFlags(
			    							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			    					mIsFull = true;
			    					mTop.startAnimation(mTopOut);
			    					mBottomTool.startAnimation(mBottomOut);
			    				} else {
			    					// Visibility has to be restored before the in-animations
			    					// start, because the out listeners left both bars GONE.
			    					mTop.setVisibility(View.VISIBLE);
			    					mBottomTool.setVisibility(View.VISIBLE);
			    					mTop.startAnimation(mTopIn);
			    					mBottomTool.startAnimation(mBottomIn);
			    					BookContentActivity.this.getWindow().clearFlags(
			    							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			    					mIsFull = false;
			    				}
			                }
			            }  
			    }
		});
		
		mTopRight.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserManager um = UserManager.getUserManager(BookContentActivity.this);
				User user = um.getUser();
				// Bookmarks need a logged-in user, so without one the tap goes to login instead of
				// opening the dialog.
				if(user == null)
				{
					ActivityJumpControl.getInstance(BookContentActivity.this).gotoUserLogin();
				}
				else
				{
					// The dialog is prefilled with the title of the last loaded chapter, which is
					// null until a chapter has loaded.
					TextInputDialog dialog = new TextInputDialog(BookContentActivity.this, R.style.myDialogTheme, mChapterName);
					dialog.show();
				}
			}

		});
		
		// Hides the top bar once its slide-out finishes, so the bar does not stay on screen after
		// the animation.
		mTopOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTop.setVisibility(View.GONE);
			}
		});
		
		// Does the same for the bottom toolbar at the end of its slide-out.
		mBottomOut.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mBottomTool.setVisibility(View.GONE);
			}
		});
		
		// The menu gets the chapter id from the intent; chapters loaded later do not update it.
		mMenu = new BookCommonMenu(this, mBookName, mBookID, mChapterID);
		bookController = new BookController();
		this.initContreller(bookController);
		this.getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UserManager um = UserManager.getUserManager(this);
		User user = um.getUser();
		token ="";
		if(user != null)
		{
			token = user.getUserTokenEncode();
		}
		// Reloads on every resume, including the first start. Because execute keeps mChapterID set
		// to the last loaded chapter, returning to this screen shows that chapter again.
		sendControlEnum(mChapterID, true);
	}

	private AlertProgressDialog showProgress;
	BookController bookController = null;
	private int mBookID;
	private int mChapterID;
	private String mBookName;
	private String token;
	
	/**
	 * Sends the chapter request with the current token. The reply comes back to execute as
	 * GetBookCcontent_BACK.
	 */
	private void sendControlEnum(int chapterID, boolean isShowPregress) {
		Bundle bundle = new Bundle();
		bundle.putInt("chapterID", chapterID);
		bundle.putString("userToken", token);
		this.bookController.sendRequest(EnumMessageID.GetBookCcontent, bundle,
				this);
		if(isShowPregress)
		{
			this.showProgress.showProgress();
		}
	}
	
	/**
	 * Sends the bookmark as a serializable extra. The reply comes back to execute as
	 * GetBookAddMark_BACK.
	 */
	private void sendMarkEnum(AddToBookmark mMark) 
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookmark", mMark);
		this.bookController.sendRequest(EnumMessageID.GetBookAddMark, bundle,
				this);
	}

	private String mChapterName;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// For request code 1, result 0 closes this reader. Result 1 reloads the current chapter
		// after a successful subscription.
		if (requestCode == 1) {
			if (resultCode == 0) {
				this.finish();
			} else if (resultCode == 1) {
                //订阅成功后重新刷新界面
				sendControlEnum(mBookContent.getChapterID(), true);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		this.showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetBookCcontent_BACK:
			// If the reply has no content, nothing on screen changes; the progress dialog is still
			// dismissed below.
			this.mBookContent = (BookContentResult) data.getSerializable("content");
			if(this.mBookContent != null)
			{
				if(this.mBookContent.getResult())
				{
					// Keeping the id of the chapter actually returned makes later resumes reload
					// the chapter reached through the previous and next buttons.
					this.mChapterID = this.mBookContent.getChapterID();
					this.mChapterName = this.mBookContent.getTitle();
					mTitle.setText(this.mChapterName);
					mContentPage.setText(Html.fromHtml(this.mBookContent.getMessage()));
					// Each newly loaded chapter starts reading from the top.
					this.mScroller.scrollTo(0, 0);
				}
				else
				{
					// A false result means the chapter text was not delivered, so the result is
					// handed to the content info screen together with the book name and id.
					ActivityJumpControl.getInstance(this).gotoBookContentInfo(this.mBookName, this.mBookID, this.mBookContent);
				}
			}
			this.showProgress.dismissProgress();
			break;
			
		case EnumMessageID.GetBookAddMark_BACK:
			AddToBookmark mBookMark = (AddToBookmark) data.getSerializable("bookmark");
			// A success and a failure both show the server message in the same alert; a null reply
			// shows nothing.
			if(mBookMark != null && mBookMark.getResult())
			{
				new AlertDialog.Builder(BookContentActivity.this)
				.setTitle(R.string.alert_operation)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(mBookMark.getMessage())
				.setPositiveButton(R.string.alert_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
			else if(mBookMark != null)
			{
				new AlertDialog.Builder(BookContentActivity.this)
				.setTitle(R.string.alert_operation)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(mBookMark.getMessage())
				.setPositiveButton(R.string.alert_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mMenu.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mMenu.onOptionsItemSelected(item);
	}
	
	/**
	 * Asks for a bookmark name. Confirming builds an AddToBookmark from the user's token, the
	 * typed name and the current book and chapter ids, then sends it.
	 */
	public class TextInputDialog extends Dialog {
		private EditText mEdit = null;
		private String mDefault = null;
		private Button buttonYes, buttonNo;

		public TextInputDialog(Context context, int theme, String defaultString) {
			super(context, theme);
			setContentView(R.layout.dialog_text_input);
			mDefault = defaultString;
			setTitle("书签名称输入");
			mEdit = (EditText) this.findViewById(R.id.dialog_input);
			mEdit.setText(mDefault);
			buttonYes = (Button) this.findViewById(R.id.dialog_confirm);
			buttonNo = (Button) this.findViewById(R.id.dialog_input_cancel);

			buttonYes.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					// The dialog is dismissed first, and then the typed text replaces the default
					// so that getText returns it.
					mDefault = mEdit.getText().toString();
					UserManager um = UserManager.getUserManager(BookContentActivity.this);
					User user = um.getUser();
					// The user is looked up again at confirm time, and the raw getUserToken is
					// used here rather than the encoded token field.
					mMark = new AddToBookmark(user.getUserToken(), mDefault, mBookID, mChapterID);
					sendMarkEnum(mMark);
				}
			});
			
			buttonNo.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		/**
		 * Returns the confirmed name, or the starting chapter title if confirm was never pressed.
		 */
		public String getText() {
			return mDefault;
		}
	}
}
