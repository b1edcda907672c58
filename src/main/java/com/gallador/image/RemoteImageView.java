package com.gallador.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that shows the picture at a url: from the memory cache, else from the file cache
 * on external storage, else downloaded into it on a thread of its own. The default image shows
 * until the picture is there, and stays when it cannot be had.
 */
public class RemoteImageView extends ImageView {

	private String mUrl = null;

	private int mDefaultImage = 0;

	private boolean mIs_zip = true;

	private Activity mActivity = null;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
		if (mUrl == null || getImageCache().getBitmap(mUrl) == null)
			setImageResource(resId);
	}

	/**
	 * When set, a loaded picture is laid out to the width of the activity's screen.
	 */
	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Whether the picture is decoded at half size (default true).
	 */
	public void setIs_zip(boolean is_zip) {
		mIs_zip = is_zip;
	}

	/**
	 * For a row of a list: the url check when the picture arrives keeps a recycled row from
	 * showing another row's picture.
	 */
	public void setImageUrl(String url, int position, ListView listView) {
		setImageUrl(url);
	}

	public void setImageUrl(final String url) {
		mUrl = url;
		if (url == null || url.length() == 0) {
			if (mDefaultImage != 0)
				setImageResource(mDefaultImage);
			return;
		}
		Bitmap cached = getImageCache().getBitmap(url);
		if (cached != null) {
			show(cached);
			return;
		}
		if (mDefaultImage != 0)
			setImageResource(mDefaultImage);
		final File file = new File(getCacheDir(), fileName(url));
		final int sampleSize = sampleSize();
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url, file, sampleSize);
				if (bitmap == null)
					return;
				getImageCache().putBitmap(url, bitmap);
				post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mUrl))
							show(bitmap);
					}
				});
			}
		}.start();
	}

	/**
	 * The file the picture at url is cached in, or "" when it has not been downloaded.
	 */
	public String getImagePath(String url) {
		if (url == null || url.length() == 0)
			return "";
		File file = new File(getCacheDir(), fileName(url));
		return file.exists() ? file.getAbsolutePath() : "";
	}

	protected int sampleSize() {
		return mIs_zip ? 2 : 1;
	}

	protected void show(Bitmap bitmap) {
		setImageBitmap(bitmap);
		if (mActivity != null)
			ImageViewUtil.layoutImageView(mActivity.getWindowManager()
					.getDefaultDisplay(), this, bitmap, 0);
	}

	private static ImageCache getImageCache() {
		return RemoteImageService.getInstance().getmImageCache();
	}

	static File getCacheDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "gallador/cache");
		dir.mkdirs();
		return dir;
	}

	static String fileName(String url) {
		return Integer.toHexString(url.hashCode()) + "_"
				+ url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * The picture at url, read from file if it is there, else downloaded into file first; null if
	 * it cannot be had.
	 */
	static Bitmap loadBitmap(String url, File file, int sampleSize) {
		if (!file.exists()) {
			File part = new File(file.getPath() + ".part");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(60000);
				if (conn.getResponseCode() != 200) {
					conn.disconnect();
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) != -1)
							out.write(buf, 0, n);
					} finally {
						out.close();
					}
				} finally {
					in.close();
					conn.disconnect();
				}
				if (!part.renameTo(file))
					return null;
			} catch (Exception e) {
				Log.e("RemoteImageView", "image " + url + ": " + e);
				part.delete();
				return null;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		try {
			byte[] data = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
				off += n;
			in.close();
			return BitmapFactory.decodeByteArray(data, 0, off, options);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
