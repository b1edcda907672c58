/*
 * Fills a caller-given PostList while parsing. Each text chunk first updates the list's paging
 * detail, then either the open post or, outside a post, the optional forum. Posts open and close
 * at token 33 and join the list's item list.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostList;
import com.gallador.sax.ItemListSAXHandler;

/**
 * 解析通用帖子列表XML（论坛帖子列表、精华帖、我的主题、我的回复）。<br>
 * 帖子（33）填入列表，分页信息（4~7）填入列表的分页对象；给出论坛时，
 * 帖子之外的ForumID、ForumName填入该论坛。
 */
public class PostListSAXHandler extends ItemListSAXHandler<PostItemDetail> {

	private PostList mList = null;
	private BaseForumDetail mForum = null;

	/**
	 * @param list 要填充的帖子列表
	 * @param forum 列表所属论坛，可为null
	 */
	public PostListSAXHandler(PostList list, BaseForumDetail forum) {
		super(33, list.getPostItemDetialList());
		mList = list;
		mForum = forum;
	}

	@Override
	protected PostItemDetail newItem() {
		return new PostItemDetail();
	}

	@Override
	protected void fill() {
		BBSEntitySAXUtil.fillBasePostListDetail(mList.getBasePostListDetail(),
				tmpToken, contentStr);
		// Forum fields are taken only from text outside a post, so a post's own values never reach
		// the forum.
		if (currentItem != null) {
			BBSEntitySAXUtil.fillPostItemDetail(currentItem, tmpToken, contentStr);
		} else if (mForum != null) {
			BBSEntitySAXUtil.fillBaseForumDetail(mForum, tmpToken, contentStr);
		}
	}
}
