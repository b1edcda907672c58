/*
 * A post list tied to one forum: the constructor records the forum ID and starting page, and
 * getNewObject builds an empty page-1 list carrying over both the forum ID and its name.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;

/**
 * 一个论坛的帖子列表
 */
public class PostInForumList extends PostList {

	private BaseForumDetail mBelongForum = new BaseForumDetail();

	public PostInForumList(int forumID, int page) {
		mBelongForum.setForumID(forumID);
		setCurrPage(page);
	}

	public BaseForumDetail getBelongForum() {
		return mBelongForum;
	}

	@Override
	public IListableObject getNewObject() {
		PostInForumList list = new PostInForumList(mBelongForum.getForumID(), 1);
		list.getBelongForum().setForumName(mBelongForum.getForumName());
		return list;
	}
}
