/*
 * Plain record for a reading-history entry: the book, the chapter last read and its VIP type,
 * stored by BookLocalHistory as one JSON line.
 */
package com.gallador.local;

/**
 * 阅读历史中的一本书及读到的章节
 */
public class LocalBook {

	private int mBookID;
	/**
	 * The names start empty rather than null, so itemToString always writes these fields.
	 */
	private String mBookName = "";
	private int mChapterID;
	private String mChapterName = "";
	private int mVipType;

	public int getBookID() {
		return mBookID;
	}

	public void setBookID(int bookID) {
		mBookID = bookID;
	}

	public String getBookName() {
		return mBookName;
	}

	public void setBookName(String bookName) {
		mBookName = bookName;
	}

	public int getChapterID() {
		return mChapterID;
	}

	public void setChapterID(int chapterID) {
		mChapterID = chapterID;
	}

	public String getChapterName() {
		return mChapterName;
	}

	public void setChapterName(String chapterName) {
		mChapterName = chapterName;
	}

	public int getVipType() {
		return mVipType;
	}

	public void setVipType(int vipType) {
		mVipType = vipType;
	}
}
