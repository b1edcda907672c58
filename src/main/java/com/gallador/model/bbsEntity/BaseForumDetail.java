/*
 * Plain serializable pair of a forum ID and name; the ID is 0 and the name empty until the setters
 * run.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;

/**
 * 论坛
 */
public class BaseForumDetail implements Serializable {

	private int mForumID;
	private String mForumName = "";

	public int getForumID() {
		return mForumID;
	}

	public void setForumID(int forumID) {
		mForumID = forumID;
	}

	public String getForumName() {
		return mForumName;
	}

	public void setForumName(String forumName) {
		mForumName = forumName;
	}
}
