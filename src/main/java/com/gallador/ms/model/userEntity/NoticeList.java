package com.gallador.ms.model.userEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of notices, under "notices".
 */
public class NoticeList extends UserPage<MyNotice> {

	@Override
	protected MyNotice parseItem(JSONObject obj) {
		return MyNotice.parse(obj);
	}

	public static NoticeList parse(JSONObject obj) throws JSONException {
		NoticeList list = new NoticeList();
		list.fill(obj, "notices");
		return list;
	}
}
