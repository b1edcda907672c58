/*
 * Links PageList's generic fill to friends: parse reads the paging fields and then each element of
 * "friends" through parseItem, which calls Friend.parse.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.model.baseEntity.PageList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of friends, under "friends".
 */
public class FriendList extends PageList<Friend> {

	@Override
	protected Friend parseItem(JSONObject obj) {
		return Friend.parse(obj);
	}

	public static FriendList parse(JSONObject obj) throws JSONException {
		FriendList list = new FriendList();
		list.fill(obj, "friends");
		return list;
	}
}
