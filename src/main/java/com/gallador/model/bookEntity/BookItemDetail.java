/*
 * A book's summary: IDs, view, score, comment and collect counts, names, creation date, cover URL
 * and the decoded cover. Numbers start at 0 and strings empty, and the class only stores values.
 */
package com.gallador.model.bookEntity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 书籍的简要信息
 */
public class BookItemDetail implements Serializable {

	private int mBookID;
	private int mUserID;
	private int mViewCount;
	/**
	 * A plain int with no range enforced here.
	 */
	private int mScore;
	private int mCommentNum;
	private int mCollectNum;
	private String mBookName = "";
	private String mAuthorName = "";
	private String mUserName = "";
	private String mCreateDate = "";
	/**
	 * The address to download from; BookSearchActivity skips the download when this is null or
	 * empty and sets a default cover instead.
	 */
	private String mBookCoverUrl = "";
	/**
	 * Transient, so it is null after deserialization; BookSearchActivity fills it with either the
	 * downloaded image or the default cover.
	 */
	private transient Bitmap mBookCover;

	public int getBookID() {
		return mBookID;
	}

	public void setBookID(int bookID) {
		mBookID = bookID;
	}

	public int getUserID() {
		return mUserID;
	}

	public void setUserID(int userID) {
		mUserID = userID;
	}

	public int getViewCount() {
		return mViewCount;
	}

	public void setViewCount(int viewCount) {
		mViewCount = viewCount;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int score) {
		mScore = score;
	}

	public int getCommentNum() {
		return mCommentNum;
	}

	public void setCommentNum(int commentNum) {
		mCommentNum = commentNum;
	}

	public int getCollectNum() {
		return mCollectNum;
	}

	public void setCollectNum(int collectNum) {
		mCollectNum = collectNum;
	}

	public String getBookName() {
		return mBookName;
	}

	public void setBookName(String bookName) {
		mBookName = bookName;
	}

	public String getAuthorName() {
		return mAuthorName;
	}

	public void setAuthorName(String authorName) {
		mAuthorName = authorName;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getCreateDate() {
		return mCreateDate;
	}

	public void setCreateDate(String createDate) {
		mCreateDate = createDate;
	}

	public String getBookCoverUrl() {
		return mBookCoverUrl;
	}

	public void setBookCoverUrl(String bookCoverUrl) {
		mBookCoverUrl = bookCoverUrl;
	}

	public Bitmap getBookCover() {
		return mBookCover;
	}

	public void setBookCover(Bitmap bookCover) {
		mBookCover = bookCover;
	}
}
