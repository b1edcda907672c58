/*
 * Shows the current user's bookmarks page by page: onCreate builds an empty BookmarkList from the
 * user's encoded token and requests page 1 through bookController. execute receives each page,
 * replacing the list on page 1 and appending later pages, and either refreshes the existing
 * adapter or builds a new one. The adapter's more bar requests the page after the current one, and
 * a tapped row opens that bookmark in the reader.
 */
package com.gallador.ms;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BookController;
import com.gallador.control.UserManager;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.bookEntity.BookmarkList;
import com.gallador.model.bookEntity.BookmarkListItem;
import com.gallador.model.userEntity.User;

public class BookMarkListActivity extends BaseStateActivity {

	Handler mHandler;

	private ListView mListView = null;

	private AppendableListViewAdapter mAdapter = null;

	private BookmarkList mBookmarkList = null;
	
	BookController bookController = null;
	
	private AlertProgressDialog showProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_home_text_list);
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		UserManager um = UserManager.getUserManager(this);
		User user = um.getUser();
		// This list starts at page 1 and supplies the token that sendControlEnum reads for the
		// first request.
		mBookmarkList = new BookmarkList(user.getUserTokenEncode(), 1);
		mListView = (ListView) this.findViewById(R.id.bbsHomeTextList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are offset by one from bookmark items, so row 1 opens item 0; the
				// bookmark's mark ID goes in the chapter slot and its title serves as both book
				// and chapter name.
				BookmarkListItem item = mBookmarkList.getBookmarkListItems().get(position - 1);
				ActivityJumpControl
				.getInstance(BookMarkListActivity.this)
				.gotoBookContent(item.getMarkID(), 0, item.getMarkTitle(), 0, item.getMarkTitle());
			}
		});
		bookController = new BookController();
		this.initContreller(bookController);
		this.getController().setCommandListener(this);
		this.showProgress = new AlertProgressDialog(this);
		sendControlEnum(1, true);	
	}
	
	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		switch(reqId)
		{
		
		case EnumMessageID.GetBookMarkList_BACK:
			BookmarkList tep = (BookmarkList)data.getSerializable("bookmark");
			if(tep != null)
			{
				// Later pages are merged into the existing list and advance its page number; page
				// 1 replaces the whole list, so the reply's token is sent from then on.
				if(tep.getCurrentPage() > 1)
				{
					this.mBookmarkList.setCurrPage(tep.getCurrentPage());
					this.mBookmarkList.getBookmarkListItems().addAll(tep.getBookmarkListItems());
				}
				else {
					this.mBookmarkList = tep;
				}
				// A new adapter is built for page 1 or when none exists yet; later pages only
				// notify the existing adapter, so the ListView keeps its scroll position instead
				// of being reset by setAdapter.
				if(mAdapter != null && this.mBookmarkList.getCurrentPage() != 1)
				{
					mAdapter.setListable(mBookmarkList);
					mAdapter.notifyDataSetChanged();
				}
				else{
					mAdapter = new AppendableListViewAdapter(this, mBookmarkList);
					mListView.setAdapter(mAdapter);
				}
				mAdapter.setListView(mListView);
				// The more bar's click listener is set again after every reply, replacing the
				// previous one.
				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						// Asks for the page after the current one, page 3 once page 2 has arrived,
						// without the blocking dialog, while the more bar shows its loading state.
						sendControlEnum(mBookmarkList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}
				});
				showProgress.dismissProgress();
				
			}
		}
	}
	
	/**
	 * Sends the list's user token and the page number with this activity as reply target; only the
	 * first load shows the progress dialog, which execute dismisses on a non-null reply.
	 */
	private void sendControlEnum(int page, boolean isShowPregress)
	{
		Bundle bundle = new Bundle();
		bundle.putString("usertoken", this.mBookmarkList.getUserToken());
		bundle.putInt("page", page);
		bookController.sendRequest(EnumMessageID.GetBookMarkList, bundle, this);
		if(isShowPregress)
			showProgress.showProgress();
	}
	

	@Override
	protected void onDestroy() {
		
		// Leaves the jump controller's stack before teardown, then hints a garbage collection.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

}
