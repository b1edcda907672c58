/*
 * Builds the app list by passing each object of the "items" array, in order, to MoreAppItem.parse.
 * getJSONArray throws if "items" is missing or is not an array, and getJSONObject throws on an
 * element that is not an object, so one bad entry fails the whole parse.
 */
package com.gallador.ms.model.otherEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended apps, from "items". A missing array throws a JSONException.
 */
public class MoreAppList implements Serializable {
	private ArrayList<MoreAppItem> detailList = new ArrayList<MoreAppItem>();

	public ArrayList<MoreAppItem> getDetailList() {
		return detailList;
	}

	public static MoreAppList parse(JSONObject obj) throws JSONException {
		MoreAppList list = new MoreAppList();
		JSONArray items = obj.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			list.detailList.add(MoreAppItem.parse(items.getJSONObject(i)));
		}
		return list;
	}
}
