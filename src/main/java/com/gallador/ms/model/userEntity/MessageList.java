/*
 * Links PageList's generic fill to messages: parse reads the paging fields and then each element
 * of "messages" through parseItem, which calls Message.parse.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.model.baseEntity.PageList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of messages, under "messages".
 */
public class MessageList extends PageList<Message> {

	@Override
	protected Message parseItem(JSONObject obj) {
		return Message.parse(obj);
	}

	public static MessageList parse(JSONObject obj) throws JSONException {
		MessageList list = new MessageList();
		list.fill(obj, "messages");
		return list;
	}
}
