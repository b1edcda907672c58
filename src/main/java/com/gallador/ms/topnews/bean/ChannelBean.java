/*
 * Parses a channel from a JSON object with capitalized keys, "Id" and "Name", unlike the lowercase
 * keys of the forum models. 0 and "" are passed to JSONUtils as fallbacks. SearchListAdapter shows
 * the name.
 */
package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>Description: 频道 (id and name)</p>
 */
public class ChannelBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized channels readable after the class is recompiled,
	 * as long as its fields stay compatible.
	 */
	private static final long serialVersionUID = -8412205718003425791L;

	private int id;

	private String name = "";

	public static ChannelBean parse(JSONObject obj) {
		ChannelBean channel = new ChannelBean();
		channel.id = JSONUtils.getInt(obj, "Id", 0);
		channel.name = JSONUtils.getString(obj, "Name", "");
		return channel;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
