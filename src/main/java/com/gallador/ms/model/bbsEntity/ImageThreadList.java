package com.gallador.ms.model.bbsEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image threads of one kind, one page. Items are under "threads".
 */
public class ImageThreadList extends ThreadPage {

	@Override
	protected ThreadDetail_Base parseItem(JSONObject obj) throws JSONException {
		return ThreadWithImgDetail.parse_2(obj);
	}

	public static ImageThreadList parse(JSONObject obj) throws JSONException {
		ImageThreadList list = new ImageThreadList();
		list.fill(obj, "threads");
		return list;
	}
}
