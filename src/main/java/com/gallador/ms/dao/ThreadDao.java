/*
 * Static helpers that each read the "parts" object from a server JSON reply and hand it to the
 * matching entity's parse method. Each prints and swallows any JSONException, so callers have to
 * check the result. The list getters return null on failure, while getThreadDatail returns a
 * freshly constructed ThreadDetail.
 */
package com.gallador.ms.dao;

import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.HomeImageList;
import com.gallador.ms.model.bbsEntity.HomeThreadList;
import com.gallador.ms.model.bbsEntity.ImageThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDao {

	/**
	 * The hot list, the home list and the reply list all go through HomeThreadList.parse. They
	 * differ only in which server reply the caller passes in.
	 */
	public static HomeThreadList GetHomeHotThreadList(JSONObject json) {
		HomeThreadList mList = null;
		try {
			mList = HomeThreadList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static HomeImageList GetHomeImageListList(JSONObject json) {
		HomeImageList mList = null;
		try {
			mList = HomeImageList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static HomeThreadList GetHomeThreadList(JSONObject json) {
		HomeThreadList mList = null;
		try {
			mList = HomeThreadList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static ImageThreadList GetImageThreadList(JSONObject json) {
		ImageThreadList mList = null;
		try {
			mList = ImageThreadList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static ThreadDetail getThreadDatail(JSONObject json) {
		ThreadDetail thread = new ThreadDetail();
		
		try {
			// Builds the detail with ThreadDetail.parse_2 rather than a parse method like the list
			// getters.
			thread = ThreadDetail.parse_2(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return thread;
	}

	public static ForumThreadList GetForumThreadList(JSONObject json) {
		ForumThreadList mList = null;
		try {
			mList = ForumThreadList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static HomeThreadList GetThreadReplyList(JSONObject json) {
		HomeThreadList mList = null;
		try {
			mList = HomeThreadList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
}
