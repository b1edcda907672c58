/*
 * One page of a post shown as a web page: it builds that page's URL from the post ID, page number
 * and three display flags, and keeps the fetched content as its only listable item.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;

import java.io.Serializable;

/**
 * 以网页显示的帖子内容的一页
 */
public class PostWebContent implements IListableObject, Serializable {

	private int mPostID;
	private int mCurrentPage;
	private int mPageCount;
	private boolean mIsImage;
	private boolean mIs2G;
	private boolean mIsNight;
	private String mContent = "";

	public PostWebContent(int postID, int currentPage, int pageCount, boolean isImage,
			boolean is2G, boolean isNight) {
		mPostID = postID;
		mCurrentPage = currentPage;
		mPageCount = pageCount;
		mIsImage = isImage;
		mIs2G = is2G;
		mIsNight = isNight;
	}

	/**
	 * 当前页的地址；不显示图片时isclearimage=1，2G网络时netWork=1
	 */
	public String buildGetUrl() {
		// Example: post 42, page 2, night mode on, images shown, not 2G gives
		// ThreadID=42&PageIndex=2&isNight=1&isclearimage=0&netWork=0.
		return "http://android.forum.example/bbs/post.aspx?ThreadID=" + mPostID
				+ "&PageIndex=" + mCurrentPage
				+ "&isNight=" + (mIsNight ? 1 : 0)
				+ "&isclearimage=" + (mIsImage ? 0 : 1)
				+ "&netWork=" + (mIs2G ? 1 : 0);
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public int getPostID() {
		return mPostID;
	}

	public void setPageCount(int pageCount) {
		mPageCount = pageCount;
	}

	@Override
	public Object getObject(int index) {
		// The index is ignored; the single item is always the content string.
		return mContent;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public int getCurrentPage() {
		return mCurrentPage;
	}

	@Override
	public void setCurrPage(int value) {
		mCurrentPage = value;
	}

	@Override
	public int getPageCount() {
		return mPageCount;
	}

	@Override
	public IListableObject getNewObject() {
		// A fresh page-1 copy that keeps the post, page count and flags; its content starts empty.
		return new PostWebContent(mPostID, 1, mPageCount, mIsImage, mIs2G, mIsNight);
	}
}
