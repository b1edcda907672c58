/*
 * Checks a remote text file for a newer version number and, when one is found, offers to download
 * and install a new package. ShowUpdate starts a background thread that fetches and compares the
 * version, then posts the result through checkHandler to handleMessage on the thread that built
 * this object. There a confirm dialog can create pBar and call downFile, whose download thread
 * saves the file to external storage and hands control back through handler to down and update,
 * which open the package installer and finish the activity. The activity reference, pBar and the
 * dialog fields are shared between these threads and callbacks.
 */
package com.gallador.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallador.net.MyHttpTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class APKUpdate implements Handler.Callback {

	/**
	 * Bound to the constructing thread's Looper; downFailed and down post through it so dialog and
	 * activity calls leave the download thread.
	 */
	private Handler handler = new Handler();
	private Activity mAct = null;
	public ProgressDialog pBar = null;
	/**
	 * Delivers the check result to handleMessage: arg1 is 1 when a newer version exists, otherwise
	 * 0.
	 */
	private Handler checkHandler;
	private boolean isShowDialog = false;
	private ProgressDialog dialog = null;

	public final static String APK_NAME = "gallador.apk";
	@SuppressLint("SdCardPath")
	public final static String APK_PATH = "/sdcard/gallador.apk";
	public final static String MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * Both handlers bind to the calling thread, so this must run on a thread with a Looper,
	 * normally the UI thread; showDialog decides whether the checking spinner and the no-update
	 * notice appear.
	 */
	public APKUpdate(Activity mActivity, boolean showDialog) {
		this.mAct = mActivity;
		checkHandler = new Handler(this);
		this.isShowDialog = showDialog;
	}

	public void ShowUpdate() {
		if (isShowDialog) {
			dialog = ProgressDialog.show(mAct, "检查新版本", "正在检查新版本，请稍候。");
		}

		new Thread() {
			public void run() {
				// Network access runs here, off the thread that owns checkHandler.
				boolean hasNew = needUpdate();
				Message msg = checkHandler.obtainMessage();
				if (hasNew) {
					msg.arg1 = 1;
				} else {
					msg.arg1 = 0;
				}
				checkHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * An empty or missing reply counts as no update; otherwise the remote text must compare
	 * strictly greater than the built-in version.
	 */
	private boolean needUpdate() {

		String myString = new MyHttpTool()
				.get("http://app-updates.example/android/version.txt");
		if (myString == null || myString.length() == 0
				|| compareVersion(myString, "1.3.4") <= 0) {
			return false;

		}

		return true;
	}

	private static int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = versionPart(x, i), q = versionPart(y, i);
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	/**
	 * Keeps only the digits of a part, so "4beta" reads as 4 and a part with no digits as 0; a
	 * digit run too long for a long becomes Long.MAX_VALUE and so compares greater.
	 */
	private static long versionPart(String[] parts, int i) {
		if (i >= parts.length) return 0;
		String digits = parts[i].replaceAll("\\D", "");
		try {
			return digits.length() == 0 ? 0 : Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	private void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				cancelBar();
				Toast.makeText(mAct, "下载失败，请稍后重试。", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * pBar must already be set, as handleMessage does just before calling this.
	 */
	void downFile(final String url) {
		pBar.show();

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();

				HttpGet get = new HttpGet(url);

				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();

					// Returns a negative value when the server sends no length, which the install
					// check below accepts.
					long length = entity.getContentLength();

					InputStream is = entity.getContent();

					FileOutputStream fileOutputStream = null;
					if (is != null) {
						try {

						File file = new File(Environment
								.getExternalStorageDirectory(), APK_NAME);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;

						int count = 0;

						while ((ch = is.read(buf)) != -1) {

							fileOutputStream.write(buf, 0, ch);

							count += ch;

						}

						// install only when the whole file has arrived
						if (fileOutputStream != null && (length < 0 || count == length)) {

							fileOutputStream.flush();

							fileOutputStream.close();
							// Handing off to down moves the install step onto the handler's
							// thread.
							down();

						}
						} finally {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
							is.close();
						}

					} else {
						cancelBar();
						return;
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}

			}
		}.start();

	}

	void down() {
		handler.post(new Runnable() {
			public void run() {
				cancelBar();
				update();
			}
		});
	}

	/**
	 * Nulling pBar lets repeated calls from the failure, success and empty-stream paths do nothing
	 * after the first.
	 */
	public void cancelBar() {
		if (pBar != null) {
			pBar.cancel();
			pBar = null;
		}
	}

	/**
	 * Points an ACTION_VIEW intent at the saved file with the package MIME type, then closes the
	 * current activity.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), APK_NAME)),
				MIME_TYPE);
		mAct.startActivity(intent);

		mAct.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Closes the checking spinner that ShowUpdate opened under the same flag.
		if (isShowDialog) {
			dialog.dismiss();
		}
		if (msg.arg1 == 1) {
			Dialog dialog = new AlertDialog.Builder(mAct)
					.setTitle("系统更新")
					.setMessage("发现新版本，请更新！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// Created here before downFile because downFile shows it
									// immediately.
									pBar = new ProgressDialog(mAct);
									pBar.setTitle("正在下载");
									pBar.setMessage("请稍候...");
									pBar
											.setProgressStyle(ProgressDialog.STYLE_SPINNER);

									downFile("http://app-updates.example/android/gallador.apk");
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();

			dialog.show();
		} else {
			if (isShowDialog) {
				Dialog dialog = new AlertDialog.Builder(mAct)
						.setTitle("系统更新")
						.setMessage("没有发现新版本。")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}
		}
		return true;
	}
}
