/*
 * Runs a book-browsing screen with six list tabs: three list books by category and three by
 * ranking order. Each tab's toggle listener records the selected tab, unchecks the previous
 * toggle, opens a progress dialog and sends a page request through a BookController. The
 * controller answers through execute, which either replaces the shared mBookList (first page) or
 * appends to it (later pages), rebinds the list adapter and queues one cover-image request per
 * book that still lacks a cover. Image replies return through the same execute method with an
 * operation code that maps back to a list index. Refresh, load-more and title-refresh actions all
 * send requests through the same helpers.
 */
package com.gallador.ms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BookHomeMenu;
import com.gallador.assistant.BottomTool;
import com.gallador.control.BookController;
import com.gallador.control.ImageLoadController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookList;
import com.gallador.model.bookEntity.BookListByClass;
import com.gallador.model.bookEntity.BookListBySort;
import com.gallador.view.ListViewHeader;

public class BookHomeActivity extends BaseStateActivity {

	private ViewFlipper				mTopTools				= null;
	private View					mTopLeftTool			= null;
	private View					mTopRightTool			= null;
	private ImageView				mSlipLeftView			= null;
	private ImageView				mSlipRightView			= null;
	private ToggleButton			mOriginButton			= null;
	private ToggleButton			mPublishedButton		= null;
	private ToggleButton			mEntireButton			= null;
	private ToggleButton			mClickButton			= null;
	private ToggleButton			mCommonButton			= null;
	private ToggleButton			mCollectButton			= null;
	private BookHomeMenu			mMenu					= null;
	/**
	 * Index of the toggle that setTopToolCheck unchecks on its next call. It starts at 0, so the
	 * first call unchecks nothing and only records the new index.
	 */
	private int						mOldCheckedTopButton	= 0;

	private View					mBottomToolView			= null;
	protected BottomTool			mBottomTool				= null;

	private Button					mTitleButton			= null;

	private TextView				mTxTitleCaption			= null;

	/**
	 * Currently selected tab, 1 to 6; 0 means none. The toggle listeners, the title refresh
	 * button, and the stale-page checks in execute all read it.
	 */
	private int						mOldSelect				= 0;

	private ListViewHeader			mListView				= null;
	/**
	 * The one list the adapter shows, shared by every tab. A first-page reply replaces it; later
	 * pages are appended to it, and cover bitmaps are written into its items.
	 */
	private BookList				mBookList				= null;
	private AppendableListViewAdapter	mAdapter			= null;
	private Handler					mHandler				= null;
	private BookOnItemClick			mListListener			= null;
	ImageLoadController				imageLoadController;
	BookController					bookController			= null;
	/**
	 * setTopToolCheck creates a new instance on each tab change. execute calls it unconditionally,
	 * so a tab must have been selected before any reply arrives.
	 */
	private AlertProgressDialog showProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom-title feature to be requested before setContentView, and the
		// title layout can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui_book_home);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.tx_title_bar);
		this.setTitle("");
		// Registers this activity with the shared jump controller; onDestroy pops it again.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mTopTools = (ViewFlipper) findViewById(R.id.book_home_sliper);
		mTopLeftTool = this.findViewById(R.id.book_top_left_tool);
		mTopRightTool = this.findViewById(R.id.book_top_right_tool);
		mSlipLeftView = (ImageView) mTopLeftTool.findViewById(R.id.slipLeft);
		mSlipRightView = (ImageView) mTopRightTool
				.findViewById(R.id.slipRight);
		mTxTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		mTxTitleCaption.setText("晨光书屋");
		mTitleButton = (Button) findViewById(R.id.txTitleRefreshButton);
		mTitleButton.setText("");
		mTitleButton.setBackgroundResource(R.drawable.title_refresh_button_selector);
		mTitleButton.setVisibility(View.VISIBLE);
		mTitleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads page 1 of the selected tab and shows progress. Tabs 1 to 3 pass their
				// category number as typeID, and tabs 4 to 6 pass 1 to 3 as orderID. With
				// mOldSelect at 0 nothing is sent.
				switch (mOldSelect) {
				case 1:
					sendControlEnum(EnumMessageID.GetBookORIGINList, 1, 1,true);
					break;
				case 2:
					sendControlEnum(EnumMessageID.GetBookPUBLISHEDList, 2, 1,true);
					break;
				case 3:
					sendControlEnum(EnumMessageID.GetBookFULLList, 3, 1,true);
					break;
				case 4:
					sendPage2ControlEnum(EnumMessageID.GetBookClickList, 1, 1,true);
					break;
				case 5:
					sendPage2ControlEnum(EnumMessageID.GetBookCommentList, 2, 1,true);
					break;
				case 6:
					sendPage2ControlEnum(EnumMessageID.GetBookCollectList, 3, 1,true);
					break;
				default:
					break;
				}

			}
		});
		mBottomToolView = findViewById(R.id.book_bottom_tool_bar);

		bookController = new BookController();
		// The controller is registered with the base class and this activity is set as its command
		// listener, so replies reach execute.
		initContreller(bookController);
		getController().setCommandListener(this);

		mOriginButton = (ToggleButton) mTopLeftTool
				.findViewById(R.id.originButton);
		mPublishedButton = (ToggleButton) mTopLeftTool
				.findViewById(R.id.publishedButton);
		mEntireButton = (ToggleButton) mTopLeftTool
				.findViewById(R.id.entireButton);
		mClickButton = (ToggleButton) mTopRightTool
				.findViewById(R.id.clickButton);
		mCommonButton = (ToggleButton) mTopRightTool
				.findViewById(R.id.commonButton);
		mCollectButton = (ToggleButton) mTopRightTool
				.findViewById(R.id.collectButton);
		mListView = (ListViewHeader) findViewById(R.id.bookHomeListView);
		mBottomTool = new BottomTool(this, mBottomToolView, 3);
		mMenu = new BookHomeMenu(this);
		// Gives mBookList a non-null value before the first reply; a first-page reply replaces it.
		mBookList = new BookListByClass(1, 1);
		mListListener = new BookOnItemClick();
		// The flipper holds the two toolbars: the left arrow slides in the next one from the
		// right, and the right arrow slides back to the previous one.
		mSlipLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTopTools.setInAnimation(BookHomeActivity.this,
						R.anim.layout_right_in);
				mTopTools.setOutAnimation(BookHomeActivity.this,
						R.anim.layout_left_out);
				mTopTools.showNext();

			}
		});
		mSlipRightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTopTools.setInAnimation(BookHomeActivity.this,
						R.anim.layout_left_in);
				mTopTools.setOutAnimation(BookHomeActivity.this,
						R.anim.layout_right_out);
				mTopTools.showPrevious();
			}
		});
		mOriginButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// An uncheck event on the selected tab means the user tapped it again, so it is
				// re-checked, which keeps one tab always on. That re-check fires this listener
				// with true and stops at the mOldSelect test below. An uncheck on any other tab
				// comes from setTopToolCheck and is ignored.
				if (!isChecked == true) {
					if (mOldSelect == 1)
						mOriginButton.setChecked(true);
					return;
				}
				if (mOldSelect == 1)
					return;
				// mOldSelect must change before setTopToolCheck. Otherwise the programmatic
				// uncheck of the old toggle would match the old index and check it again. For
				// example, moving from 1 to 2 unchecks mOriginButton, and its listener then sees
				// mOldSelect == 2 and returns.
				mOldSelect = 1;
				setTopToolCheck(1);
				sendControlEnum(EnumMessageID.GetBookORIGINList, 1, 1,true);

			}
		});
		mPublishedButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (!isChecked == true) {
							if (mOldSelect == 2)
								mPublishedButton.setChecked(true);
							return;
						}

						if (mOldSelect == 2)
							return;
						mOldSelect = 2;
						setTopToolCheck(2);
						sendControlEnum(EnumMessageID.GetBookPUBLISHEDList, 2, 1,true);

					}
				});
		mEntireButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (!isChecked == true) {
					if (mOldSelect == 3)
						mEntireButton.setChecked(true);
					return;
				}

				if (mOldSelect == 3)
					return;
				mOldSelect = 3;
				setTopToolCheck(3);
				sendControlEnum(EnumMessageID.GetBookFULLList, 3, 1,true);

			}
		});
		// Tabs 4 to 6 go through sendPage2ControlEnum, which sends the number as orderID rather
		// than typeID, and their replies carry a BookListBySort.
		mClickButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (!isChecked == true) {
					if (mOldSelect == 4)
						mClickButton.setChecked(true);
					return;
				}

				if (mOldSelect == 4)
					return;
				mOldSelect = 4;
				setTopToolCheck(4);

				sendPage2ControlEnum(EnumMessageID.GetBookClickList, 1, 1,true);

			}
		});
		mCommonButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (!isChecked == true) {
					if (mOldSelect == 5)
						mCommonButton.setChecked(true);
					return;
				}

				if (mOldSelect == 5)
					return;
				mOldSelect = 5;
				setTopToolCheck(5);

				sendPage2ControlEnum(EnumMessageID.GetBookCommentList, 2, 1,true);

			}
		});
		mCollectButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (!isChecked == true) {
							if (mOldSelect == 6)
								mCollectButton.setChecked(true);
							return;
						}

						if (mOldSelect == 6)
							return;
						mOldSelect = 6;
						setTopToolCheck(6);

						sendPage2ControlEnum(EnumMessageID.GetBookCollectList, 3, 1,true);

					}
				});
		// Listeners are attached first, so this check runs the tab-1 listener and loads page 1 on
		// start, provided the toggle was unchecked. That also creates showProgress.
		mOriginButton.setChecked(true);
		mOldSelect = 1;
		
		
		imageLoadController = new ImageLoadController();
		// The image controller is registered after the first book request has been sent. Cover
		// requests are only issued from execute, once a book list has arrived.
		initContreller(imageLoadController);
		getController().setCommandListener(this);
	}

	/**
	 * Unchecks the previously recorded toggle, records index as the new one, and opens a fresh
	 * progress dialog. Callers then send a request with progress on, which calls showProgress on
	 * the same dialog again.
	 */
	public void setTopToolCheck(int index) {
		switch (mOldCheckedTopButton) {
		case 1:
			mOriginButton.setChecked(false);
			break;
		case 2:
			mPublishedButton.setChecked(false);
			break;
		case 3:
			mEntireButton.setChecked(false);
			break;
		case 4:
			mClickButton.setChecked(false);
			break;
		case 5:
			mCommonButton.setChecked(false);
			break;
		case 6:
			mCollectButton.setChecked(false);
			break;
		default:
			break;
		}
		mOldCheckedTopButton = index;
		
		showProgress = new AlertProgressDialog(this);
		showProgress.showProgress();
		
	}

	/**
	 * A response id is its request id plus 2. For example, GetBookORIGINList 300101 answers as
	 * GetBookORIGINList_BACK 300103, and GetBookPUBLISHEDList 300201 answers as 300203. Cover
	 * requests go out as 500101 and come back as 500103.
	 */

	@SuppressWarnings("unchecked")
	@Override
	public void execute(int reqId, Bundle data) {
		// Every reply first cancels the progress dialog, including empty or unmatched replies.
		super.execute(reqId, data);
		 //取消提示框
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetBookORIGINList_BACK: {
			// A missing or zero listsize skips the whole case, leaving the list and adapter as
			// they were.
			int size = data.getInt("listsize", 0);
			if (size > 0) {
				mListView.onRefreshComplete();
				BookListByClass tempList = (BookListByClass) data.getSerializable("booklist");
				// A later page is dropped if the user has since switched tabs. A first page is
				// accepted whatever tab is selected.
				if (tempList.getCurrentPage() > 1 && mOldSelect != 1)
					break;
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(this);
				// Pages after the first are merged into mBookList and advance its page number. For
				// example, 20 items on page 1 plus a 20-item page 2 gives 40 items at page 2. Page
				// 1 replaces the list outright.
				if (tempList.getCurrentPage() > 1) {
					mBookList.setCurrPage(tempList.getCurrentPage());
					mBookList.getBookItems().addAll(tempList.getBookItems());

				} else {
					mBookList = tempList;
				}
				// An existing adapter is reused only when appending. A page-1 reply, such as a
				// refresh or a tab switch, builds a new adapter, so the list shows only the new
				// data.
				if (mAdapter != null && mBookList.getCurrentPage() != 1) {
					mAdapter.setListable(mBookList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new AppendableListViewAdapter(this, mBookList);
					mListView.setAdapter(mAdapter);

				}
				int count = mBookList.getBookItems().size();
				for (int i = 0; i < count; i++) {
					BookItemDetail detail = mBookList.getBookItems()
							.get(i);
					if (detail.getBookCover() == null) {
						// The request code is the item index plus 100, so only indexes 0 to 100
						// can fetch a cover, matching the 100 to 200 range decoded in
						// GetImage_BACK. With the photo preference off, or at index 101 and
						// beyond, the bundled default cover is used at once.
						if (isImage && i + 100 <= 200) {
							sendGetImageEnum(
									detail.getBookCoverUrl(),
									i + 100,false);
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									this.getResources(),
									R.drawable.book_default_cover);
							detail.setBookCover(bitmap);

						}
					}
				}
				// The item click, refresh and load-more listeners are set again on every reply.
				// This rebinds them to the current tab's request id and the new adapter's more
				// bar.
				mListView.setOnItemClickListener(mListListener);
				mAdapter.setListView(mListView);

				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {

							public void onRefresh() {
								// Posting through a Handler created here defers the page-1 reload
								// to a later turn of the current thread's message loop rather than
								// sending it inside the refresh callback. Progress is not shown
								// for pull-to-refresh.
								mHandler = new Handler();
								mHandler.post(new Runnable() {
									public void run() {

										sendControlEnum(EnumMessageID.GetBookORIGINList, 1, 1,false);
									}
								});
							}
						});

				// Swaps the more button for its loading view and requests the page after the
				// current one. For example, at page 2 this asks for page 3, whose reply is
				// appended above.
				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendControlEnum(EnumMessageID.GetBookORIGINList, 1,
								mBookList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}

				});
				//取消提示框
				showProgress.dismissProgress();
			}
			break;
		}

		case EnumMessageID.GetBookPUBLISHEDList_BACK: {
			int size = data.getInt("listsize", 0);
			if (size > 0) {
				mListView.onRefreshComplete();
				BookListByClass tempList = (BookListByClass) data
						.getSerializable("booklist");
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(BookHomeActivity.this);
				if (tempList.getCurrentPage() > 1 && mOldSelect != 2)
					break;

				if (tempList.getCurrentPage() > 1) {
					mBookList.setCurrPage(tempList.getCurrentPage());
					mBookList.getBookItems().addAll(tempList.getBookItems());

				} else {
					mBookList = tempList;
				}
				if (mAdapter != null && mBookList.getCurrentPage() != 1) {
					mAdapter.setListable(mBookList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new AppendableListViewAdapter(this, mBookList);
					mListView.setAdapter(mAdapter);

				}
				int count = mBookList.getBookItems().size();
				for (int i = 0; i < count; i++) {
					BookItemDetail detail = mBookList
							.getBookItems().get(i);
					if (detail.getBookCover() == null) {
						

						// Only this tab checks the cover URL. Items with a null or empty URL get
						// neither a request nor a default cover, so their cover stays null.
						if (detail.getBookCoverUrl() != null
								&& detail.getBookCoverUrl() != ""
								&& detail.getBookCoverUrl().length() > 0) {
							if (isImage && i + 100 <= 200) {
								sendGetImageEnum(
										detail.getBookCoverUrl(),
										i + 100,false);

							} else {
								Bitmap bitmap = BitmapFactory.decodeResource(
										BookHomeActivity.this.getResources(),
										R.drawable.book_default_cover);
								detail.setBookCover(bitmap);

							}
						}
					}
				}
				mListView.setOnItemClickListener(mListListener);

				mAdapter.setListView(mListView);

				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {

							public void onRefresh() {
								mHandler = new Handler();
								mHandler.post(new Runnable() {
									public void run() {

										sendControlEnum(EnumMessageID.GetBookPUBLISHEDList, 2, 1,false);
									}
								});
							}
						});

				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendControlEnum(EnumMessageID.GetBookPUBLISHEDList, 2,
								mBookList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}

				});
				//取消提示框
				showProgress.dismissProgress();
			}
			break;
		}

		case EnumMessageID.GetBookFULLList_BACK: {
			int size = data.getInt("listsize", 0);
			if (size > 0) {
				mListView.onRefreshComplete();
				BookListByClass tempList = (BookListByClass) data
						.getSerializable("booklist");
				if (tempList.getCurrentPage() > 1 && mOldSelect != 3)
					break;
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(this);
				if (tempList.getCurrentPage() > 1) {
					mBookList.setCurrPage(tempList.getCurrentPage());
					mBookList.getBookItems().addAll(tempList.getBookItems());

				} else {
					mBookList = tempList;
				}
				if (mAdapter != null && mBookList.getCurrentPage() != 1) {
					mAdapter.setListable(mBookList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new AppendableListViewAdapter(this, mBookList);
					mListView.setAdapter(mAdapter);

				}
				int count = mBookList.getBookItems().size();
				for (int i = 0; i < count; i++) {
					BookItemDetail detail = mBookList
							.getBookItems().get(i);
					if (detail.getBookCover() == null) {
						if (isImage && i + 100 <= 200) {
							sendGetImageEnum(
									detail.getBookCoverUrl(),
									i + 100,false);

						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									this.getResources(),
									R.drawable.book_default_cover);
							detail.setBookCover(bitmap);

						}
					}
				}
				mListView.setOnItemClickListener(mListListener);
				mAdapter.setListView(mListView);

				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {

							public void onRefresh() {
								mHandler = new Handler();
								mHandler.post(new Runnable() {
									public void run() {

										sendControlEnum(EnumMessageID.GetBookFULLList, 3, 1,false);
									}
								});
							}
						});

				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendControlEnum(EnumMessageID.GetBookFULLList, 3,
								mBookList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}

				});
				//取消提示框
				showProgress.dismissProgress();
			}
			break;
		}

		case EnumMessageID.GetBookClickList_BACK: {
			int size = data.getInt("listsize", 0);
			if (size > 0) {
				mListView.onRefreshComplete();
				BookListBySort tempList = (BookListBySort) data
						.getSerializable("booklist");
				if (tempList.getCurrentPage() > 1 && mOldSelect != 4)
					break;
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(this);
				if (tempList.getCurrentPage() > 1) {
					mBookList.setCurrPage(tempList.getCurrentPage());
					mBookList.getBookItems().addAll(tempList.getBookItems());

				} else {
					mBookList = tempList;
				}
				if (mAdapter != null && mBookList.getCurrentPage() != 1) {
					mAdapter.setListable(mBookList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new AppendableListViewAdapter(this, mBookList);
					mListView.setAdapter(mAdapter);

				}
				int count = mBookList.getBookItems().size();
				for (int i = 0; i < count; i++) {
					BookItemDetail detail = mBookList
							.getBookItems().get(i);
					if (detail.getBookCover() == null) {
						if (isImage && i + 100 <= 200) {
							sendGetImageEnum(
									detail.getBookCoverUrl(),
									i + 100,false);

						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									this.getResources(),
									R.drawable.book_default_cover);
							detail.setBookCover(bitmap);

						}
					}
				}
				mListView.setOnItemClickListener(mListListener);
				mAdapter.setListView(mListView);

				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {

							public void onRefresh() {
								mHandler = new Handler();
								mHandler.post(new Runnable() {
									public void run() {

										sendPage2ControlEnum(EnumMessageID.GetBookClickList, 1, 1,false);
									}
								});
							}
						});

				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendPage2ControlEnum(EnumMessageID.GetBookClickList, 1,
								mBookList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}

				});
				//取消提示框
				showProgress.dismissProgress();
			}
			break;
		}
		case EnumMessageID.GetBookCommentList_BACK: {
			int size = data.getInt("listsize", 0);
			if (size > 0) {
				mListView.onRefreshComplete();
				BookListBySort tempList = (BookListBySort) data
						.getSerializable("booklist");
				if (tempList.getCurrentPage() > 1 && mOldSelect != 5)
					break;
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(this);
				if (tempList.getCurrentPage() > 1) {
					mBookList.setCurrPage(tempList.getCurrentPage());
					mBookList.getBookItems().addAll(tempList.getBookItems());

				} else {
					mBookList = tempList;
				}
				if (mAdapter != null && mBookList.getCurrentPage() != 1) {
					mAdapter.setListable(mBookList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new AppendableListViewAdapter(this, mBookList);
					mListView.setAdapter(mAdapter);

				}
				int count = mBookList.getBookItems().size();
				for (int i = 0; i < count; i++) {
					BookItemDetail detail = mBookList
							.getBookItems().get(i);
					if (detail.getBookCover() == null) {
						if (isImage && i + 100 <= 200) {
							sendGetImageEnum(
									detail.getBookCoverUrl(),
									i + 100,false);

						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									this.getResources(),
									R.drawable.book_default_cover);
							detail.setBookCover(bitmap);

						}
					}
				}
				mListView.setOnItemClickListener(mListListener);
				mAdapter.setListView(mListView);

				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {

							public void onRefresh() {
								mHandler = new Handler();
								mHandler.post(new Runnable() {
									public void run() {

										sendPage2ControlEnum(EnumMessageID.GetBookCommentList, 2, 1,false);
									}
								});
							}
						});

				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendPage2ControlEnum(EnumMessageID.GetBookCommentList, 2,
								mBookList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}

				});
				//取消提示框
				showProgress.dismissProgress();
			}
			break;
		}
		case EnumMessageID.GetBookCollectList_BACK: {
			int size = data.getInt("listsize", 0);
			if (size > 0) {
				mListView.onRefreshComplete();
				BookListBySort tempList = (BookListBySort) data
						.getSerializable("booklist");
				if (tempList.getCurrentPage() > 1 && mOldSelect != 6)
					break;
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(this);
				if (tempList.getCurrentPage() > 1) {
					mBookList.setCurrPage(tempList.getCurrentPage());
					mBookList.getBookItems().addAll(tempList.getBookItems());

				} else {
					mBookList = tempList;
				}
				if (mAdapter != null && mBookList.getCurrentPage() != 1) {
					mAdapter.setListable(mBookList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new AppendableListViewAdapter(this, mBookList);
					mListView.setAdapter(mAdapter);

				}
				int count = mBookList.getBookItems().size();
				for (int i = 0; i < count; i++) {
					BookItemDetail detail = mBookList
							.getBookItems().get(i);
					if (detail.getBookCover() == null) {
						if (isImage && i + 100 <= 200) {
							sendGetImageEnum(
									detail.getBookCoverUrl(),
									i + 100,false);

						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									this.getResources(),
									R.drawable.book_default_cover);
							detail.setBookCover(bitmap);

						}
					}
				}
				mListView.setOnItemClickListener(mListListener);
				mAdapter.setListView(mListView);

				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {

							public void onRefresh() {
								mHandler = new Handler();
								mHandler.post(new Runnable() {
									public void run() {

										sendPage2ControlEnum(EnumMessageID.GetBookCollectList, 3, 1,false);
									}
								});
							}
						});

				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						sendPage2ControlEnum(EnumMessageID.GetBookCollectList, 3,
								mBookList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}

				});
				//取消提示框
				showProgress.dismissProgress();
			}
			break;
		}
		case EnumMessageID.GetImage_BACK: {
			// 获取图片集
			int mOperation = data.getInt("operation");
			// Only operation codes from 100 to 200 are cover replies; position undoes the +100
			// offset, so 137 means item 37.
			if (mOperation >= 100 && mOperation <= 200) {
				int position = mOperation - 100;
				// The list must hold more than one row before a cover is applied.
				if (mBookList.getBookItems().size() >= position && mListView != null
						&& mListView.getCount() > 1) {
					int first = mListView.getFirstVisiblePosition();
					int last = mListView.getLastVisiblePosition();
					if (mBookList.getBookItems().size() >= position) {
						BookItemDetail detail = null;
						// When position equals the item count the lookup throws. The exception is
						// swallowed, detail stays null, and the bitmap is then discarded.
						try {
							detail = mBookList
									.getBookItems().get(position);
						} catch (Exception ex) {
						}
						ImageEntity image = (ImageEntity) data
								.getSerializable("image");
						if (image != null) {
							Bitmap tmp;
							if (image.getBitmapBytes() != null) {
								try {
									tmp = BitmapFactory.decodeByteArray(
											image.getBitmapBytes(), 0,
											image.getBitmapBytes().length);
								} catch (Exception ex) {
									tmp = BitmapFactory.decodeResource(this
											.getResources(),
											R.drawable.book_default_cover);
								}
								// Decoded covers are scaled to 114 by 147 pixels. Missing bytes, a
								// decode exception or a null decode all fall back to the default
								// cover resource.
								if (tmp != null)
									tmp = Bitmap.createScaledBitmap(tmp, 114,
											147, false);
								else
									tmp = BitmapFactory.decodeResource(this
											.getResources(),
											R.drawable.book_default_cover);

							} else {
								tmp = BitmapFactory.decodeResource(
										this.getResources(),
										R.drawable.book_default_cover);
							}
							if (detail != null) {
								detail.setBookCover(tmp);
								mListView.setOnItemClickListener(mListListener);
								// The cover is always stored on the item, but the adapter is only
								// refreshed when that index falls inside the visible row range;
								// off-screen rows pick it up when the list next redraws them.
								if (position >= first && position <= last) {
									mAdapter.setListable(mBookList);

									mAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}

			}
			break;
		}
		}

	}

	/**
	 * Sends a category-list request with typeID and a 1-based page; the reply arrives later in
	 * execute. It only calls showProgress on the existing dialog and never creates one.
	 */
	private void sendControlEnum(int sendID, int thType, int page,boolean isShowPregress) {
		Bundle bundle = new Bundle();
		bundle.putInt("typeID", thType);
		bundle.putInt("page", page);
		bookController.sendRequest(sendID, bundle, this);
		if (isShowPregress)
			//显示提示框
			showProgress.showProgress();
	}

	/**
	 * Same as sendControlEnum, but the number is sent as orderID for the ranking tabs 4 to 6.
	 */
	private void sendPage2ControlEnum(int sendID, int thType, int page,boolean isShowPregress) {
		Bundle bundle = new Bundle();
		bundle.putInt("orderID", thType);
		bundle.putInt("page", page);
		bookController.sendRequest(sendID, bundle, this);
		if (isShowPregress)
			//显示提示框
			showProgress.showProgress();
	}

	/**
	 * Asks the image controller for one cover. The operation code comes back unchanged in the
	 * reply and is how execute finds the item.
	 */
	private void sendGetImageEnum(String mUrl, int operation,boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putString("url", mUrl);
		data.putInt("operation", operation);
		imageLoadController.sendRequest(EnumMessageID.GetImage, data, this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press calls exitApp on its down event, and the event is still passed on to
		// the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				ActivityJumpControl.getInstance(this).exitApp(this);
			}
		}
		return super.dispatchKeyEvent(event);

	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the jump controller's stack before the base teardown runs.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
	}

	/**
	 * Menu creation and item handling are delegated to BookHomeMenu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return mMenu.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return mMenu.onOptionsItemSelected(item);
	}

	public class BookOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one ahead of item indexes, so row 1 opens item 0.
			BookItemDetail detail = mBookList.getBookItems()
					.get(position - 1);
			ActivityJumpControl.getInstance(BookHomeActivity.this).gotoBookInfo(detail);
		}

	}
}
