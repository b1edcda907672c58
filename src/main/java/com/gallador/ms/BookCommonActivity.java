/*
 * Lets the user write a comment on a book chapter and post it through the book controller. The
 * book, chapter, token and title come from the launching intent. The right title button wraps the
 * typed text in a CommentBook and sends it, and the reply is handled in execute, which reports the
 * outcome in a dialog. Cancelling asks for confirmation before closing, and both the success and
 * the failure dialog close the screen once confirmed.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BookController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.CommentBook;

public class BookCommonActivity extends BaseStateActivity {

	private Button mLeftButton = null;
	private Button mRightButton = null;

	protected EditText mEditText = null;
	private CommentBook mComment = null;

	private TextView mTitle;
	private String mToken;

	private int mBookID;
	private int mChapterID;

	private AlertProgressDialog showProgress;

	BookController bookController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and the title layout
        // is installed after it; the title bar buttons found below belong to that layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui_book_common);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
        setTitle("");
        
        ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mTitle = (TextView) findViewById(R.id.txTitleCaption);

		mLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mLeftButton.setText(R.string.cancel);
		mRightButton.setText(R.string.book_menu_common);
		mLeftButton.setVisibility(View.VISIBLE);
		mRightButton.setVisibility(View.VISIBLE);

		mEditText = (EditText) findViewById(R.id.bookCommonEdit);

		Intent intent = getIntent();

		mToken = intent.getStringExtra("token");
		// Missing ids default to 0 and are sent unchanged with the comment.
		mBookID = intent.getIntExtra("bookID", 0);
		mChapterID = intent.getIntExtra("chapterID", 0);
		
		String title = intent.getStringExtra("title");
		
		mTitle.setText(title);
		
		mRightButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The text is read when the button is pressed, not when the screen opens.
				mComment = new CommentBook(mToken, mBookID, mChapterID, mEditText.getText().toString());
				sendControlEnum(mComment);

			}
		});

		mLeftButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BookCommonActivity.this);
				
				builder.setTitle(R.string.alert_operation);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(R.string.confirm_cancel_common);
				builder.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				
				builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
			}
		});
		
		bookController = new BookController();
		// Sets up the controller and registers this activity as its command listener; sendRequest
		// below also passes this activity.
		initContreller(bookController);
		getController().setCommandListener(this);
		
		showProgress = new AlertProgressDialog(this);
	}
	
	private void sendControlEnum(CommentBook mComment) {
		Bundle bundle = new Bundle();

		bundle.putSerializable("comment", mComment);

		// The comment travels under the key "comment"; the progress dialog shown here is taken
		// down once the GetBookPostComment_BACK reply is handled.
		bookController.sendRequest(EnumMessageID.GetBookPostComment, bundle, this);
		showProgress.showProgress();
	}

	/**
	 * Only GetBookPostComment_BACK is acted on, with its outcome read from the "status" entry;
	 * other request ids still pass through the base class and the progress cancel call but do
	 * nothing else here.
	 */
	public void execute(int requestID, Bundle data) {
		super.execute(requestID, data);
		
		showProgress.setCancel();

		switch(requestID){
			case EnumMessageID.GetBookPostComment_BACK:
				ResultWithMessage mResult = (ResultWithMessage) data.getSerializable("status");
				
				// Success and failure differ only in the message shown; confirming either dialog
				// finishes the activity, so the user leaves this screen either way.
				if(mResult.getResult()){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle(R.string.alert_operation);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(R.string.commentBookOKTip);
					builder.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
					builder.setTitle(R.string.alert_operation);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage("评论出错了，请再试一次");
					builder.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
		
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();
				}
				
				// Runs right after the dialog is shown, since show() does not wait for the user.
				showProgress.dismissProgress();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		
		super.onDestroy();

		System.gc();
	}
}
