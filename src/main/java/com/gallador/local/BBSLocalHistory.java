/*
 * Keeps the forum posts the user viewed, newest first, and turns each into one JSON line for
 * LocalExtraFileManager to save and load. addItem keeps the newest-first order, and stringToItem
 * appends lines in file order, so the saved order comes back on load.
 */
package com.gallador.local;

import android.app.Activity;

import com.gallador.model.baseEntity.IListableObject;
import com.gallador.model.bbsEntity.PostItemDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛浏览历史：最近看过的帖子在最前面，每个帖子只记一次
 */
public class BBSLocalHistory extends LocalItemList<PostItemDetail> {

	/**
	 * 把帖子放到最前面；已有的同一帖子先去掉
	 */
	public boolean addItem(PostItemDetail item) {
		// Viewing post 3 again when the list holds 5, 3, 7 gives 3, 5, 7.
		removePost(item.getPostID());
		mItems.add(0, item);
		return true;
	}

	private void removePost(int postID) {
		// Only the first post with this id is removed.
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).getPostID() == postID) {
				mItems.remove(i);
				return;
			}
		}
	}

	@Override
	public String getFileName() {
		return "bbshistory";
	}

	@Override
	public String getTip(Activity owner) {
		return "暂无浏览记录";
	}

	@Override
	public void stringToItem(String data) {
		try {
			JSONObject json = new JSONObject(data);
			PostItemDetail item = new PostItemDetail();
			// The id is required: a line without it throws JSONException, is logged and skipped.
			// The other fields fall back to an empty string or 0.
			item.setPostID(json.getInt("id"));
			item.setTitle(json.optString("title"));
			item.setAuthorName(json.optString("author"));
			item.setPublishDate(json.optString("date"));
			item.setViewCount(json.optInt("views"));
			item.setPostCount(json.optInt("posts"));
			mItems.add(item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String itemToString(int index) {
		PostItemDetail item = mItems.get(index);
		JSONObject json = new JSONObject();
		try {
			json.put("id", item.getPostID());
			json.put("title", item.getTitle());
			json.put("author", item.getAuthorName());
			json.put("date", item.getPublishDate());
			json.put("views", item.getViewCount());
			json.put("posts", item.getPostCount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public IListableObject getNewObject() {
		return new BBSLocalHistory();
	}
}
