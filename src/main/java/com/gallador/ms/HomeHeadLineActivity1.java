/*
 * Shows a list of hot posts with an image gallery header, and adds book entries to the end of the
 * same list. onCreate sends the first list and image requests through BBSPostController; execute
 * handles each reply. A page-1 list reply replaces the list, rebuilds the adapter and requests
 * books. Later pages are appended to the list, and the book reply also appends its items to it.
 * mHotPostList is shared by the adapter, the row click handler and the load-more button, so all
 * three see the same items and current page.
 */
package com.gallador.ms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.adapter.GalleryAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.bbsEntity.HeadBookItem;
import com.gallador.model.bbsEntity.HeadBookList;
import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.view.CircleFlowIndicator;
import com.gallador.view.ListViewHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 各种类型的热帖
 */
public class HomeHeadLineActivity1 extends BaseStateActivity {

	/**
	 * Holds both post rows and book rows; row clicks index into it with a fixed offset of 2.
	 */
	private HotPostList mHotPostList = null;
	private HeadBookList mHeadBooks;

	private ListViewHeader mListView = null;
	private AppendableListViewAdapter mAdapter = null;
	private BBSPostController homeHeadLineController;
	private GalleryAdapter mGalleryAdapter;
	private Gallery mGallery;
	private CircleFlowIndicator indic;
	private TextView mHeadIamge;
	ArrayList<ImagePostListItem> galleryList;
	private AlertProgressDialog showProgress;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_home_headline);
		// Registers the activity with ActivityJumpControl; onDestroy pops it again.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mListView = (ListViewHeader) findViewById(R.id.bbsHomeTextList);
		mHotPostList = new HotPostList(1);
		homeHeadLineController = new BBSPostController();
		initContreller(homeHeadLineController);
		getController().setCommandListener(this);
		findViews();
		mListView.setScorll(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two list positions are treated as header rows, so position 2 maps to
				// item 0 of mHotPostList.
				if (position < 2) {
					return;
				}
				Object object = mHotPostList.getObject(position - 2);
				if (object instanceof PostItemDetail) {
					PostItemDetail detail = (PostItemDetail) object;
					// 跳转
					ActivityJumpControl.getInstance(HomeHeadLineActivity1.this)
							.gotoBBSPostContent("示例论坛",
									detail);
					// Marks the tapped row as visited by swapping its indicator image and
					// recolouring its title, using a different colour in night mode.
					ImageView iv = ((ImageView) view
							.findViewById(R.id.circleInd));
					iv.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.page_cur));
					TextView vt = ((TextView) view
							.findViewById(R.id.bbsTextItemTitle));
					if (ScreenManager
							.isScreenNight(HomeHeadLineActivity1.this)) {
						vt.setTextColor(getResources().getColor(
								R.color.night_listTextClick));
					} else {
						vt.setTextColor(getResources().getColor(
								R.color.textBlack));
					}
				} else {
					MobclickAgent.onEvent(HomeHeadLineActivity1.this,
							"luntan2_click");
					HeadBookItem book = (HeadBookItem) object;
					BookItemDetail item = new BookItemDetail();
					item.setBookID(book.getBookID());
					item.setBookName(book.getTitle());
					// 跳转
					ActivityJumpControl.getInstance(HomeHeadLineActivity1.this)
							.gotoBookInfo(item);
				}
			}
		});
		showProgress = new AlertProgressDialog(this);
		// When the extra RefreshStatus is 1, the first load uses the _Ref message IDs; any other
		// value, or no extra, uses the normal ones.
		int ref = getIntent().getIntExtra("RefreshStatus", 0);
		if (ref == 1) {
			sendRefControlEnum(1, true);
			sendImageRefControlEnum(1, false);
		} else {
			sendControlEnum(1, true);
			sendImageControlEnum(1, false);
		}
	}

	/**
	 * Requests one page of headlines, with the page number carried in the bundle under "page".
	 */
	private void sendControlEnum(int page, boolean isShowProgress) {
		Bundle b = new Bundle();
		b.putInt("page", page);
		homeHeadLineController.sendRequest(
				EnumMessageID.GetHomeHeadLine, b,
				HomeHeadLineActivity1.this);
	}

	private void sendRefControlEnum(int page, boolean isShowProgress) {
		Bundle b = new Bundle();
		b.putInt("page", page);
		homeHeadLineController.sendRequest(
				EnumMessageID.GetHomeHeadLine_Ref, b,
				HomeHeadLineActivity1.this);
	}

	/**
	 * Only page 1 sends the image request, which goes out with an empty bundle; the progress
	 * dialog appears only when isShowProgress is true.
	 */
	private void sendImageControlEnum(int page, boolean isShowProgress) {
		Bundle b = new Bundle();
		b.putInt("page", page);
		if (page == 1) {
			Bundle bundle = new Bundle();
			homeHeadLineController.sendRequest(
					EnumMessageID.GetHomeHeadImage, bundle,
					HomeHeadLineActivity1.this);
			if (isShowProgress)
				showProgress.showProgress();
		}
	}

	private void sendImageRefControlEnum(int page, boolean isShowProgress) {
		Bundle b = new Bundle();
		b.putInt("page", page);
		if (page == 1) {
			Bundle bundle = new Bundle();
			homeHeadLineController.sendRequest(
					EnumMessageID.GetHomeHeadImage_Ref, bundle,
					HomeHeadLineActivity1.this);
			if (isShowProgress)
				showProgress.showProgress();
		}
	}

	/**
	 * Called only from the page-1 branch of the headline reply, so the book items come after the
	 * posts.
	 */
	private void sendBookControlEnum() {
		Bundle bundle = new Bundle();
		homeHeadLineController.sendRequest(EnumMessageID.GetHomeHeadBook,
				bundle, HomeHeadLineActivity1.this);
	}

	/**
	 * Inflates the gallery header and adds it to the list in onCreate; no adapter is set until the
	 * first headline reply arrives.
	 */
	private void findViews() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.bbs_headimage, null);
		mGallery = (Gallery) layout.findViewById(R.id.bbsHomeTitleImage);
		indic = (CircleFlowIndicator) layout
				.findViewById(R.id.circleFlowIndicator1);
		mHeadIamge = (TextView) layout.findViewById(R.id.bbsHeadImageTitle);
		mListView.addHeaderView(layout);
	}

	@Override
	public void execute(int commandId, Bundle bundle) {
		super.execute(commandId, bundle);
		// Every reply closes the progress dialog and ends the list's refresh state, whatever its
		// command ID.
		showProgress.setCancel();
		mListView.onRefreshComplete();
		switch (commandId) {
		case EnumMessageID.GetHomeHeadLine_BACK:
			// The reply is applied only when "list_close" is greater than zero.
			if (bundle.getInt("list_close", 0) > 0) {
				HotPostList temp = (HotPostList) bundle
						.getSerializable("postlist");
				// A reply for page 3, for example, sets the current page to 3 and appends its
				// items, so the next tap on "more" asks for page 4. A page-1 reply replaces the
				// whole list instead.
				if (temp.getCurrentPage() > 1) {
					mHotPostList.setCurrPage(temp.getCurrentPage());
					mHotPostList.getItems().addAll(temp.getItems());
				} else {
					mHotPostList = temp;
					// Clearing the adapter here forces a new adapter to be built on the fresh list
					// just below.
					mAdapter = null;
					sendBookControlEnum();
				}

				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(
							HomeHeadLineActivity1.this, mHotPostList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.setListable(mHotPostList);
					mAdapter.notifyDataSetChanged();
				}
				mAdapter.setListView(mListView);
				// The refresh listener is set again on each reply. Each refresh posts a request
				// for page 1 of both headlines and images with the refresh IDs.
				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {
							public void onRefresh() {
								mHandler = new Handler();
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										sendRefControlEnum(1, false);
										sendImageRefControlEnum(1, false);
									}
								});
							}

						});

				// Hides the "more" label, shows the loading view and asks for the page after the
				// current one.
				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						mAdapter.appendNextPage();
						sendControlEnum(mHotPostList.getCurrentPage() + 1,
								false);
					}
				});
				showProgress.dismissProgress();
			}
			// This check runs on every headline reply, whether or not the list was applied. When
			// the stored flag for "homeheadlineref" is set, it starts a refresh of the list and
			// images.
			if (SharedPreferencesUtil.getPref(this).getIsReferData(
					"homeheadlineref")) {
				mListView.referShowStatus();
				sendRefControlEnum(1, false);
				sendImageRefControlEnum(1, false);
				SharedPreferencesUtil.getPref(this).setIsReferData(
						"homeheadlineref");
			}
			break;
		case EnumMessageID.GetHomeHeadImage_BACK:
			HomeImageList tem = (HomeImageList) bundle
					.getSerializable("postlist");
			if (tem != null) {
				// The gallery shows at most five items. With eight entries the first five are
				// used; with three, all three are used.
				galleryList = new ArrayList<ImagePostListItem>();
				// At most the first five entries are used.
				for (int i = 0; i < 5 && i < tem.getDetailList().size(); i++) {
					galleryList.add(tem.getDetailList().get(i));
				}

				mGalleryAdapter = new GalleryAdapter(this);
				mGalleryAdapter.setList(galleryList);
				mGallery.setFadingEdgeLength(0);
				mGallery.setAdapter(mGalleryAdapter);
				mGallery.setSelection(0, true);
				// The caption is set from the first item only when the list is non-empty, which
				// avoids an index error on an empty reply.
				if (!galleryList.isEmpty())
					mHeadIamge.setText(galleryList.get(0).getTitle());
				mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The adapter is built on galleryList, so gallery positions line up with
						// list indexes. The indicator dot and the caption follow the selected
						// item.
						indic.setCurrentIndex(position);
						mHeadIamge.setText(galleryList.get(position).getTitle());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
				mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (galleryList != null) {
							ImagePostListItem detail = galleryList
									.get(position);
							if (detail instanceof ImagePostListItem) {
								// Builds a minimal post detail holding the ID, the title and a
								// post count of 1, which is enough to open the post screen.
								PostItemDetail d = new PostItemDetail();
								d.setPostID(detail.getPostID());
								d.setTitle(detail.getTitle());
								d.setPostCount(1);
								ActivityJumpControl.getInstance(
										HomeHeadLineActivity1.this)
										.gotoBBSPostContent(
												"示例论坛", d);
							}
						}
					}
				});
			}
			break;
		// The book request is only sent from the page-1 list branch, which also creates mAdapter,
		// so the adapter exists by the time books arrive.
		case EnumMessageID.GetHomeHeadBook_BACK:
			HeadBookList temp = (HeadBookList) bundle.getSerializable("book");
			if (temp != null) {
				mHeadBooks = temp;
				mHotPostList.getItems().addAll(mHeadBooks.getItems());
				mAdapter.setListable(mHotPostList);
				mAdapter.notifyDataSetChanged();
				mAdapter.setListView(mListView);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 裁剪图片
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// A null bitmap is returned as it is.
		if (bitmap == null)
			return bitmap;
		// Images taller than 205 px are cut to a 300x160 region starting 15 px from the top. A
		// 320x240 image, for example, keeps rows 15 to 174 and columns 0 to 299. Smaller images
		// are copied at their full size.
		if (bitmap.getHeight() > 205) {
			bitmap = Bitmap.createBitmap(bitmap, 0, 15, 300, 160);
		} else {
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight());
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// Matches the pushActivity call in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}

}
