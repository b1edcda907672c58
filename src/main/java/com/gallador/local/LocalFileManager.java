/*
 * Stores an ILocalObject as text in the app's private files area, one line per item, plus one file
 * per item image when the object has images. saveObject writes each item with itemToString, and
 * loadObject passes each line it reads back to stringToItem, so both sides must agree on the line
 * format. Both paths name image files with imgFileName(index). clearAll deletes every plain file
 * under the private files directory and walks subdirectories recursively.
 */
package com.gallador.local;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LocalFileManager extends BaseFileManager {
	/**
	 * Held as fields so the finally blocks can close them; each load or save call replaces them.
	 */
	private BufferedReader mReader = null;
	private BufferedWriter mWriter = null;
	private Activity mOwner = null;
	
	public LocalFileManager(Activity owner) {
		mOwner = owner;
	}
	
	/**
	 * 从一个指定文件中读出当前对象
	 * 本地文件管理器 在此例程实现本地文件的读取
	 * object 需要读入的本地对象
	 * fileName 是指定的文件名称
	 * */
	@Override
	public void loadObject(ILocalObject object, String fileName) {
		try {
			FileInputStream fis = mOwner.openFileInput(fileName);
			InputStreamReader osr = new InputStreamReader(fis);
			mReader = new BufferedReader(osr);
			String data = null;
			while ((data = mReader.readLine()) != null) {
				object.stringToItem(data);
			}
			// Images are read after the text, so getCount reflects the items just loaded. Each
			// image stream is closed even if loadImg throws.
			if (object.hasImage()) {
				int length = object.getCount();
				for (int i = 0; i < length; ++ i) {
					FileInputStream fs = mOwner.openFileInput(object.imgFileName(i));
					try {
						object.loadImg(fs, i);
					} finally {
						fs.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mReader != null) {
				try {
					mReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 把当前对象存储到一个指定文件中
	 * */
	@Override
	public void saveObject(ILocalObject object, String fileName) {
		try {
			FileOutputStream fos = mOwner.openFileOutput(fileName,  Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			mWriter = new BufferedWriter(osw);
			String data = null;
			int length = object.getCount();
			for (int i = 0; i < length; ++ i) {
				// The newline is what lets loadObject's readLine split the items again, so an item
				// string that contains a newline loads back as more than one item.
				data = object.itemToString(i) + '\n';
				mWriter.write(data);
			}
			if (object.hasImage()) {
				for (int i = 0; i < length; ++ i) {
					FileOutputStream fs = mOwner.openFileOutput(object.imgFileName(i), Context.MODE_PRIVATE);
					try {
						object.saveImg(fs, i);
					} finally {
						fs.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mWriter != null) {
				try {
					mWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 本地文件管理器 在此例程中 清空所有缓存的文件　递归实现
	 * */
	@Override
	public void clearAll(String fileName) {
		File root = mOwner.getFilesDir();
		// 递归调用时传入的是文件目录下的子目录
		if (fileName != null && fileName.startsWith(root.getPath() + File.separator)) {
			root = new File(fileName);
		}
		File[] files = root.listFiles();
		if (files != null) {
			int length = files.length;
			for (int i = 0; i < length; ++ i) {
				if (files[i].isDirectory()) {
					clearAll(files[i].getPath());
				} else {
					files[i].delete();
				}
			}
		}
	}
}
