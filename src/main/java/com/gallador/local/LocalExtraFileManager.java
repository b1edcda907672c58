/*
 * Stores an ILocalObject at a full path. Saving writes each item's line and then, if the object
 * has images, one file per item. Loading reads the lines back through stringToItem before reading
 * the images, so getCount then covers the loaded items.
 */
package com.gallador.local;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Keeps an ILocalObject in a file on the SD card given by its full path, one text line per item,
 * with one separate file per item image.
 */
public class LocalExtraFileManager extends BaseFileManager {

	@Override
	public void loadObject(ILocalObject object, String fileName) {
		File file = new File(fileName);
		// A missing file leaves the object unchanged.
		if (!file.exists()) {
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			String data = null;
			while ((data = reader.readLine()) != null) {
				object.stringToItem(data);
			}
			if (object.hasImage()) {
				int length = object.getCount();
				for (int i = 0; i < length; ++i) {
					FileInputStream fs = new FileInputStream(object.imgFileName(i));
					object.loadImg(fs, i);
					fs.close();
				}
			}
		} catch (IOException e) {
			// An error while reading stops the load but keeps the items already added.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void saveObject(ILocalObject object, String fileName) {
		File file = new File(fileName);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		BufferedWriter writer = null;
		try {
			// The file is rewritten from the start, so items deleted from the object disappear
			// from it.
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8"));
			int length = object.getCount();
			for (int i = 0; i < length; ++i) {
				// The newline ends each item, so itemToString must return text without line
				// breaks.
				writer.write(object.itemToString(i) + '\n');
			}
			if (object.hasImage()) {
				for (int i = 0; i < length; ++i) {
					FileOutputStream fs = new FileOutputStream(object.imgFileName(i));
					object.saveImg(fs, i);
					fs.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes the given file, or every file under the given folder; the folders stay.
	 */
	@Override
	public void clearAll(String fileName) {
		File root = new File(fileName);
		File[] files = root.listFiles();
		// listFiles gives null for a plain file, so the path itself is deleted. For a folder, its
		// files are removed recursively while the folders stay.
		if (files == null) {
			root.delete();
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearAll(file.getPath());
			} else {
				file.delete();
			}
		}
	}
}
