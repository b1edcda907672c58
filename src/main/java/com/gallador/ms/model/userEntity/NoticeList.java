/*
 * Links PageList's generic fill to notices: parse reads the paging fields and then each element of
 * "notices" through parseItem, which calls MyNotice.parse.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.model.baseEntity.PageList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of notices, under "notices".
 */
public class NoticeList extends PageList<MyNotice> {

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
