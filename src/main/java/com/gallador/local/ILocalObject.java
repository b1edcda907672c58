/*
 * Contract for objects that the file managers save as text lines, one per item, with optional
 * per-item image files read and written by index.
 */
package com.gallador.local;

import android.app.Activity;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 可保存到本地文件的对象：每一项存为一行文本，图片另存为单独的文件
 */
public interface ILocalObject {

	String getFileName();

	int getCount();

	/** 没有内容时给用户的提示 */
	String getTip(Activity owner);

	/** 从一行文本还原一项并加入对象 */
	void stringToItem(String data);

	/** 把第index项写成一行文本 */
	String itemToString(int index);

	boolean hasImage();

	String imgFileName(int index);

	void loadImg(InputStream in, int index);

	void saveImg(OutputStream out, int index);

	void deleteItem(int index);
}
