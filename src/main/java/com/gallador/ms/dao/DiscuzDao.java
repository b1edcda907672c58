/*
 * Converts a server JSON reply into a DiscuzBlockList from its "parts" object, returning null when
 * reading throws JSONException.
 */
package com.gallador.ms.dao;

import com.gallador.ms.model.bbsEntity.DiscuzBlockList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscuzDao {
	
	
	public static DiscuzBlockList GetDiscuzAllListList(JSONObject json){
		DiscuzBlockList mList = null;
		try {
			mList = DiscuzBlockList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
}
