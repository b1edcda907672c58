/*
 * Pay screen for a chapter: it formats the user's gold, the chapter price and the whole-book price
 * from intent extras into the book_content_info string. The subscribe title button compares these
 * three numbers to choose which options VipSelectorDialog offers. Those options call subscribeBook
 * with 1 for this chapter or 3 for the whole book, which sends a GetBookVip request. On a
 * successful reply, execute shows a confirmation whose button sets result 1 and finishes.
 * onDestroy sets result 0 while isOK is false.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.control.BookController;
import com.gallador.control.UserManager;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.SubscribeBookChapter;
import com.gallador.model.userEntity.User;

public class BookContentInfoActivity extends BaseStateActivity {
	private int contentGold;
	private int novelGold;
	private String mInfo;
	private TextView mTextView = null;
	private TextView mTitle = null;
	private Button mLeftButton = null;
	private Button mRightButton = null;
	private View mBottomView = null;
	private int mBookID;
	private int mChapterID;
	private int userGold;
	protected BottomTool mBottomTool = null;
	private AlertProgressDialog showProgress;
	private boolean isOK = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// set right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_book_content_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		setTitle("");
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mTitle = (TextView) this.findViewById(R.id.txTitleCaption);
		mLeftButton = (Button) this.findViewById(R.id.txTitleLeftButton);
		mRightButton = (Button)this.findViewById(R.id.txTitleRightButton);
		mLeftButton.setText(R.string.cancel);
		mRightButton.setText(R.string.book_subscribe);
		mLeftButton.setVisibility(View.VISIBLE);
		mRightButton.setVisibility(View.VISIBLE);
		mTextView = (TextView) this.findViewById(R.id.bookContentInfo);
		Intent intent = this.getIntent();
		// Each price and the balance default to 0 when the extra is missing.
		this.userGold = intent.getIntExtra("userGold", 0);
		this.contentGold = intent.getIntExtra("contentGold", 0);
		this.novelGold = intent.getIntExtra("novelGold", 0);
		String title = intent.getStringExtra("title");
		mBookID = intent.getIntExtra("bookID", 0);
		mChapterID = intent.getIntExtra("chapterID", 0);
		mTitle.setText(title);
		mInfo = getResources().getString(R.string.book_content_info);
		// The format string takes three values, in the order balance, chapter price, book price.
		String text = String.format(mInfo, this.userGold, this.contentGold,
				this.novelGold);
		mTextView.setText(text);
		mBottomView = this.findViewById(R.id.book_content_info_bottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomView,
				3);
		mLeftButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				BookContentInfoActivity.this.finish();
				
			}});
		
		mRightButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				int type = 0;
				// Picks the dialog type. Balance below the chapter price gives 1, where only a
				// dismiss option is shown. A balance covering the chapter but below the book price
				// gives 2, which offers the chapter only. A balance covering the book gives 3,
				// which offers the chapter or the whole book. Example: balance 50, chapter 10,
				// book 100 gives 2. Every pair of values falls into one of the three branches, so
				// type never stays 0.
				if(BookContentInfoActivity.this.userGold < BookContentInfoActivity.this.contentGold)
				{
					type = 1;
				}
				else if(BookContentInfoActivity.this.userGold >= BookContentInfoActivity.this.contentGold &&
						BookContentInfoActivity.this.novelGold > BookContentInfoActivity.this.userGold)
				{
					type = 2;
				}
				else if(BookContentInfoActivity.this.novelGold <= BookContentInfoActivity.this.userGold)
				{
					type = 3;
				}
				VipSelectorDialog dialog = new VipSelectorDialog(BookContentInfoActivity.this, R.style.myDialogTheme, type);
				dialog.show();
			}});

		bookController = new BookController();
		this.initContreller(bookController);
		this.getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
	}

	/**
	 * Sends the subscription for the current book and chapter with the given type, showing
	 * progress until execute handles GetBookVip_BACK.
	 */
	private void subscribeBook(int type) {
		UserManager um = UserManager.getUserManager(this);
		User user = um.getUser();
		SubscribeBookChapter sub = new SubscribeBookChapter(user.getUserToken(), mBookID, mChapterID, type);
		showProgress.showProgress();
		Bundle bundle = new Bundle();
		bundle.putSerializable("subbook", sub);
		this.bookController.sendRequest(EnumMessageID.GetBookVip, bundle,
				this);
		
	}
	
	public class VipSelectorDialog extends Dialog {
		private TextView btn1, btn2, btn3, title;
		private ImageView d2, d3;

		/**
		 * The type comes from the balance check in the subscribe button. The switch has no
		 * default, so any other value leaves the layout's texts and no click handlers.
		 */
		public VipSelectorDialog(Context context, int theme, int type) {
			super(context, theme);
			setContentView(R.layout.dialog_input_tool);
			this.btn1 = (TextView) this.findViewById(R.id.inputCameraImageview);
			this.btn2 = (TextView) this.findViewById(R.id.inputImageImageview);
			this.btn3 = (TextView) this.findViewById(R.id.inputOtherview);
			this.d2 = (ImageView) this.findViewById(R.id.inputImageDivider);
			this.d3 = (ImageView) this.findViewById(R.id.inputOtherDivider);
			this.title = (TextView) this.findViewById(R.id.dialogTitle);
			this.title.setText("订阅");
			switch(type)
			{
			case 1:
				// When the balance is too low, the second button and its divider are hidden, and
				// the first button only closes the dialog.
				this.btn1.setText("余额不足，请充值");
				this.d2.setVisibility(View.GONE);
				this.btn2.setVisibility(View.GONE);
				this.btn1.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				break;
			case 2:
				this.btn1.setText("订阅本章");
				this.btn2.setText("取消");
				this.btn1.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						subscribeBook(1);
					}
				});
				
				this.btn2.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				break;
			case 3:
				this.btn1.setText("订阅本章");
				this.btn2.setText("全本订阅");
				this.btn3.setText("取消");
				// Type 3 is the only case that makes the third button and its divider visible,
				// used here for cancel.
				this.d3.setVisibility(View.VISIBLE);
				this.btn3.setVisibility(View.VISIBLE);
				this.btn1.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						subscribeBook(1);
					}
				});
				
				this.btn2.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						subscribeBook(3);
					}
				});
				
				this.btn3.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Result 0 tells the reader screen to close as well.
		if (!isOK)
			setResult(0);
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

	BookController bookController = null;

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		this.showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetBookVip_BACK:
			ResultWithMessage mResult = (ResultWithMessage) data.getSerializable("status");
			// On a false result, no message is shown and only the progress dialog is dismissed.
			if(mResult.getResult())
			{
				new AlertDialog.Builder(BookContentInfoActivity.this)
						.setTitle(R.string.alert_operation)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.subscribeBookTip)
						.setPositiveButton(R.string.alert_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Result 1 is set before finish so the reader screen
										// receives it and reloads the now-subscribed chapter.
										BookContentInfoActivity.this.setResult(1);
										BookContentInfoActivity.this.finish();
									}
								}).show();
			}
			this.showProgress.dismissProgress();
			break;
		}
	}
	
}
