/*
 * Holds the client feature switches and list position settings, filled from a JSON object by the
 * static parse method. Each parse call passes JSONUtils the same fallback as the field's initial
 * value, so a key absent from the JSON leaves the same setting a plain new instance has, e.g.
 * ListIntervalNum stays 8.
 */
package com.gallador.ms.topnews.config;

import com.gallador.ms.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfigs {
	public boolean VideoOnOff = false;
	public boolean StartPageOnOff = false;
	public boolean ListPageOnOff = true;
	public boolean ContentPageOnOff = false;

	public int ListStartPos = 6;
	public int ListIntervalNum = 8;
	public int ListDiscoverPos = 4;

	public static ClientConfigs parse(JSONObject obj) throws JSONException {
		ClientConfigs configs = new ClientConfigs();
		configs.VideoOnOff = JSONUtils.getBoolean(obj, "VideoOnOff", false);
		configs.StartPageOnOff = JSONUtils.getBoolean(obj, "StartPageOnOff",
				false);
		configs.ListPageOnOff = JSONUtils.getBoolean(obj, "ListPageOnOff", true);
		configs.ContentPageOnOff = JSONUtils.getBoolean(obj,
				"ContentPageOnOff", false);
		configs.ListStartPos = JSONUtils.getInt(obj, "ListStartPos", 6);
		configs.ListIntervalNum = JSONUtils.getInt(obj, "ListIntervalNum", 8);
		configs.ListDiscoverPos = JSONUtils.getInt(obj, "ListDiscoverPos", 4);
		return configs;
	}
}
