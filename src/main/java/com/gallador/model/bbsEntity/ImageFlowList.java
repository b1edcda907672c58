/*
 * Holds one image thread's ID, title, writer, reply and click counts, publish date and its images.
 * Strings start empty and counts at 0; the images are ImageFlowListItem entries kept in a live
 * list with no setter, so they are added through its getter.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个图片帖的全部图片及帖子信息
 */
public class ImageFlowList implements Serializable {

	private int mThreadID;
	private String mTitle = "";
	private String mWriter = "";
	private int mReply;
	private int mClick;
	private String mPublicDate = "";
	private ArrayList<ImageFlowListItem> mTopImagePostOfHomepageList = new ArrayList<ImageFlowListItem>();

	public int getThreadID() {
		return mThreadID;
	}

	public void setThreadID(int threadID) {
		mThreadID = threadID;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getWriter() {
		return mWriter;
	}

	public void setWriter(String writer) {
		mWriter = writer;
	}

	public void setReply(int reply) {
		mReply = reply;
	}

	public void setClick(int click) {
		mClick = click;
	}

	public void setPublicDate(String publicDate) {
		mPublicDate = publicDate;
	}

	public ArrayList<ImageFlowListItem> getTopImagePostOfHomepageList() {
		return mTopImagePostOfHomepageList;
	}
}
