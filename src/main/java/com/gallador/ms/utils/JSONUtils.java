package com.gallador.ms.utils;

import org.json.JSONObject;

/**
 * Reads one value from a JSON object, or the default when the object is null, the key is missing
 * or the value does not convert.
 */
public class JSONUtils {

	public static int getInt(JSONObject obj, String key, int def) {
		if (obj == null) {
			return def;
		}
		return obj.optInt(key, def);
	}

	public static long getLong(JSONObject obj, String key, long def) {
		if (obj == null) {
			return def;
		}
		return obj.optLong(key, def);
	}

	public static boolean getBoolean(JSONObject obj, String key, boolean def) {
		if (obj == null) {
			return def;
		}
		return obj.optBoolean(key, def);
	}

	public static String getString(JSONObject obj, String key, String def) {
		if (obj == null || !obj.has(key) || obj.isNull(key)) {
			return def;
		}
		return obj.optString(key, def);
	}
}
