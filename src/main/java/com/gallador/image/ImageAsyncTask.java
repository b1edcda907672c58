/*
 * Downloads an image from a URL into a file under a fixed SD-card folder, decodes it on a
 * background thread and shows it in one ImageView. doInBackground stores the URL, which every
 * cache-path call depends on. saveImage then reuses the file or fetches it over HTTP, and the
 * decoded bitmap is put into, or read from, BitmapManager1.shareManager() keyed by that URL.
 * onPostExecute either just sets the bitmap, or also resizes the view to a 4:3 box and falls back
 * to the failure resource.
 */
package com.gallador.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView mImageView = null;
	private String mTaskUrl;
	/**
	 * When true, onPostExecute only sets the bitmap. When false (the default), it also resizes the
	 * view and shows failRes for a null result.
	 */
	private boolean isimage = false;
	/**
	 * Resource id shown when no bitmap is produced; it stays -1 unless setFailBitmap is called.
	 */
	private int failRes = -1;
	private Display display;

	/**
	 * Creates the cache folder up front so saveImage can open a file in it; mkdirs leaves an
	 * existing folder as it is.
	 */
	public ImageAsyncTask(ImageView imgView) {
		this.mImageView = imgView;
		String directory = getCacheDir(imgView.getContext());
		File cacheDir = new File(directory);
		cacheDir.mkdirs();
		if (!cacheDir.exists()) {
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Must be stored before any getCachePath call, because the file name is built from this
		// URL.
		mTaskUrl = params[0];
		Bitmap bitmap = null;
		if (saveImage(mTaskUrl)) {
			if (!BitmapManager1.shareManager().exist(mTaskUrl)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 3;
				options.inDither = false;
				options.inPurgeable = true;
				options.inTempStorage = new byte[4 * 3072];
				try {
					bitmap = BitmapFactory.decodeFile(getCachePath(mImageView
							.getContext()), options);
				} catch (OutOfMemoryError e) {
					BitmapManager1.shareManager().removeAll();
					Log.e("guozi",
							this.getClass().getSimpleName() + "-[117]-"
									+ e.toString());
				}

				if (bitmap != null) {
					Log.i("guozi", "存入hashmap图片_size():");
					BitmapManager1.shareManager().putBitmap(mTaskUrl, bitmap);
				}
			} else {
				Log.i("guozi", "从hashmap中获得图片");
				bitmap = BitmapManager1.shareManager().getBitmap(mTaskUrl);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (isimage) {
			mImageView.setImageBitmap(result);
		} else {
			// Fixed 240:180 (4:3) ratio applied to the current height: a view 90 px tall becomes
			// 120 px wide, while a view not yet laid out has height 0 and gets width 0.
			int width = 240;
			int h = 180;
			int showHeight = mImageView.getHeight();
			int showWidth = showHeight * width / h;
			LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(
					showWidth, showHeight);
			this.mImageView.setLayoutParams(viewparam);
			if (result != null) {
				this.mImageView.setImageBitmap(result);
				if (!result.isRecycled()) {
					System.gc();
				}
			} else {
				this.mImageView.setImageResource(failRes);
				System.gc();
			}
			if (!this.isCancelled()) {
				this.cancel(true);
			}
		}
	}

	/**
	 * Returns true when the cache file already exists (no network use) or was fully written from a
	 * 200 response. Any other status or an IOException returns false and deletes whatever partial
	 * file was left.
	 */
	private boolean saveImage(String url) {
		boolean result = false;
		File fileImg = new File(getCachePath(mImageView.getContext()));
		if (fileImg.exists()) {
			result = true;
		} else {
			InputStream inputStream = null;
			OutputStream os = null;
			HttpURLConnection conn = null;
			try {
				URL imageUrl = new URL(url);
				conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(300000);
				conn.setDoInput(true);
				conn.setRequestProperty("Accept-Language", "zh-cn");
				conn.setRequestMethod("GET");
				conn.connect();
				if (conn.getResponseCode() == 200) {
					inputStream = conn.getInputStream();
					byte[] temp = new byte[1024];
					int i = 0;
					os = new FileOutputStream(getCachePath(mImageView
							.getContext()));
					while ((i = inputStream.read(temp)) != -1) {
						os.write(temp, 0, i);
					}
					result = true;
				}
			} catch (MalformedURLException e) {
				Log.e("guozi", "saveImage():MalformedURLException"
						+ e.toString());
			} catch (IOException e) {
				Log.e("guozi", "saveImage():IOException" + e.toString());
			} finally {
				try {
					if (os != null) {
						os.flush();
						os.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}

					if (null != conn) {
						conn.disconnect();
					}
				} catch (IOException e) {
					Log.e("guozi", "IOException_2:" + e.toString());
				}
			}
			if (!result) {
				fileImg.delete();
			}
		}

		return result;
	}

	public void setFailBitmap(int failResId) {
		failRes = failResId;
	}
	
	public int getFailBitmap() {
		return failRes;
	}

	public String getCachePath(Context context) {
		return getCacheDir(context) + Integer.toHexString(mTaskUrl.hashCode()) + "_" + this.getFileName(mTaskUrl)
				+ this.getFileType(mTaskUrl);
	}

	@SuppressLint("SdCardPath")
	private String getCacheDir(Context context) {
		return "/sdcard/gallador/cache/";
	}

	public String getFileName(String url) {
		String result = url;
		if (null == result) {
			return null;
		}
		// Takes the text between the last slash and the last dot; empty when either is missing or
		// the dot comes first.
		int start = result.lastIndexOf("/");
		int end = result.lastIndexOf(".");
		if (-1 != start && -1 != end && end > start) {
			return result.substring(start + 1, end);
		}
		return "";
	}

	public String getFileType(String url) {
		String result = url;
		if (null == result) {
			return null;
		}
		// The result includes the dot, so pic.jpg gives .jpg, and a URL with no dot gives an empty
		// string.
		int start = result.lastIndexOf(".");
		if (-1 != start) {
			return result.substring(start);
		}
		return "";
	}

	public Display getDisplay() {
		return display;
	}

	public void setDisplay(Display display) {
		this.display = display;
	}

	public boolean getImage() {
		return isimage;
	}

	public void setImage(boolean isimage) {
		this.isimage = isimage;
	}

	private int dip2px(Context context, float dpValue) {
		if (context == null){
			return 30;
		}
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, truncated to 15. A null
		// context yields a fixed 30.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private int computeSizeForContent(String filePath) {
		int maxSize = 1024;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Reads only the dimensions: a 1600x1200 image has a longest side of at least 1024, so the
		// result is 2.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int size = 1;
		if (Math.max(options.outWidth, options.outHeight) < maxSize) {
			size = 1;
		} else {
			size = 2;
		}
		return size;
	}

	private int computeSize(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int size = 1;
		// Same bounds check with a 640 threshold: 800x600 gives 2, and 600x400 gives 1.
		if (Math.max(options.outWidth, options.outHeight) < 20 * 32) {
			size = 1;
		} else {
			size = 2;
		}
		return size;
	}
}
