/*
 * Shows thread images in a Gallery, one ImageView per item of the inherited list, each loaded from
 * the item's image URL by the shared ImageLoader. Loading follows the user's image setting from
 * UserManager: when it is on, images load only over WiFi, and when it is off, they always load.
 * Each loaded bitmap taller than 205 pixels is trimmed to a strip. The view's height is then set
 * so the bitmap keeps its aspect ratio at a width derived from the screen.
 */
package com.gallador.ms.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.gallador.ms.R;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.utils.NetUtil;

public class GalleryAdapter extends ArrayListAdapter<ThreadDetail_Base> {

	private Activity mActivity;

	DisplayImageOptions options;

	ImageLoader imageLoader;

	/**
	 * Target width in pixels for the height calculation. The constructor replaces the 480 with the
	 * screen width minus 20, for example 700 on a 720-pixel-wide display.
	 */
	protected int imgWidth = 480;

	/**
	 * GalleryAdapter 构造方法
	 */
	public GalleryAdapter(Activity activity) {
		super(activity);
		this.mActivity = activity;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.build();
		imageLoader = ImageLoader.getInstance();
		imgWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth()-20;
	}

	/**
	 * GetView
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadDetail_Base mEntity = mList.get(position);
		ImageView mImageView;

		// New views get full-size Gallery params, whose height the load callback later replaces.
		// FIT_XY stretches the bitmap to fill those bounds, and picbg shows behind it until an
		// image is set.
		if (convertView == null) {

			mImageView = new ImageView(mContext);

			mImageView
					.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.MATCH_PARENT,
							Gallery.LayoutParams.MATCH_PARENT));

			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setTag(mImageView);

			mImageView.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.picbg));

		} else {

			mImageView = (ImageView) convertView;
		}

		boolean mIsShow = UserManager.getUserManager(mActivity)
				.getUserSettingImage();

		// With the setting on and no WiFi, nothing loads and the view keeps what it already shows.
		if (mIsShow) {
			if (NetUtil.isWIFIConnection(mActivity)) {

				imageLoader.displayImage(mEntity.getImgURL(), mImageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								if (loadedImage != null) {

									ImageView cImageView = (ImageView) view;
	
									Bitmap bitmap;
	
									// Images taller than 205 pixels are cut to 180 rows starting
									// 15 rows down; shorter ones are copied whole. For example, a
									// 640x300 image becomes 640x180.
									if (loadedImage.getHeight() > 205) {
	
										bitmap = Bitmap
												.createBitmap(loadedImage, 0, 15,
														loadedImage.getWidth(), 180);
	
									} else {
	
										bitmap = Bitmap
												.createBitmap(loadedImage, 0, 0,
														loadedImage.getWidth(),
														loadedImage.getHeight());
	
									}
	
									// Multiplying before dividing keeps integer precision. With
									// imgWidth 700 and a 640x180 strip, 700*180/640 = 196, so the
									// view is 196 pixels high.
									int realHeight = imgWidth * bitmap.getHeight()
											/ bitmap.getWidth();
	
									cImageView.getLayoutParams().height = realHeight;
	
									cImageView.setImageBitmap(bitmap);

								}

							}
						});
			}

		} else {

			imageLoader.displayImage(mEntity.getImgURL(), mImageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							if (loadedImage != null) {

								ImageView cImageView = (ImageView) view;

								Bitmap bitmap;

								// Same trim and height rule as in the WiFi branch above.
								if (loadedImage.getHeight() > 205) {

									bitmap = Bitmap
											.createBitmap(loadedImage, 0, 15,
													loadedImage.getWidth(), 180);

								} else {

									bitmap = Bitmap
											.createBitmap(loadedImage, 0, 0,
													loadedImage.getWidth(),
													loadedImage.getHeight());

								}

								int realHeight = imgWidth * bitmap.getHeight()
										/ bitmap.getWidth();

								cImageView.getLayoutParams().height = realHeight;

								cImageView.setImageBitmap(bitmap);

							}
						}
					});
		}

		return mImageView;
	}

}
