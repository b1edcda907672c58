/*
 * Each page is inflated fresh in instantiateItem, added to the container, and returned as its own
 * key. isViewFromObject therefore compares identity, and destroyItem removes that same view. A
 * loading listener shows the page's spinner when loading starts and hides it when loading fails or
 * completes. getCount reads the caller's list directly.
 */
package com.gallador.ms.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gallador.ms.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Pages of the picture pagers (a thread's, a news article's): one picture per URL of the list,
 * layout item_pager_image, with a spinner while it loads.
 */
public class ImageUrlPagerAdapter extends PagerAdapter {

	private final Activity mActivity;
	private final List<String> mImageUrls;
	private final DisplayImageOptions options;

	public ImageUrlPagerAdapter(Activity activity, List<String> imageUrls, DisplayImageOptions options) {
		mActivity = activity;
		mImageUrls = imageUrls;
		this.options = options;
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The container is passed for layout params, but attachToRoot is false because the view is
		// added to the container explicitly below.
		View imageLayout = LayoutInflater.from(mActivity).inflate(R.layout.item_pager_image, container, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		// Declared final so the anonymous listener can change its visibility when the load
		// finishes.
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		ImageLoader.getInstance().displayImage(mImageUrls.get(position), imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Hiding the spinner on failure as well as on success keeps it from spinning over
				// a page whose load has ended.
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
		});
		// Under PagerAdapter's contract, instantiateItem must add the page view to the container
		// itself; the returned object is what destroyItem later receives.
		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
