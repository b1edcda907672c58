/*
 * One comment on a book: the book, chapter, comment and user IDs, the user name, the text and the
 * creation date. IDs start at 0 and strings start empty.
 */
package com.gallador.model.bookEntity;

import java.io.Serializable;

/**
 * 一条书评
 */
public class BookCommentItem implements Serializable {

	private int mBookID;
	/**
	 * Sits beside the book ID and is 0 when never set.
	 */
	private int mChapterID;
	private int mCommentID;
	private int mUserID;
	private String mUserName = "";
	private String mCommentContent = "";
	/**
	 * Kept as the text received; nothing here parses or validates the date.
	 */
	private String mCreateDate = "";

	public int getBookID() {
		return mBookID;
	}

	public void setBookID(int bookID) {
		mBookID = bookID;
	}

	public int getChapterID() {
		return mChapterID;
	}

	public void setChapterID(int chapterID) {
		mChapterID = chapterID;
	}

	public void setCommentID(int commentID) {
		mCommentID = commentID;
	}

	public int getUserID() {
		return mUserID;
	}

	public void setUserID(int userID) {
		mUserID = userID;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getCommentContent() {
		return mCommentContent;
	}

	public void setCommentContent(String commentContent) {
		mCommentContent = commentContent;
	}

	public String getCreateDate() {
		return mCreateDate;
	}

	public void setCreateDate(String createDate) {
		mCreateDate = createDate;
	}
}
