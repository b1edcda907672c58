/*
 * Lists the comments on a book chapter one page at a time, requesting page 1 as soon as it opens.
 * Replies from the book controller arrive in execute, which either replaces the list with a page 1
 * result or appends a later page to it. It then rebinds the adapter and hands the list to the
 * navigation tool bar. The right title button opens the comment editor with the title and
 * whichever list is current at click time.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BookNavigateEndTool;
import com.gallador.control.BookController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.BookCommentList;

public class BookCommonListActivity extends BaseStateActivity {
	private Button mRightButton = null;

	private AppendableListViewAdapter mAdapter = null;
	private BookCommentList mCommonList = null;

	private ListView mListView = null;
	private TextView mTitle = null;
	
	private String title;
	
	private AlertProgressDialog showProgress;

	private BookNavigateEndTool mTool = null;

	BookController bookController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui_book_common_list);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
        setTitle("");
        
        ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mTitle = (TextView) findViewById(R.id.txTitleCaption);

		mRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mRightButton.setText(R.string.book_menu_common);
		mRightButton.setVisibility(View.VISIBLE);

		mListView = (ListView) findViewById(R.id.bookCommonListView);

		Intent intent = getIntent();
		
		int bookID = intent.getIntExtra("bookID", 0);
		int chapterID = intent.getIntExtra("chapterID", 0);
		title = intent.getStringExtra("title");
		
		mTitle.setText(title);
		
		// A placeholder for page 1 so the tool bar and the comment button have a list before the
		// first reply arrives; a successful page 1 reply replaces it.
		mCommonList = new BookCommentList(bookID, chapterID, 1);

		mRightButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ActivityJumpControl.getInstance(BookCommonListActivity.this).gotoBookCommon(title, mCommonList);
			}
		});
		
		bookController = new BookController();
		initContreller(bookController);
		getController().setCommandListener(this);
		
		showProgress = new AlertProgressDialog(this);
		// The tool bar shares this screen's controller and progress dialog.
		mTool = new BookNavigateEndTool(this, R.id.book_common_tool_bar, bookController, showProgress);

		mTool.setListable(mCommonList);
		
		// Shows progress for the initial load; isShowPregress lets a call skip it.
		sendControlEnum(bookID, chapterID, 1, true);
	}
	
	private void sendControlEnum(int bookID, int chapterID, int page, boolean isShowPregress) {
		Bundle bundle = new Bundle();

		bundle.putInt("bookID", bookID);
		bundle.putInt("chapterID", chapterID);
		bundle.putInt("page", page);

		bookController.sendRequest(EnumMessageID.GetBookCommentsList, bundle, this);
		
		if(isShowPregress){
			showProgress.showProgress();
		}
	}

	public void execute(int requestID, Bundle data) {
		super.execute(requestID, data);
		
		showProgress.setCancel();

		switch(requestID){
		case EnumMessageID.GetBookCommentsList_BACK:
			ResultWithMessage mResult = (ResultWithMessage) data.getSerializable("status");
			if(mResult.getResult()){
				BookCommentList tmp = (BookCommentList) data.getSerializable("booklist");
				
				// Later pages are merged into the list already shown: a page 2 reply adds its
				// items after those of page 1 and sets the current page to 2, while a page 1 reply
				// replaces the list outright.
				if(tmp.getCurrentPage()>1){
					mCommonList.setCurrPage(tmp.getCurrentPage());
					mCommonList.getCommentItems().addAll(tmp.getCommentItems());
				}
				else{
					mCommonList = tmp;
				}
				
				// The adapter is created once, then pointed at whichever list object is current,
				// since mCommonList may now be a new object.
				if(mAdapter == null){
					mAdapter = new AppendableListViewAdapter(this, mCommonList);
				}
				mAdapter.setListable(mCommonList);
				mListView.setAdapter(mAdapter);

				// Set again because after a replacement the tool bar still holds the previous list
				// object.
				mTool.setListable(mCommonList);
			}
			else{
				// On failure the result's message is shown and the screen stays open with whatever
				// was loaded before.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("提示信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(mResult.getMessage());
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}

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
