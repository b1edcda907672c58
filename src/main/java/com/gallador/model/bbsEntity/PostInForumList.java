package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.IListableObject;

/**
 * 一个论坛的帖子列表
 */
public class PostInForumList extends PostList implements IListableObject {

	private BaseForumDetail mBelongForum = new BaseForumDetail();
	private int mCurrentPage;

	public PostInForumList(int forumID, int page) {
		mBelongForum.setForumID(forumID);
		mCurrentPage = page;
	}

	public BaseForumDetail getBelongForum() {
		return mBelongForum;
	}

	@Override
	public Object getObject(int index) {
		return getPostItemDetialList().get(index);
	}

	@Override
	public int getCount() {
		return getPostItemDetialList().size();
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
		return getBasePostListDetail().getPageCount();
	}

	@Override
	public IListableObject getNewObject() {
		PostInForumList list = new PostInForumList(mBelongForum.getForumID(), 1);
		list.getBelongForum().setForumName(mBelongForum.getForumName());
		return list;
	}
}
