/*
 * Keeps one shared factory that binds an ILocalObject to a file path and a storage backend, then
 * sends load, save, delete and clear calls to that backend. Callers get it through getInstance,
 * and each call swaps in the new Activity and object and chooses the storage again. When external
 * storage is mounted, the file sits in a folder on it and LocalExtraFileManager handles it.
 * Otherwise the bare file name goes to LocalFileManager in private storage.
 */
package com.gallador.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.gallador.ms.R;

import java.io.File;

public class LocalObjectFactory {
	public static LocalObjectFactory mInstance = null;

	private BaseFileManager mFileManager = null;
	private String mFileName;
	private ILocalObject mObject = null;
	private Activity mOwner;
	
	private LocalObjectFactory(Activity owner, ILocalObject object) {
		mOwner = owner;
		setObject(object);
	}
	
	/**
	 * This runs again on every getInstance call, so if the mount state changes between calls,
	 * reads and writes move to the other location.
	 */
	private void setObject(ILocalObject object) {
		mObject = object;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			mFileName = Environment.getExternalStorageDirectory().getPath() + File.separator + "tiexuejunshi" + File.separator + mObject.getFileName();
			mFileManager = new LocalExtraFileManager();
		}
		else
		{
			mFileName = mObject.getFileName();
			mFileManager = new LocalFileManager(mOwner);
		}
	}
	
	/**
	 * 从文件加载对象，不显示对话框
	 * */
	public void instantiateInner() {
		mFileManager.loadObject(mObject, mFileName);
	}
	
	/**
	 * 从文件加载对象，加载时显示进度框，若对象为空则弹出提示
	 * */
	public void instantiateObject() {
		// The load runs on the calling thread between show and dismiss. If the object holds zero
		// items afterwards, an alert shows the object's tip.
		ProgressDialog mDialog = ProgressDialog.show(mOwner, "", "");
		mFileManager.loadObject(mObject, mFileName);
		mDialog.dismiss();
		if(mObject.getCount() == 0)
			new AlertDialog.Builder(mOwner)
			.setTitle(R.string.alert_operation)
			.setMessage(mObject.getTip(mOwner))
			.setPositiveButton(R.string.alert_confirm,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}

	public void instantiateHistoryObject() {
		mFileManager.loadObject(mObject, mFileName);
	}
	
	public void storeObject() {
		mFileManager.saveObject(mObject, mFileName);
	}
	
	public void clearObjects() {
		// Private storage holds a single named file, so deleting that file is enough. The external
		// backend receives the full path instead.
		if(mFileManager instanceof LocalFileManager)
			mOwner.deleteFile(mFileName);
		else
			mFileManager.clearAll(mFileName);
	}

	public static void clearCache(Activity owner){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "tiexuejunshi" + File.separator;
			LocalExtraFileManager localFileManager = new LocalExtraFileManager();
			localFileManager.clearAll(filePath);
			filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "gallador" + File.separator;
			localFileManager.clearAll(filePath);
		}
		LocalFileManager localFileManager = new LocalFileManager(owner);
		// "" does not start with the files directory path, so the whole private files directory is
		// cleared, whether or not external storage is mounted.
		localFileManager.clearAll("");
	}
	
	public void deleteObject(int position) {
		mObject.deleteItem(position);
		// The whole file is rewritten after the removal so that it matches the remaining items.
		storeObject();
	}
	
	public static LocalObjectFactory getInstance(Activity owner, ILocalObject object) {
		if (mInstance == null) {
			mInstance = new LocalObjectFactory(owner, object);
		} else {
			mInstance.mOwner = owner;
			mInstance.setObject(object);
		}
		return mInstance;
	}
}
