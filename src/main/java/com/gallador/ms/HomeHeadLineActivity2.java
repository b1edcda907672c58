/*
 * Drives a headline screen that puts a five-picture swipeable gallery above a paged post list,
 * with book entries appended after the posts. onCreate builds the gallery header and sends the
 * first headline and gallery requests. The controller replies through execute, which fills or
 * extends mHotPostList, rebuilds or refreshes the adapter, and on a fresh first page asks for the
 * book list. Touches reach a gesture detector from dispatchTouchEvent, and onFling moves the
 * gallery while keeping mCurrentPosition, the indicator and the caption in step. Pull-to-refresh
 * and the load-more bar call the same request methods again.
 */
package com.gallador.ms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.image.RemoteImageView;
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
 * Implements OnGestureListener itself; only onFling does work, and the other callbacks return
 * false or do nothing.
 */
public class HomeHeadLineActivity2 extends BaseStateActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * 头条新闻集合 去掉标题
	 * */
	private HotPostList mHotPostList = null;

	/**
	 * 帖子列表controller
	 * */
	private BBSPostController homeHeadLineController;

	/**
	 * alertProgressview
	 * */
	private AlertProgressDialog showProgress;

	/**
	 * 帖子集合 listview ui
	 * */
	private ListViewHeader mListView = null;
	/**
	 * Created on each first-page headline reply and reused for later pages and the book append; it
	 * is null until then, so the book branch of execute relies on a headline reply having arrived
	 * first.
	 */
	private AppendableListViewAdapter mAdapter = null;

	/**
	 * 100%刷新
	 * */
	Handler mHandler;

	/**
	 * Holds the last non-null book reply; its items are also copied into mHotPostList, so the list
	 * holds posts followed by books.
	 */
	private HeadBookList mHeadBooks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_home_headline);
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		// The list must exist before findViews, which adds the gallery header to it; the header is
		// therefore in place before execute first calls setAdapter.
		mListView = (ListViewHeader) findViewById(R.id.bbsHomeTextList);
		findViews();
		mHotPostList = new HotPostList(1);
		homeHeadLineController = new BBSPostController();
		initContreller(homeHeadLineController);
		getController().setCommandListener(this);

		mListView.setScorll(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two rows are header rows, not data, so row 2 maps to item 0 of
				// mHotPostList.
				if (position < 2) {
					return;
				}
				Object object = mHotPostList.getObject(position - 2);

				if (object instanceof PostItemDetail) {
					PostItemDetail post = (PostItemDetail) object;
					/* 跳转到文章详细内容界面 */
					ActivityJumpControl.getInstance(HomeHeadLineActivity2.this)
							.gotoBBSPostContent("铁血军事", post);

					/* 点击之后文字灰色 */
					ImageView iv = (ImageView) view
							.findViewById(R.id.circleInd);
					// Marks the row as read in place: the indicator switches to page_cur and the
					// title colour follows the current night or day mode.
					iv.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.page_cur));
					TextView vt = (TextView) view
							.findViewById(R.id.bbsTextItemTitle);

					if (ScreenManager
							.isScreenNight(HomeHeadLineActivity2.this)) {
						vt.setTextColor(getResources().getColor(
								R.color.night_listTextClick));
					} else {
						vt.setTextColor(getResources().getColor(
								R.color.textBlack));
					}

				} else {
					// 点击进入书籍集合界面
					MobclickAgent.onEvent(HomeHeadLineActivity2.this,
							"luntan2_click");
					// Any item that is not a post is taken to be a book appended from the book
					// reply; only its ID and title are carried into the BookItemDetail for the
					// book screen.
					HeadBookItem book = (HeadBookItem) object;
					BookItemDetail item = new BookItemDetail();
					item.setBookID(book.getBookID());
					item.setBookName(book.getTitle());
					ActivityJumpControl.getInstance(HomeHeadLineActivity2.this)
							.gotoBookInfo(item);
				}

			}
		});
		showProgress = new AlertProgressDialog(this);

		// RefreshStatus 1 selects the _Ref message IDs for both the first headline page and the
		// gallery; any other value, including a missing extra (read as 0), uses the plain IDs.
		int ref = getIntent().getIntExtra("RefreshStatus", 0);
		if (ref == 1) {
			sendRefControlEnum(1, true);
			sendImageRefControlEnum(1, false);
		} else {
			sendControlEnum(1, true);
			sendImageControlEnum(1, false);
		}
	}

	@Override
	protected void onResume() {
		// Clears the flag that a flipper tap sets, so the first fling after returning to this
		// screen is handled normally.
		IsMoveing = false;
		super.onResume();
	}

	/**
	 * Page numbers start at 1; in execute a reply for page 1 replaces the list and higher pages
	 * are appended.
	 */
	private void sendControlEnum(int page, boolean isShowProgress) {

		Bundle data = new Bundle();
		data.putInt("page", page);
		homeHeadLineController.sendRequest(EnumMessageID.GetHomeHeadLine,
				data, this);
		if (isShowProgress) {
			showProgress.showProgress(); // 显示加载框
		}

	}

	private void sendRefControlEnum(int page, boolean isShowProgress) {

		Bundle data = new Bundle();
		data.putInt("page", page);
		homeHeadLineController.sendRequest(
				EnumMessageID.GetHomeHeadLine_Ref, data, this);

	}

	private void sendImageControlEnum(int page, boolean isShowProgress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		// Only page 1 sends anything, and the request carries an empty Bundle because data is
		// replaced before sending, so the page key never reaches the controller.
		if (page == 1) {
			/** 获取头条图集 */
			data = new Bundle();
			homeHeadLineController.sendRequest(
					EnumMessageID.GetHomeHeadImage, data, this);
			if (isShowProgress) {
				showProgress.showProgress(); // 显示加载框
			}
		}
	}

	private void sendImageRefControlEnum(int page, boolean isShowProgress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		if (page == 1) {
			/** 获取头条图集 */
			data = new Bundle();
			homeHeadLineController.sendRequest(
					EnumMessageID.GetHomeHeadImage_Ref, data, this);
			if (isShowProgress) {
				showProgress.showProgress(); // 显示加载框
			}
		}
	}

	/**
	 * Sent only from execute after a first headline page has replaced mHotPostList, so the book
	 * items land after the fresh posts.
	 */
	private void sendBookControlEnum() {

		Bundle data = new Bundle();
		homeHeadLineController.sendRequest(EnumMessageID.GetHomeHeadBook,
				data, this);
	}

	ArrayList<ImagePostListItem> galleryList;
	private ViewFlipper mViewFlipper;
	private GestureDetector mGestureDetector;
	private int mCurrentPosition = 0;
	/**
	 * image1 to image5 match the five gallery entries by index, and mCurrentPosition (0 to 4)
	 * indexes both them and galleryList.
	 */
	private RemoteImageView image1, image2, image3, image4, image5;
	private CircleFlowIndicator indic;
	private TextView mHeadIamge; // 文字
	/**
	 * Set by a flipper tap after a fling that moved at most 5 px horizontally; the next onFling
	 * then returns false once and clears it.
	 */
	private boolean IsMoveing = false;

	/**
	 * 页头
	 * */
	private void findViews() {
		// Inflated without a parent and added as a list header, so the gallery scrolls with the
		// list instead of staying fixed.
		LinearLayout header = (LinearLayout) LayoutInflater.from(
				HomeHeadLineActivity2.this).inflate(R.layout.bbs_headimage1,
				null);
		indic = (CircleFlowIndicator) header
				.findViewById(R.id.circleFlowIndicator1);
		mViewFlipper = (ViewFlipper) header.findViewById(R.id.flipper);
		mGestureDetector = new GestureDetector(this);

		image1 = (RemoteImageView) header.findViewById(R.id.image1);
		image2 = (RemoteImageView) header.findViewById(R.id.image2);
		image3 = (RemoteImageView) header.findViewById(R.id.image3);
		image4 = (RemoteImageView) header.findViewById(R.id.image4);
		image5 = (RemoteImageView) header.findViewById(R.id.image5);
		mHeadIamge = (TextView) header.findViewById(R.id.bbsHeadImageTitle);
		mListView.addHeaderView(header);

	}

	public void execute(int reqId, Bundle data) {

		// The progress dialog and the refresh spinner are stopped for every reply, before the
		// reply type is checked.
		super.execute(reqId, data);
		showProgress.setCancel(); // 取消显示加载框
		mListView.onRefreshComplete();

		switch (reqId) {

		case EnumMessageID.GetHomeHeadBook_BACK:
			HeadBookList temp = (HeadBookList) data.getSerializable("book");
			if (temp != null) {
				mHeadBooks = temp;
				/* 获取全部的数据 */
				mHotPostList.getItems().addAll(mHeadBooks.getItems());
				// Assumes mAdapter already exists; setListable and the notify call then show the
				// posts with the books at the end.
				mAdapter.setListable(mHotPostList);
				/* 将adapter通知刷新 */
				mAdapter.notifyDataSetChanged();
				mAdapter.setListView(mListView);
			}

			break;

		case EnumMessageID.GetHomeHeadImage_BACK:

			/** 获取头条图集 */
			HomeImageList tem = (HomeImageList) data.getSerializable("postlist");
			if (tem != null) {
				galleryList = new ArrayList<ImagePostListItem>();
				// Expects at least five entries, because the five views and the fling bounds are
				// fixed to that count.
				galleryList.add(tem.getDetailList().get(0));
				galleryList.add(tem.getDetailList().get(1));
				galleryList.add(tem.getDetailList().get(2));
				galleryList.add(tem.getDetailList().get(3));
				galleryList.add(tem.getDetailList().get(4));
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(this);

				// With the photo preference off no URLs are set, but captions and clicks still
				// work.
				if (isImage) {
					image1.setImageUrl(galleryList.get(0).getPicture());
					image2.setImageUrl(galleryList.get(1).getPicture());
					image3.setImageUrl(galleryList.get(2).getPicture());
					image4.setImageUrl(galleryList.get(3).getPicture());
					image5.setImageUrl(galleryList.get(4).getPicture());
				}
				// mCurrentPosition is not reset here, so after a refresh the indicator and caption
				// stay on the picture already shown.
				indic.setCurrentIndex(mCurrentPosition);
				mHeadIamge.setText(galleryList.get(mCurrentPosition).getTitle());
				// This listener is replaced by the one installed on each fling; both open the
				// current picture's post as a PostItemDetail with post count 1.
				mViewFlipper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (galleryList != null) {
							ImagePostListItem detail = galleryList
									.get(mCurrentPosition);
							if (detail instanceof ImagePostListItem) {
								PostItemDetail post = new PostItemDetail();
								post.setPostID(detail.getPostID());
								post.setTitle(detail.getTitle());
								post.setPostCount(1);
								ActivityJumpControl.getInstance(
										HomeHeadLineActivity2.this)
										.gotoBBSPostContent("铁血军事", post);
							}

						}
					}
				});
			}
			break;
		}

		// Headline replies are handled in this second switch; a list_close value above 0 marks a
		// reply that carries a postlist.
		HotPostList temp = null;
		switch (reqId) {

		case EnumMessageID.GetHomeHeadLine_BACK:

			// 文章内容
			if (data.getInt("list_close", 0) > 0) {

				temp = (HotPostList) data.getSerializable("postlist");

				// For page 2 or later the existing list is kept and extended; for example, after
				// page 3 loads, the current page becomes 3 and the next load-more asks for page 4.
				if (temp.getCurrentPage() > 1) {
					/* 获取当前的页数 */
					mHotPostList.setCurrPage(temp.getCurrentPage());

					/* 获取全部的数据 */
					mHotPostList.getItems().addAll(temp.getItems());

				} else {
					// Page 1 (first load or refresh) replaces the list and drops the adapter so
					// that a new one is built below, then asks for books to append.
					mHotPostList = temp;
					mAdapter = null;
					sendBookControlEnum();
				}

				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(this, mHotPostList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.setListable(mHotPostList);
					/* 将adapter通知刷新 */
					mAdapter.notifyDataSetChanged();

				}
				mAdapter.setListView(mListView);

				/* 刷新监听事件 */
				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {
							@Override
							public void onRefresh() {
								// Posting through a Handler runs both refresh requests on a later
								// pass of the main thread, not inside the refresh callback.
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

				/* 加载更多事件监听 */
				mAdapter.mMoreBar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏显示更多的TextView，显示底部加载更多的转动的方块
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);
						// appendNextPage is called before the request here; the reply for the
						// current page + 1 then appends its items.
						mAdapter.appendNextPage();
						sendControlEnum(mHotPostList.getCurrentPage() + 1,
								false);
					}
				});

				showProgress.dismissProgress();
			}

			// This check sits outside the list_close check: when the stored flag for this key is
			// set, a refresh of posts and gallery is forced and setIsReferData is called with the
			// same key.
			if (SharedPreferencesUtil.getPref(this).getIsReferData(
					"homeheadlineref")) {
				mListView.referShowStatus();
				sendRefControlEnum(1, false);
				sendImageRefControlEnum(1, false);
				SharedPreferencesUtil.getPref(this).setIsReferData(
						"homeheadlineref");
			}

			break;

		}

	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Each fling installs a new flipper click listener that captures this fling's points; a
		// tap opens the post only if that fling moved at most 5 px horizontally, and then sets
		// IsMoveing.
		mViewFlipper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Math.abs(e1.getX() - e2.getX()) <= 5) {
					if (galleryList != null) {
						ImagePostListItem detail = galleryList
								.get(mCurrentPosition);
						if (detail instanceof ImagePostListItem) {
							PostItemDetail post = new PostItemDetail();
							post.setPostID(detail.getPostID());
							post.setTitle(detail.getTitle());
							post.setPostCount(1);
							ActivityJumpControl.getInstance(
									HomeHeadLineActivity2.this).gotoBBSPostContent(
									"铁血军事", post);
						}

					}
					IsMoveing = true;
				}
			}
		});
		if (IsMoveing) {
			IsMoveing = false;
			return false;
		}
		// A left swipe needs the start x more than 15 px right of the end, with both points
		// between 10 px and a third of the screen height minus 45; on an 800 px screen that band
		// runs from 10 to 221.
		int hight = ScreenManager.GetScreenMetrics(this).heightPixels;
		if (e1.getX() > e2.getX() + 15 && e1.getY() > 10
				&& e1.getY() < hight / 3 - 45 && e2.getY() > 10
				&& e2.getY() < hight / 3 - 45) {
			// Advances only from positions 0 to 3, so at position 4, the last picture, further
			// forward swipes do nothing.
			if (galleryList != null && mCurrentPosition >= 0 && mCurrentPosition < 4) {
				mCurrentPosition++;
				mViewFlipper.showNext();
				switch (mCurrentPosition) {
				case 1:
					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				case 2:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				case 3:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());

					break;

				case 4:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				case 5:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				}

			}

		} else if (e1.getX() + 15 < e2.getX() && e1.getY() > 10
				&& e1.getY() < 240 && e2.getY() > 10 && e2.getY() < 240) {
			// A right swipe uses a fixed band from 10 to 240 px; going back is allowed from
			// position 1 upward.
			if (mCurrentPosition >= 1 && mCurrentPosition < 6) {
				/* 有动画 */

				mViewFlipper.setInAnimation(getApplicationContext(),
						R.anim.push_right_in);
				mViewFlipper.setOutAnimation(getApplicationContext(),
						R.anim.push_right_out);
				// The right-push animations apply only to this showPrevious; the left-push ones
				// are restored right after, so forward swipes keep their animation.
				mViewFlipper.showPrevious();
				mCurrentPosition--;
				mViewFlipper.setInAnimation(getApplicationContext(),
						R.anim.push_left_in);
				mViewFlipper.setOutAnimation(getApplicationContext(),
						R.anim.push_left_out);

				switch (mCurrentPosition) {
				case 0:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				case 1:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				case 2:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				case 3:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				case 4:

					indic.setCurrentIndex(mCurrentPosition);
					mHeadIamge.setText(galleryList.get(mCurrentPosition)
							.getTitle());
					break;
				}

			}
		} else {
			// Any other motion, such as a vertical swipe or one outside the bands, is left
			// unhandled.
			return false;
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before normal dispatch, so flings over the header are
		// seen even when the list consumes the event.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * bitmap参数问题
	 * */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		if (bitmap != null) {
			// Pictures taller than 205 px are cut to a 300 by 160 region starting 15 px down;
			// smaller ones keep their full size.
			if (bitmap.getHeight() > 205) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 15, 300, 160);
			} else {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight());
			}
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the stack it was pushed onto in onCreate before the platform
		// teardown, then requests a garbage collection.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	}
}
