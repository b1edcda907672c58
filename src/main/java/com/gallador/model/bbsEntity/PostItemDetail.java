/*
 * Holds one post's summary numbers and text together with its body segments, replies and related
 * replies. Counts and flags are ints that start at 0 and strings start empty. The three lists
 * start empty and are handed out live with no setters, so they are filled through the getters.
 * Values are stored as given, with no range or consistency checks.
 */
package com.gallador.model.bbsEntity;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

/**
 * 帖子的简要信息及帖子内容、回复
 */
public class PostItemDetail implements Serializable {

	private int mPostID;
	private int mAuthorID;
	private int mViewCount;
	private int mPostCount;
	private int mAttribute;
	/**
	 * The locked, sticky, essence and origin fields keep the raw ints they are given; nothing here
	 * turns them into booleans or limits them to 0 and 1.
	 */
	private int mIsLocked;
	private int mIsSticky;
	private int mIsEssence;
	private int mEssenceLevel;
	private int mIsOrigin;
	/**
	 * Set on its own; this class never compares it with the size of the replies list, so the two
	 * can differ.
	 */
	private int mPostRepliesItemNum;
	private String mTitle = "";
	private String mAuthorName = "";
	private String mPublishDate = "";
	/**
	 * Unlike the int flags above this one is a boolean, false by default.
	 */
	private boolean mIs_top = false;
	/**
	 * Body segments in the order they were added, each holding text, an image address or both.
	 */
	private List<PostsContentEntity> mConList = new ArrayList<PostsContentEntity>();
	private List<RepliesItemEntity> mRepliesItemList = new ArrayList<RepliesItemEntity>();
	private List<RelatedReplies> mRelatedRepliesList = new ArrayList<RelatedReplies>();

	public boolean isIs_top() {
		return mIs_top;
	}

	public void setIs_top(boolean is_top) {
		mIs_top = is_top;
	}

	public List<PostsContentEntity> getConList() {
		return mConList;
	}

	public List<RepliesItemEntity> getRepliesItemList() {
		return mRepliesItemList;
	}

	public List<RelatedReplies> getRelatedRepliesList() {
		return mRelatedRepliesList;
	}

	public int getPostID() {
		return mPostID;
	}

	public void setPostID(int postID) {
		mPostID = postID;
	}

	public int getAuthorID() {
		return mAuthorID;
	}

	public void setAuthorID(int authorID) {
		mAuthorID = authorID;
	}

	public int getViewCount() {
		return mViewCount;
	}

	public void setViewCount(int viewCount) {
		mViewCount = viewCount;
	}

	public int getPostCount() {
		return mPostCount;
	}

	public void setPostCount(int postCount) {
		mPostCount = postCount;
	}

	public void setAttribute(int attribute) {
		mAttribute = attribute;
	}

	public int getIsLocked() {
		return mIsLocked;
	}

	public void setIsLocked(int isLocked) {
		mIsLocked = isLocked;
	}

	public int getIsSticky() {
		return mIsSticky;
	}

	public void setIsSticky(int isSticky) {
		mIsSticky = isSticky;
	}

	public void setIsEssence(int isEssence) {
		mIsEssence = isEssence;
	}

	public void setEssenceLevel(int essenceLevel) {
		mEssenceLevel = essenceLevel;
	}

	public int getIsOrigin() {
		return mIsOrigin;
	}

	public void setIsOrigin(int isOrigin) {
		mIsOrigin = isOrigin;
	}

	public int getPostRepliesItemNum() {
		return mPostRepliesItemNum;
	}

	public void setPostRepliesItemNum(int postRepliesItemNum) {
		mPostRepliesItemNum = postRepliesItemNum;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getAuthorName() {
		return mAuthorName;
	}

	public void setAuthorName(String authorName) {
		mAuthorName = authorName;
	}

	public String getPublishDate() {
		return mPublishDate;
	}

	public void setPublishDate(String publishDate) {
		mPublishDate = publishDate;
	}
}
