package com.gallador.ms.model.bbsEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Threads of one forum, one page. Items are under "threads".
 */
public class ForumThreadList extends ThreadPage {

	public static ForumThreadList parse(JSONObject obj) throws JSONException {
		ForumThreadList list = new ForumThreadList();
		list.fill(obj, "threads");
		return list;
	}
}
