/*
 * Shows a headline list of hot posts and book entries under a swipeable header carousel. onCreate
 * wires item clicks, adds the carousel header, and requests page 1 of headlines and header images,
 * using the refresh requests when RefreshStatus is 1. Responses arrive in execute. A headline page
 * 1 replaces mHotPostList, rebuilds the adapter and then requests books, whose response appends to
 * that same list through mAdapter. So the book reply needs a prior page-1 headline reply. Image
 * responses rebuild the carousel pages, and mCurrentPosition tracks the selected page for carousel
 * clicks.
 */
package com.gallador.ms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.List;

public class HomeHeadLineActivity extends BaseStateActivity {

	private ListViewHeader mListView = null;
	private HotPostList mHotPostList = null;
	private BBSPostController homeHeadLineController = null;
	private AlertProgressDialog showProgress;
	private TextView mHeadIamge;
	ArrayList<ImagePostListItem> galleryList;

	Handler mHandler;
	private HeadBookList mHeadBooks;

	private AppendableListViewAdapter mAdapter = null;
	private int mCurrentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_home_headline);
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		mListView = (ListViewHeader) findViewById(R.id.bbsHomeTextList);
		mHotPostList = new HotPostList(1);
		homeHeadLineController = new BBSPostController();
		this.initContreller(homeHeadLineController);
		getController().setCommandListener(this);

		mListView.setScorll(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// skip the list's two header rows
				if (position < 2) {
					return;
				}
				// List positions beyond the headers map one-to-one onto mHotPostList objects, so
				// position 5 reads object 3.
				Object object = mHotPostList.getObject(position - 2);

				// A post opens its content and is then marked as clicked in place. The row's
				// indicator switches to page_cur, and its title color follows night mode.
				if (object instanceof PostItemDetail) {
					PostItemDetail post = (PostItemDetail) object;

					ActivityJumpControl.getInstance(HomeHeadLineActivity.this)
							.gotoBBSPostContent("铁血军事", post);
					ImageView iv = (ImageView) view.findViewById(R.id.circleInd);
					iv.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.page_cur));
					TextView vt = (TextView) view
							.findViewById(R.id.bbsTextItemTitle);
					if(ScreenManager.isScreenNight(HomeHeadLineActivity.this)){
						vt.setTextColor(getResources().getColor(R.color.night_listTextClick));
					}
					else{
						vt.setTextColor(getResources().getColor(R.color.textBlack));
					}
					
				} else {
					MobclickAgent.onEvent(HomeHeadLineActivity.this,
							"luntan2_click");

					// Any non-post object is taken to be a book; it logs an analytics event and
					// opens the book info screen with the book's ID and title.
					HeadBookItem book = (HeadBookItem) object;
					BookItemDetail item = new BookItemDetail();
					item.setBookID(book.getBookID());
					item.setBookName(book.getTitle());

					ActivityJumpControl.getInstance(HomeHeadLineActivity.this)
							.gotoBookInfo(item);
				}
			}
		});

		initHeadImage();
		showProgress = new AlertProgressDialog(this);
		int ref = getIntent().getIntExtra("RefreshStatus", 0);
		if (ref == 1) {
			sendRefControlEnum(1, true);
			sendImageRefControlEnum(1, false);
		} else {
			sendControlEnum(1, true);
			sendImageControlEnum(1, false);
		}
	}

	private LayoutInflater layoutInflater;
	private ViewPager viewPager;
	private CircleFlowIndicator indic;

	/**
	 * Inflates the carousel header, keeps its pager, indicator and title view in fields for later
	 * image responses, and hands the pager to the list.
	 */
	void initHeadImage() {
		layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headview = layoutInflater.inflate(R.layout.bbs_headimage2, null);
		viewPager = (ViewPager) headview.findViewById(R.id.viewpager);
		indic = (CircleFlowIndicator) headview
				.findViewById(R.id.circleFlowIndicator1);
		mHeadIamge = (TextView) headview.findViewById(R.id.bbsHeadImageTitle);
		mListView.addHeaderView(headview);

		mListView.setViewPager(viewPager);
	}

	private ArrayList<View> arrayList;

	/**
	 * Builds one page per entry of imageArrayList. With the
	 * photo preference off, no picture URL is used and the default drawable stands in.
	 */
	void initPagerChild(ArrayList<ImagePostListItem> imageArrayList) {
		arrayList = new ArrayList<View>();

		for (int i = 0; i < imageArrayList.size(); i++) {
			RemoteImageView imageView = new RemoteImageView(this);
			// FIT_XY stretches each image to fill the carousel page.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			boolean isImage = SharedPreferencesUtil.getPref(
					HomeHeadLineActivity.this).getPhotoPreference(
					HomeHeadLineActivity.this);
			if (isImage) {
				imageView.setImageUrl(imageArrayList.get(i).getPicture());
			} else {
				imageView.setImageUrl("");
			}
			imageView.setDefaultImage(R.drawable.bbs_photo_default);
			arrayList.add(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				// The click ignores which view was tapped and opens galleryList at
				// mCurrentPosition, the page last reported by onPageSelected.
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
									HomeHeadLineActivity.this)
									.gotoBBSPostContent("铁血军事", post);
						}
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void sendControlEnum(int page, boolean isShowProgress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		homeHeadLineController.sendRequest(EnumMessageID.GetHomeHeadLine, data,
				this);
		if (isShowProgress)
			showProgress.showProgress();
	}

	/**
	 * This request shows no progress dialog; isShowProgress is not read.
	 */
	private void sendRefControlEnum(int page, boolean isShowProgress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		homeHeadLineController.sendRequest(EnumMessageID.GetHomeHeadLine_Ref,
				data, this);
	}

	private void sendImageControlEnum(int page, boolean isShowProgress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		// The page value is discarded, since an empty bundle replaces it. Only page 1 sends a
		// request, and any other page does nothing.
		if (page == 1) {
			data = new Bundle();
			homeHeadLineController.sendRequest(EnumMessageID.GetHomeHeadImage, data, this);
			if (isShowProgress)
				showProgress.showProgress();
		}
	}

	private void sendImageRefControlEnum(int page, boolean isShowProgress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		if (page == 1) {
			data = new Bundle();
			homeHeadLineController
					.sendRequest(EnumMessageID.GetHomeHeadImage_Ref, data, this);
			if (isShowProgress)
				showProgress.showProgress();
		}
	}

	private void sendBookControlEnum() {
		Bundle data = new Bundle();
		homeHeadLineController.sendRequest(EnumMessageID.GetHomeHeadBook, data, this);
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();

		// Every response ends the list's pull-to-refresh state, whatever its request ID.
		mListView.onRefreshComplete();
		switch (reqId) {
		case EnumMessageID.GetHomeHeadLine_BACK:
			if (data.getInt("list_close", 0) > 0) {
				HotPostList temp = (HotPostList) data
						.getSerializable("postlist");
				// Later pages append their items to the existing list. Page 1 replaces it, and
				// clearing mAdapter forces a new adapter onto the list below.
				if (temp.getCurrentPage() > 1) {

					mHotPostList.setCurrPage(temp.getCurrentPage());
					mHotPostList.getItems().addAll(temp.getItems());
				} else {
					mHotPostList = temp;

					mAdapter = null;

					// Books are requested only after a page-1 headline reply, so their items land
					// after that page's posts.
					sendBookControlEnum();
				}
				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(this, mHotPostList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.setListable(mHotPostList);
					mAdapter.notifyDataSetChanged();
				}
				mAdapter.setListView(mListView);
				// Pulling to refresh re-requests page 1 of both headlines and carousel images
				// through the refresh IDs.
				mListView
						.setonRefreshListener(new ListViewHeader.OnRefreshListener() {

							@Override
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

				// The adapter's more bar swaps its label for a loading view and requests the next
				// page.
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
			// When the stored "homeheadlineref" flag is set, both headlines and images are
			// re-requested. setIsReferData is then called with the same key.
			if (SharedPreferencesUtil.getPref(HomeHeadLineActivity.this)
					.getIsReferData("homeheadlineref")) {
				mListView.referShowStatus();
				sendRefControlEnum(1, false);
				sendImageRefControlEnum(1, false);
				SharedPreferencesUtil.getPref(HomeHeadLineActivity.this)
						.setIsReferData("homeheadlineref");
			}
			break;

		case EnumMessageID.GetHomeHeadImage_BACK:
			HomeImageList tem = (HomeImageList) data
					.getSerializable("postlist");
			if (tem != null) {
				// Copies at most the first five entries. The indicator and title restart at page 0.
				galleryList = new ArrayList<ImagePostListItem>();
				for (int i = 0; i < 5 && i < tem.getDetailList().size(); i++) {
					galleryList.add(tem.getDetailList().get(i));
				}

				indic.setCurrentIndex(0);
				mCurrentPosition = 0;
				if (!galleryList.isEmpty())
					mHeadIamge.setText(galleryList.get(0).getTitle());

				initPagerChild(galleryList);
				// The adapter receives arrayList, which initPagerChild has just rebuilt from
				// galleryList, so pages and titles share indices.
				viewPager.setAdapter(new ViewPagerAdapter(arrayList));

				viewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							public void onPageScrollStateChanged(int arg0) {

							}

							public void onPageScrolled(int arg0, float arg1,
									int arg2) {

							}

							// Keeps the indicator, title and mCurrentPosition in step with the
							// shown page.
							public void onPageSelected(int position) {
								indic.setCurrentIndex(position);
								mHeadIamge.setText(galleryList.get(position)
										.getTitle());
								mCurrentPosition = position;
							}
						});
			}
			break;
		case EnumMessageID.GetHomeHeadBook_BACK:
			HeadBookList temp = (HeadBookList) data
					.getSerializable("book");
			if (temp != null) {
				mHeadBooks = temp;
				// Book items are appended to the post list, so item clicks can meet HeadBookItem
				// objects.
				mHotPostList.getItems().addAll(mHeadBooks.getItems());
				mAdapter.setListable(mHotPostList);
				mAdapter.notifyDataSetChanged();
				mAdapter.setListView(mListView);
			}
			break;
		}
	}

	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		// Crops rather than rounds. A bitmap taller than 205 becomes the 300 by 160 region
		// starting at y 15; for example, a 400 by 300 bitmap keeps x 0 to 299 and y 15 to 174.
		// Shorter bitmaps are copied whole, and null is returned unchanged.
		if (bitmap != null) {
			if (bitmap.getHeight() > 205) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 15, 300, 160);
			} else {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight());
			}
			return bitmap;
		} else {
			return bitmap;
		}

	}

	protected void onDestroy() {
		// Removes this activity from the ActivityJumpControl stack it joined in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	};

	/**
	 * Serves prebuilt page views. instantiateItem adds a view and returns the view itself as its
	 * key, so isViewFromObject compares by identity, and destroyItem removes the same view.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position)); // 删除页卡
		}

		public int getCount() {
			return views != null ? views.size() : 0; // 返回页卡的数量
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position)); // 添加页卡
			return views.get(position);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
