package com.gallador.ms.topnews.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 搜索热词</p>
 */
public class SearchKeyWord {

	private List<String> keyWords = new ArrayList<String>();

	public static SearchKeyWord parse(JSONObject obj) throws JSONException {
		SearchKeyWord words = new SearchKeyWord();
		JSONArray list = obj.getJSONArray("key_list");
		for (int i = 0; i < list.length(); i++) {
			words.keyWords.add(list.getString(i));
		}
		return words;
	}
}
