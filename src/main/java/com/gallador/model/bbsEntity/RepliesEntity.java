/*
 * setReplyCount writes the inherited item count, which stays independent of how many replies the
 * item list holds.
 */
package com.gallador.model.bbsEntity;

import com.gallador.model.baseEntity.BasePageDetail;

import java.util.ArrayList;

/**
 * 帖子的一页回复（回复总数即分页信息的条目数）
 */
public class RepliesEntity extends BasePageDetail {

	private ArrayList<RepliesItemEntity> mItemList = new ArrayList<RepliesItemEntity>();

	public ArrayList<RepliesItemEntity> getItemList() {
		return mItemList;
	}

	public void setReplyCount(int replyCount) {
		setItemsCount(replyCount);
	}
}
