package com.gallador.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the picture at a url into an ImageView; run it on a thread of its own. The fail image
 * shows when the picture cannot be had.
 */
public class AsyncImageTask implements Runnable {

	private ImageView mImageView;

	private String mUrl;

	private int mFailBitmap = 0;

	private boolean mContent = false;

	private int mInSampleSize = 1;

	public AsyncImageTask(ImageView imageView, String url) {
		mImageView = imageView;
		mUrl = url;
	}

	public void setFailBitmap(int resId) {
		mFailBitmap = resId;
	}

	/**
	 * A content picture is laid out to the width of the screen; others keep the view's size.
	 */
	public void setContent(boolean content) {
		mContent = content;
	}

	public void setInSampleSize(int inSampleSize) {
		mInSampleSize = inSampleSize;
	}

	@Override
	public void run() {
		final Bitmap bitmap = mUrl == null || mUrl.length() == 0 ? null : RemoteImageView
				.loadBitmap(mUrl, new File(RemoteImageView.getCacheDir(),
						RemoteImageView.fileName(mUrl)), mInSampleSize);
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				if (bitmap == null) {
					if (mFailBitmap != 0)
						mImageView.setImageResource(mFailBitmap);
					return;
				}
				mImageView.setImageBitmap(bitmap);
				if (mContent)
					ImageViewUtil.layoutImageView(mImageView, bitmap, 0);
			}
		});
	}
}
