package com.gallador.ms.model.bbsEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home gallery's image threads, sent with page 1 of the hot list. Items are under "images".
 */
public class HomeImageList extends ThreadPage {

	public static HomeImageList parse(JSONObject obj) throws JSONException {
		HomeImageList list = new HomeImageList();
		list.fill(obj, "images", true);
		return list;
	}
}
