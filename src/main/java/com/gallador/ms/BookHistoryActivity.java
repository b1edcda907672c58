/*
 * Lists the locally stored reading history: a BookLocalHistory is filled through
 * LocalObjectFactory and shown by an AppendableListViewAdapter. A tap reopens the saved chapter of
 * that book, and a long press offers deleting one entry or clearing all, each written back with
 * storeObject and followed by resetting the adapter so the ListView redraws.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.local.BookLocalHistory;
import com.gallador.local.LocalBook;
import com.gallador.local.LocalObjectFactory;

public class BookHistoryActivity extends BaseStateActivity {

	private ListView mListView = null;

	private LocalObjectFactory mFactory = null;
	
	private BookLocalHistory mHistory = null;
	
	private AppendableListViewAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_book_historylist);
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mHistory = new BookLocalHistory();
		mFactory = LocalObjectFactory
				.getInstance(this, mHistory);
		// instantiateObject runs before the adapter is built, so the adapter wraps the history
		// after the factory has worked on it; the same factory instance later writes changes back.
		mFactory.instantiateObject();
		mAdapter = new AppendableListViewAdapter(this, mHistory);
		mListView = (ListView) this.findViewById(R.id.bookCommonListView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getRealItem maps the ListView position to a LocalBook, whose saved chapter ID,
				// VIP type, names and book ID reopen the reader at that point.
				LocalBook object = mHistory.getRealItem(position);
				ActivityJumpControl
				.getInstance(BookHistoryActivity.this)
				.gotoBookContent(object.getChapterID(), object.getVipType(), object.getBookName(), object.getBookID(), object.getChapterName());
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copied into a final local so the dialog's inner listeners can use the pressed
				// position after this method has returned.
				final int index = position;
				new AlertDialog.Builder(BookHistoryActivity.this)
						.setTitle(R.string.alert_operation)
						.setPositiveButton(R.string.hcDeleteItem,
								new AlertDialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// The entry is removed and stored before the adapter is
										// reset, so the redrawn list matches what was saved.
										mHistory.deleteItem(index);
										mFactory.storeObject();
										mAdapter.setListable(mHistory);
										mListView.setAdapter(mAdapter);
									}

								})
						.setNegativeButton(R.string.hcDeleteAll,
								new AlertDialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Clears mHistory's own item list instead of replacing
										// mHistory, so the adapter and factory keep working on the
										// same object.
										mHistory.getItems().clear();
										mFactory.storeObject();
										mAdapter.setListable(mHistory);
										mListView.setAdapter(mAdapter);
									}

								}).show();
				// These run as soon as the dialog is shown, before either button is pressed, so
				// they only refresh the unchanged list.
				mAdapter.setListable(mHistory);
				mListView.setAdapter(mAdapter);
				// true reports the long press as handled to the ListView.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Leaves the jump controller's stack before teardown, then hints a garbage collection.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

}
