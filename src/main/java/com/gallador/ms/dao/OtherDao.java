/*
 * Builds a MoreAppList from the "parts" object of a server JSON reply; on JSONException it returns
 * a freshly constructed MoreAppList rather than null.
 */
package com.gallador.ms.dao;

import com.gallador.ms.model.otherEntity.MoreAppList;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherDao {
	public static MoreAppList GetMoreAppList(JSONObject json){
		MoreAppList mList = new MoreAppList();
		try {
			mList = MoreAppList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
}
