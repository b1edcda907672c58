package com.gallador.ms.model.bbsEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Threads of a home list (hot or original), one page. Items are under "threads".
 */
public class HomeThreadList extends ThreadPage {

	public static HomeThreadList parse(JSONObject obj) throws JSONException {
		HomeThreadList list = new HomeThreadList();
		list.fill(obj, "threads");
		return list;
	}
}
