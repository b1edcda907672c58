/*
 * Shows the locally stored book collection in a list. The collection is filled from storage when
 * the screen opens and saved back after each delete. A tap opens the tapped book's info screen; a
 * long press offers deleting one entry or clearing them all. The factory loads and stores the same
 * collection object that the adapter displays, so every change is followed by storeObject and a
 * fresh adapter binding.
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
import com.gallador.local.BookLocalCollect;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bookEntity.BookDetail;

public class BookCollectListActivity extends BaseStateActivity {
	private ListView mListView = null;
	private LocalObjectFactory mFactory = null;
	private BookLocalCollect mCollect = null;
	private AppendableListViewAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_home_text_list);
		setTitle("");

		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		mListView = (ListView) findViewById(R.id.bbsHomeTextList);

		mCollect = new BookLocalCollect();
		// The factory is bound to mCollect, so instantiateObject fills that same object and later
		// storeObject calls save whatever it then holds.
		mFactory = LocalObjectFactory.getInstance(this, mCollect);
		mFactory.instantiateObject();

		mAdapter = new AppendableListViewAdapter(this, mCollect);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is shifted down by one before indexing the collection: tapping
				// position 3 opens collection item 2.
				BookDetail object = mCollect.getRealItem(position - 1);
				ActivityJumpControl.getInstance(BookCollectListActivity.this).gotoBookInfo(object);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Captured as final so the dialog buttons, which run later, act on the entry that
				// was long-pressed.
				final int index = position - 1;

				new AlertDialog.Builder(BookCollectListActivity.this).setTitle(R.string.alert_operation)
						.setPositiveButton(R.string.hcDeleteItem, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								mCollect.deleteItem(index);
								mFactory.storeObject();
								mAdapter.setListable(mCollect);
								mListView.setAdapter(mAdapter);
							}
						}).

				setNegativeButton(R.string.hcDeleteAll, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mCollect.getItems().clear();
						mFactory.storeObject();
						mAdapter.setListable(mCollect);
						mListView.setAdapter(mAdapter);
					}
				}).show();
				
				// show() returns without waiting for a button, so this rebinding runs while the
				// dialog is still open, before any deletion.
				mAdapter.setListable(mCollect);
				mListView.setAdapter(mAdapter);
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		
		super.onDestroy();

		System.gc();
	}
}
