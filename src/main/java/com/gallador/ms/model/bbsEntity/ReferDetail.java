/*
 * Parses the floor that a reply quotes from one JSON object, reading "authorname", "floor" and
 * "content" with "" or 0 passed to JSONUtils as fallbacks. There are no setters, so parse is how
 * the fields get their values.
 */
package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The earlier floor a reply quotes: its author, floor and text.
 */
public class ReferDetail implements Serializable {
	private String authorName = "";
	private int floor;
	private String content = "";

	public String getAuthorName() {
		return authorName;
	}

	public int getFloor() {
		return floor;
	}

	public String getContent() {
		return content;
	}

	public static ReferDetail parse(JSONObject obj) throws JSONException {
		ReferDetail refer = new ReferDetail();
		refer.authorName = JSONUtils.getString(obj, "authorname", "");
		refer.floor = JSONUtils.getInt(obj, "floor", 0);
		refer.content = JSONUtils.getString(obj, "content", "");
		return refer;
	}
}
