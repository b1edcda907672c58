/*
 * Forum favourites, stored like the history and in its line format, but adding a post never
 * reorders the list.
 */
package com.gallador.local;

import android.app.Activity;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.PostItemDetail;

/**
 * 论坛收藏：新收藏的帖子在最前面，已收藏的帖子不再加入
 */
public class BBSLocalCollect extends BBSLocalHistory {

	@Override
	public boolean addItem(PostItemDetail item) {
		// A post already present by id leaves the list unchanged and returns false, so the caller
		// can tell it was collected before.
		for (PostItemDetail post : mItems) {
			if (post.getPostID() == item.getPostID()) {
				return false;
			}
		}
		mItems.add(0, item);
		return true;
	}

	@Override
	public String getFileName() {
		return "bbscollect";
	}

	@Override
	public String getTip(Activity owner) {
		return "暂无收藏";
	}

	@Override
	public IListableObject getNewObject() {
		return new BBSLocalCollect();
	}
}
