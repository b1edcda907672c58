/*
 * Presents one page of the posts a user started, keyed by a token, as an IListableObject over the
 * item list and page detail inherited from PostList. The current page number is kept here, not in
 * PostList, and getNewObject restarts at page 1 with the same token. The block and forum holders
 * are created empty in the constructor for callers to fill.
 */
package com.gallador.model.userEntity;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.BaseBlockDetail;
import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.PostList;

public class UserMyPostThreadList extends PostList implements IListableObject,
		java.io.Serializable {

	/**
	 * Passed into each object built by getNewObject, so the token carries across refreshes.
	 */
	private String mUserToken = null;
	private int mCurrentPage = 0;
	private BaseBlockDetail mToBlock = null;
	private BaseForumDetail mToForum = null;

	public UserMyPostThreadList(String theUserToken, int thePage) {
		mToBlock = new BaseBlockDetail();
		mToForum = new BaseForumDetail();
		mUserToken = theUserToken;
		mCurrentPage = thePage;
	}

	public BaseBlockDetail getBelongBlock() {
		return this.mToBlock;
	}

	public BaseForumDetail getBelongForum() {
		return this.mToForum;
	}

	public void setUserToken(String userToken) {
		this.mUserToken = userToken;
	}

	public String getUserToken() {
		return mUserToken;
	}

	/**
	 * Reads the inherited item list on each call, so items added through PostList appear here at
	 * once.
	 */
	public Object getObject(int index) {
		return getPostItemDetialList().get(index);
	}

	public int getCount() {
		return getPostItemDetialList().size();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public int getPageCount() {
		return getBasePostListDetail().getPageCount();
	}

	public void setCurrPage(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	public IListableObject getNewObject() {
		return new UserMyPostThreadList(this.mUserToken, 1);
	}

}
