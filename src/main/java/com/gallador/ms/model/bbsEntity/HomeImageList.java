package com.gallador.ms.model.bbsEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home gallery's image threads, sent with page 1 of the hot list. Items are under "images".
 */
public class HomeImageList extends ThreadPage {

	@Override
	protected ThreadDetail_Base parseItem(JSONObject obj) throws JSONException {
		return ThreadWithImgDetail.parse_2(obj);
	}

	public static HomeImageList parse(JSONObject obj) throws JSONException {
		HomeImageList list = new HomeImageList();
		list.fill(obj, "images");
		return list;
	}
}
