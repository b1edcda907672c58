/*
 * Caches page text as files under a fixed external-storage folder, with list/ and content/
 * subfolders, naming each file by rewriting its URL. Writers create the folder, replace any old
 * file and delete a half-written one on failure, so the exists checks only see complete writes.
 * Readers return the whole file as UTF-8, or an empty string on any error.
 */
package com.gallador.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class OffLine {

	Context mContext = null;

	Bundle mData = null;

	/**
	 * getInstance keeps the first context it receives; later calls get that same object whatever
	 * context they pass.
	 */
	private static OffLine mInstance = null;

	private OffLine(Context context) {
		mContext = context;

	}

	public OffLine(Context context, Bundle data) {
		mContext = context;
		mData = data;
	}

	public static OffLine getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new OffLine(context);
		}
		return mInstance;
	}

	public boolean getListFileIsExist(String url) {

		// Only checks that the file exists; it may still be empty.
		final String filePath = getOffLineList() + getFormatUrl(url);
		File offLineFile = new File(filePath);
		if (offLineFile.exists()) {
			return true;
		} else {
			return false;
		}

	}

	public boolean getContentFileIsExist(String url) {

		final String filePath = getOffLineContent() + getFormatUrl(url);
		File offLineFile = new File(filePath);
		if (offLineFile.exists()) {

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Creates the folder if needed, removes any previous file, and writes the content followed by
	 * one line break, which readers return as part of the text.
	 */
	public void setListOffLineSave(String url, String conent) {

		String filePath = getOffLineList() + getFormatUrl(url);
		File offLineFile = new File(filePath);

		File offLineDir = new File(getOffLineList());
		if (!offLineDir.exists()) {
			offLineDir.mkdirs();
		}

		if (offLineFile.exists()) {
			offLineFile.delete();
		}

		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(offLineFile));
			bw.write(conent, 0, conent.length());
			bw.newLine();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException ignored) {
				}
			}
			// Removing the partial file keeps getListFileIsExist from reporting a failed write as
			// cached.
			offLineFile.delete();
		}
	}

	public void setContentOffLineSave(String url, String conent) {

		String filePath = getOffLineContent() + getFormatUrl(url);
		File offLineFile = new File(filePath);

		File offLineDir = new File(getOffLineContent());
		if (!offLineDir.exists()) {
			offLineDir.mkdirs();
		}

		if (offLineFile.exists() && offLineFile.isFile()) {
			if (offLineFile.delete()) {
				offLineFile.delete();
			}

		}

		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(offLineFile));
			bw.write(conent, 0, conent.length());
			bw.newLine();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException ignored) {
				}
			}
			offLineFile.delete();
		}
	}

	/**
	 * Sizes the buffer from available() and reads once; a missing file or any exception yields "",
	 * so callers cannot tell a failure from an empty page.
	 */
	public String getListOffLine(String url) {
		String res = "";
		String fileName = getOffLineList() + getFormatUrl(url);
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public String getContentOffLine(String url) {
		String res = "";
		String fileName = getOffLineContent() + getFormatUrl(url);
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private String getFormatUrl(String url) {
		return url.replace(':', '_').replace('/', '_').replace('.', '_')
				.replace('?', '_');
	}

	/**
	 * True only for the MEDIA_MOUNTED state; any other state, including read-only mounts, gives
	 * false.
	 */
	public boolean getSdCardIsExist() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	@SuppressLint("SdCardPath")
	public String getOffLineDir() {
		return "/sdcard/gallador/offline/";
	}

	public String getOffLineList() {
		return getOffLineDir() + "list/";
	}

	public String getOffLineContent() {

		return getOffLineDir() + "content/";
	}
}
