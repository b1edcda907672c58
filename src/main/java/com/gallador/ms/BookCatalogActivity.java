/*
 * Shows a book's catalog as an expandable list of groups and chapters; tapping a chapter opens its
 * content. onCreate reads the "title" and "bookID" extras, shows the title, and requests
 * GetBookCatalog. execute receives the catalog under "book". On the first answer it creates the
 * adapter and an expand listener that keeps only one group open. Later answers swap the new
 * catalog into the existing adapter.
 */
package com.gallador.ms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.ExpandableTreeListAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.control.BookController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.bookEntity.BookCatalog;
import com.gallador.model.bookEntity.BookChapter;

public class BookCatalogActivity extends BaseStateActivity {
	
	private BookCatalog mCatalog = null;
	private ExpandableTreeListAdapter etlAdapter = null;
	private ExpandableListView view = null;
	private View mBottomView = null;
	protected BottomTool mBottomTool = null;
	private TextView mTitle = null;
	private String bookName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_book_catalog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		setTitle("");
		
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		view = (ExpandableListView)findViewById(R.id.bookCatalog);
		view.setOnChildClickListener(new OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Reads mCatalog at click time, so it uses the catalog from the latest answer, not
				// the placeholder built in onCreate.
				BookChapter object = (BookChapter)mCatalog.getGroupItem(groupPosition, childPosition);
				// Passes the chapter id, VIP type, book name, the catalog's view book id and the
				// chapter title to the content screen.
				ActivityJumpControl.getInstance(BookCatalogActivity.this).gotoBookContent(object.getChapterID(), object.getVipType(),bookName,mCatalog.getViewBookID(),object.getChapterTitle());
				return true;
			}
		});
		
		Intent intent = getIntent();
		bookName = intent.getStringExtra("title");
		mTitle = (TextView)findViewById(R.id.txTitleCaption);
		mTitle.setText(bookName);
		
		
		
		// Falls back to 0 when the extra is missing. This placeholder catalog is replaced once the
		// answer arrives.
		int bookID = intent.getIntExtra("bookID", 0);
		mCatalog = new BookCatalog(bookID);
		
		mBottomView = findViewById(R.id.book_catalog_bottom_tool_bar);
		mBottomTool = new BottomTool(this, mBottomView, 3);
		bookController = new BookController();
		initContreller(bookController);
		// Must follow initContreller, otherwise getController() returns null.
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		//根据bookID进行查询其目录数据
		sendControlEnum(bookID, true);
	}
	
	/**
	 * Sends GetBookCatalog with "bookID". The progress dialog is shown only when asked; execute
	 * cancels and dismisses it.
	 */
	private void sendControlEnum(int bookID,boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putInt("bookID", bookID);
		bookController.sendRequest(EnumMessageID.GetBookCatalog, data,
				BookCatalogActivity.this);
		if(isShowPregress){
		showProgress.showProgress();
		}
	}
	
	private AlertProgressDialog showProgress;
	
	BookController bookController = null;
	
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetBookCatalog_BACK:
			// Replaces the placeholder catalog with the one returned by the controller.
			mCatalog = (BookCatalog) data.getSerializable("book");
			if(etlAdapter == null) {
				etlAdapter = new ExpandableTreeListAdapter(this, mCatalog);
				
				view.setAdapter(etlAdapter);
				view.setOnGroupExpandListener(new OnGroupExpandListener(){

					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapses every other group when one expands. For example, with 5
						// groups, expanding group 2 collapses groups 0, 1, 3 and 4.
						int len = etlAdapter.getGroupCount();
						for(int i = 0 ;i<len; i++){
							if(i != groupPosition){
								view.collapseGroup(i);
							}
						}
					}});
			} else {
				// Later answers reuse the adapter by giving it the new catalog and refreshing.
				etlAdapter.setExpandable(mCatalog);
				etlAdapter.notifyDataSetChanged();
			}
			showProgress.dismissProgress();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the ActivityJumpControl stack it joined in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
	
	
}
