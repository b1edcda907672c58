/*
 * Shows a paged grid of image posts with a placeholder cell for loading further pages. onCreate
 * builds the grid, registers a post controller and an image controller, and requests page 1, using
 * the refresh request when the intent extra RefreshStatus is 1. Both controllers answer through
 * execute. A list response merges or replaces mImageList, queues one image load per item without a
 * bitmap, and appends mMoreItem when pages remain. An image response stores a scaled, rounded
 * bitmap on the item whose index is the returned operation code minus 100.
 */
package com.gallador.ms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.gallador.Util.EnumMessageID;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.AppendableListViewAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.control.ImageLoadController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ImageEntity;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.view.GridViewHeader;

public class HomeFishingActivity extends BaseStateActivity {

	private GridViewHeader mGridView = null;
	private ImagePostList mImageList = null;
	private AppendableListViewAdapter mAdapter = null;
	private ImagePostListItem mMoreItem = null;
	private BBSPostController homePhotoController = null;
	ImageLoadController imageLoadController;
	Handler mHandler;
	private AlertProgressDialog showProgress;
	private LinearLayout head;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_home_photo_list);
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		mGridView = (GridViewHeader) findViewById(R.id.bbsPhotoGridView);
		head = (LinearLayout) findViewById(R.id.head); 
		// The grid's own view is added under the head layout rather than used in place.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f); 
		head.addView(mGridView.getView(),p);
		mImageList = new ImagePostList(1);
		mMoreItem = new ImagePostListItem();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bbs_photo_more);
		mMoreItem.setBitmap(bitmap);

		homePhotoController = new BBSPostController();
		this.initContreller(homePhotoController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		imageLoadController = new ImageLoadController();
		this.initContreller(imageLoadController);
		getController().setCommandListener(this);
		int ref = getIntent().getIntExtra("RefreshStatus", 0);
		if (ref == 1) {
			sendRefControlEnum(1, true);
		} else {
			sendControlEnum(1, true);
		}
	}

	private void sendControlEnum(int page, boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		homePhotoController.sendRequest(EnumMessageID.GetHomeFishing, data, this);
		if (isShowPregress) {
			showProgress.showProgress();
		}
	}

	private void sendRefControlEnum(int page, boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		homePhotoController.sendRequest(EnumMessageID.GetHomeFishing_Ref, data, this);
		if (isShowPregress) {
			showProgress.showProgress();
		}
	}

	/**
	 * The operation code comes back in the GetImage_BACK bundle, where execute turns it into the
	 * grid index; isShowPregress is not read.
	 */
	private void sendGetImageEnum(String mUrl, int operation,
			boolean isShowPregress) {
		Bundle data = new Bundle();
		data.putString("url", mUrl);
		data.putInt("operation", operation);
		imageLoadController.sendRequest(EnumMessageID.GetImage, data, this);
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// Every response, whether list or image, cancels the progress dialog.
		showProgress.setCancel();
		switch (reqId) {

		case EnumMessageID.GetHomeFishing_BACK:
			mGridView.onRefreshComplete();
			// A list_close of 0 or less skips the merge; only the refresh-flag check below still
			// runs.
			if (data.getInt("list_close", 0) > 0) {

				ImagePostList temp = (ImagePostList) data
						.getSerializable("postlist");
				// For later pages, the last entry is removed first. That entry is mMoreItem,
				// appended when the previous page reported more pages, so new items follow the
				// real ones directly.
				if (temp.getCurrentPage() > 1) {
					mImageList.getDetailList().remove(mImageList.getCount() - 1);
					mImageList.setCurrPage(temp.getCurrentPage());
					mImageList.getDetailList().addAll(temp.getDetailList());

				} else {
					ActivityJumpControl.getInstance(this).cancelAllThread();
					mImageList = temp;
				}

				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(this, mImageList);
					mGridView.setAdapter(mAdapter);
				} else {
					mAdapter.setListable(mImageList);
					mAdapter.notifyDataSetChanged();
				}

				mGridView.setOnItemClickListener(new PhotoOnItemClick());
				mGridView
						.setonRefreshListener(new GridViewHeader.OnRefreshListener() {

							@Override
							public void onRefresh() {

								// Pull-to-refresh sends no request; it only sleeps about one
								// second off the UI thread and then ends the refresh animation.
								new AsyncTask<Void, Void, Void>() {

									@Override
									protected Void doInBackground(Void... params) {
										try {

											Thread.sleep(1000);
										} catch (Exception e) {
											e.printStackTrace();
										}

										return null;
									}

									@Override
									protected void onPostExecute(Void result) {
										mGridView.onRefreshComplete();
									}
								}.execute((Void[]) null);
							}
						});
				boolean isImage = SharedPreferencesUtil.getPref(this)
						.getPhotoPreference(this);
				int len = mImageList.getDetailList().size();

				// Items that already hold a bitmap, including the reused mMoreItem, get no
				// request.
				for (int i = 0; i < len; i++) {
					ImagePostListItem detail = mImageList
							.getDetailList().get(i);
					if (detail.getBitmap() == null) {
						// Loads go out only when the photo preference is on and the index is 100
						// or less. For example, index 150 gives operation 250, which exceeds 200,
						// so the item gets the default drawable instead.
						if (isImage && (i + 100) <= 200) {
							sendGetImageEnum(detail.getPicture(), i + 100,
									false);
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.bbs_photo_default);
							detail.setBitmap(bitmap);
						}
					}
				}

				// Appended after the image loop, so the placeholder never receives an image
				// request.
				if (mImageList.getCurrentPage() < mImageList.getPageCount()) {
					mImageList.getDetailList().add(mMoreItem);
				}
				showProgress.dismissProgress();
			}
			// When the stored "homefishingref" flag is set, the grid shows its refreshing state
			// and page 1 is re-requested without a dialog. setIsReferData is then called with the
			// same key.
			if (SharedPreferencesUtil.getPref(HomeFishingActivity.this)
					.getIsReferData("homefishingref")) {
				mGridView.referShowStatus();
				sendRefControlEnum(1, false);
				SharedPreferencesUtil.getPref(HomeFishingActivity.this)
						.setIsReferData("homefishingref");
			}
			break;

		case EnumMessageID.GetImage_BACK:
			int mOperation = data.getInt("operation");

			// only operations 100..200 belong to grid item image loads
			if (mOperation < 100 || mOperation > 200
					|| mOperation - 100 >= mImageList.getDetailList().size()) {

				break;
			}

			// Example: operation 137 updates the item at index 37. Loads for a replaced list are
			// cancelled when page 1 replaces it.
			int position = mOperation - 100;

			int first = mGridView.getFirstVisiblePosition();
			int last = mGridView.getLastVisiblePosition();

			Bitmap tmp;
			ImageEntity image = (ImageEntity) data.getSerializable("image");
			// A null image entity leaves the item unchanged.
			if (image != null) {

				if (image.getBitmapBytes() != null) {
					try {
						tmp = BitmapFactory
								.decodeByteArray(image.getBitmapBytes(), 0,
										image.getBitmapBytes().length);
						if (tmp == null) {
							tmp = BitmapFactory.decodeResource(getResources(),
									R.drawable.bbs_photo_default);
						}
					} catch (Exception e) {
						tmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.bbs_photo_default);
					}
					int w = this.getResources().getDimensionPixelSize(
							R.dimen.bbsPhotoWidth);
					int h = this.getResources().getDimensionPixelSize(
							R.dimen.bbsPhotoHeight);
					// Only bitmaps decoded from bytes are scaled, to bbsPhotoWidth by
					// bbsPhotoHeight without filtering; the default drawable for missing bytes
					// keeps its own size.
					tmp = Bitmap.createScaledBitmap(tmp, w, h, false);
				} else {
					tmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.bbs_photo_default);
				}
				Bitmap im = getRoundedCornerBitmap(tmp);
				mImageList.getDetailList().get(position)
						.setBitmap(im);
				// Only a visible position triggers an adapter refresh; off-screen items keep the
				// new bitmap on the item without an immediate redraw.
				if (position >= first && position <= last) {
					mAdapter.setListable(mImageList);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}

	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size. A filled rounded rectangle with a 12 px
	 * corner radius is drawn first, then the source bitmap inside it.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		final float roundPx = 12;

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent so the corners outside the rounded rectangle
		// stay empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// With SRC_IN, the source pixels are kept only where the rounded rectangle was painted,
		// which cuts the corners off the image.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public class PhotoOnItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ImagePostListItem detail = mImageList
					.getDetailList().get(position);
			// A post ID of -1 marks the load-more cell: it asks the adapter to append and requests
			// the page after the current one, without a dialog. Any other item opens its post.
			if (detail.getPostID() == -1) {
				mAdapter.notifyDataSetChanged();
				mAdapter.appendNextPage();
				sendControlEnum(mImageList.getCurrentPage() + 1, false);
			} else {
				PostItemDetail post = new PostItemDetail();
				post.setPostID(detail.getPostID());
				post.setTitle(detail.getTitle());
				post.setPostCount(1);
				ActivityJumpControl.getInstance(HomeFishingActivity.this)
						.gotoBBSPostContent("铁血军事", post);
			}
		}
	}

	protected void onDestroy() {
		// Removes this activity from the ActivityJumpControl stack it joined in onCreate.
		ActivityJumpControl.getInstance(this).popActivity(this);
		super.onDestroy();
		System.gc();
	};
}
