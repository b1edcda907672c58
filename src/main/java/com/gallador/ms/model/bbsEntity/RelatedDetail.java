/*
 * Reads a related thread's id from "threadid" and its title from "title", with 0 and "" passed to
 * JSONUtils as fallbacks. The fields are set only in parse, and there are no setters.
 */
package com.gallador.ms.model.bbsEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread related to the one shown.
 */
public class RelatedDetail implements Serializable {
	private int relatedThreadID;
	private String relatedTitle = "";

	public int getRelatedThreadID() {
		return relatedThreadID;
	}

	public String getRelatedTitle() {
		return relatedTitle;
	}

	public static RelatedDetail parse(JSONObject obj) throws JSONException {
		RelatedDetail related = new RelatedDetail();
		related.relatedThreadID = JSONUtils.getInt(obj, "threadid", 0);
		related.relatedTitle = JSONUtils.getString(obj, "title", "");
		return related;
	}
}
