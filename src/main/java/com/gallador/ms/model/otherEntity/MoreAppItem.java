/*
 * Maps one element of the recommended-app array to three strings. The JSON keys differ from the
 * field names: "ptitle" fills desc and "purl" fills picture, with "" as the fallback. parse is
 * package-private and is called by MoreAppList.
 */
package com.gallador.ms.model.otherEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One recommended app: "title", "ptitle" (the description) and "purl" (its picture).
 */
public class MoreAppItem implements Serializable {
	private String title = "";
	private String desc = "";
	private String picture = "";

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getPicture() {
		return picture;
	}

	static MoreAppItem parse(JSONObject obj) {
		MoreAppItem item = new MoreAppItem();
		item.title = JSONUtils.getString(obj, "title", "");
		item.desc = JSONUtils.getString(obj, "ptitle", "");
		item.picture = JSONUtils.getString(obj, "purl", "");
		return item;
	}
}
