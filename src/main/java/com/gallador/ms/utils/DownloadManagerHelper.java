/*
 * startDown enqueues the file into the public Downloads folder and stores the id that enqueue
 * returns. The receiver from registerReceiver checks each completion broadcast against that id
 * when the broadcast arrives, so the two calls may come in either order on the same instance as
 * long as both come before the download ends.
 */
package com.gallador.ms.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads one APK through the system DownloadManager and offers to install it when done.
 */
public class DownloadManagerHelper {
	private final Context mContext;
	private final String mUrl;
	private final String mFileName;
	private final String mTitle;
	private final String mDesc;
	/**
	 * -1 until startDown stores the id from enqueue.
	 */
	private long mDownloadId = -1;

	public DownloadManagerHelper(Context context, String url, String fileName, String title,
			String desc) {
		mContext = context;
		mUrl = url;
		mFileName = fileName;
		mTitle = title;
		mDesc = desc;
	}

	public void startDown() {
		DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
		request.setTitle(mTitle);
		request.setDescription(mDesc);
		request.setMimeType("application/vnd.android.package-archive");
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
		mDownloadId = dm.enqueue(request);
	}

	/**
	 * When this download completes, the receiver unregisters itself and opens the installer.
	 */
	public void registerReceiver() {
		// The receiver is registered and later unregistered on this same application context,
		// because unregisterReceiver needs the context it was registered with.
		final Context app = mContext.getApplicationContext();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// Completions of other downloads are ignored and leave the receiver registered.
				if (id != mDownloadId) {
					return;
				}
				// It unregisters on the first match, so it handles one completion only.
				app.unregisterReceiver(this);
				DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
				// This is null when the download did not succeed, and then no installer opens.
				Uri uri = dm.getUriForDownloadedFile(id);
				if (uri != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(uri, "application/vnd.android.package-archive");
					// NEW_TASK is needed to start an activity from the application context, and
					// the read grant lets the installer open the content uri.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					app.startActivity(install);
				}
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
