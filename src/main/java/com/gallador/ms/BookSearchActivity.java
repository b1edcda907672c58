/*
 * Searches books by name page by page and shows the results with their covers. The search button
 * trims the key into mKey and asks sendSearch for page 1. The reply arrives in execute, which
 * either replaces mSearchList or appends a later page to it, binds the adapter, and sends the
 * image controller one request per new cover, tagged with the book's index. Cover replies set that
 * book's bitmap and redraw the list. Pull-to-refresh and the more bar reuse mKey, so they repeat
 * the last search rather than reading the edit box.
 */
package com.gallador.ms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BottomTool;
import com.gallador.control.BookController;
import com.gallador.control.ImageLoadController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookSearchList;
import com.gallador.view.ListViewHeader;

/**
 * 图书搜索：按书名搜索，结果分页，点击进入书籍详情
 */
public class BookSearchActivity extends BaseStateActivity {

	/** SearchType of search.aspx: 1 = by book name. */
	private static final int SEARCH_TYPE = 1;

	private EditText mKeyEdit;

	private ListViewHeader mListView;

	/**
	 * Null means the next search result builds and binds a new adapter.
	 */
	private AppendableListViewAdapter mAdapter = null;

	private BookSearchList mSearchList = null;

	private BookController mBookController;

	private ImageLoadController mImageController;

	private AlertProgressDialog showProgress;

	/**
	 * Empty until a search is sent, which is how onRefresh knows there is nothing to reload.
	 */
	private String mKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_book_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
		setTitle("");
		// Registered with the jump control here and removed in onDestroy; the two calls form a
		// pair.
		ActivityJumpControl.getInstance(this).pushActivity(this);

		((TextView) findViewById(R.id.txTitleCaption)).setText("图书搜索");
		Button back = (Button) findViewById(R.id.txTitleLeftButton);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new BottomTool(this, findViewById(R.id.book_search_bottom_tool_bar), 3);

		mKeyEdit = (EditText) findViewById(R.id.bookSearchEdit);
		mListView = (ListViewHeader) findViewById(R.id.bookSearchList);
		showProgress = new AlertProgressDialog(this);

		mBookController = new BookController();
		initContreller(mBookController);
		getController().setCommandListener(this);
		mImageController = new ImageLoadController();
		// Cover downloads go through this separate controller, whose replies arrive as
		// GetImage_BACK.
		mImageController.setCommandListener(this);

		findViewById(R.id.bookSearchButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKey = mKeyEdit.getText().toString().trim();
				// A blank or all-space key shows a hint and sends nothing; mKey is then empty, so
				// a later pull-to-refresh only ends the animation.
				if (mKey.length() == 0) {
					Toast.makeText(BookSearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
					return;
				}
				sendSearch(1, true);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// row 0 is the list's refresh header
				BookItemDetail detail = (BookItemDetail) mSearchList.getObject(position - 1);
				ActivityJumpControl.getInstance(BookSearchActivity.this).gotoBookInfo(detail);
			}
		});
		mListView.setonRefreshListener(new ListViewHeader.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With a previous key it reloads page 1 without the dialog, and that reply
				// replaces the list; with none it just ends the refresh animation.
				if (mKey.length() > 0)
					sendSearch(1, false);
				else
					mListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Sends the key, search type and page to the book controller; only searches started from the
	 * button show the progress dialog.
	 */
	private void sendSearch(int page, boolean isShowProgress) {
		Bundle data = new Bundle();
		data.putString("key", mKey);
		data.putInt("type", SEARCH_TYPE);
		data.putInt("page", page);
		mBookController.sendRequest(EnumMessageID.GetBookSearchList, data, this);
		if (isShowProgress)
			showProgress.showProgress();
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetBookSearchList_BACK: {
			mListView.onRefreshComplete();
			showProgress.dismissProgress();
			BookSearchList temp = (BookSearchList) data.getSerializable("list");
			// A missing list shows a failure toast and leaves whatever is already on screen.
			if (temp == null) {
				Toast.makeText(this, "搜索失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			int first = 0;
			// A later page is merged: with 20 books shown and a page-2 reply of 20, first becomes
			// 20, the list grows to 40, and covers are requested only for indexes 20 to 39.
			if (temp.getCurrentPage() > 1 && mSearchList != null) {
				first = mSearchList.getCount();
				mSearchList.setCurrPage(temp.getCurrentPage());
				mSearchList.getItems().addAll(temp.getItems());
			} else {
				// Page 1, or any page when nothing is shown yet, replaces the list and drops the
				// adapter so that a new one is bound below.
				mSearchList = temp;
				mAdapter = null;
				if (temp.getCount() == 0)
					Toast.makeText(this, "没有找到相关书籍", Toast.LENGTH_SHORT).show();
			}
			if (mAdapter == null) {
				mAdapter = new AppendableListViewAdapter(this, mSearchList);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.setListable(mSearchList);
				mAdapter.notifyDataSetChanged();
			}
			// Done on every reply because the adapter may have just been replaced; the more bar
			// then asks for the page after the current one.
			mAdapter.setListView(mListView);
			mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAdapter.mMoreView.setVisibility(View.GONE);
					mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
					sendSearch(mSearchList.getCurrentPage() + 1, false);
				}
			});
			// covers: the operation is the book's index in the list
			boolean isImage = SharedPreferencesUtil.getPref(this).getPhotoPreference(this);
			// When cover images are turned off or a book has no cover URL, the default cover is
			// set at once and no download is sent.
			for (int i = first; i < mSearchList.getCount(); i++) {
				BookItemDetail book = mSearchList.getItems().get(i);
				if (isImage && book.getBookCoverUrl() != null && book.getBookCoverUrl().length() > 0) {
					Bundle image = new Bundle();
					image.putString("url", book.getBookCoverUrl());
					image.putInt("operation", i);
					mImageController.sendRequest(EnumMessageID.GetImage, image, this);
				} else {
					book.setBookCover(BitmapFactory.decodeResource(getResources(),
							R.drawable.book_default_cover));
				}
			}
			break;
		}
		case EnumMessageID.GetImage_BACK: {
			int index = data.getInt("operation");
			// A reply whose index lies past the end of the current list, for example after a new
			// and shorter search, is dropped.
			if (mSearchList == null || index >= mSearchList.getCount())
				break;
			ImageEntity image = (ImageEntity) data.getSerializable("image");
			Bitmap cover = null;
			if (image != null && image.getBitmapBytes() != null)
				cover = BitmapFactory.decodeByteArray(image.getBitmapBytes(), 0,
						image.getBitmapBytes().length);
			// A missing or undecodable image falls back to the default cover, since
			// decodeByteArray returns null when it cannot decode.
			if (cover == null)
				cover = BitmapFactory.decodeResource(getResources(), R.drawable.book_default_cover);
			mSearchList.getItems().get(index).setBookCover(cover);
			mAdapter.notifyDataSetChanged();
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
	}
}
