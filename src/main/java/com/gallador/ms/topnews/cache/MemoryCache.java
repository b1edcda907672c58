package com.gallador.ms.topnews.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory by key; one shared default instance.
 */
public class MemoryCache {
	private static MemoryCache sDefault;
	private final Map<String, Object> mMap = new HashMap<String, Object>();

	public static synchronized MemoryCache getDefault() {
		if (sDefault == null) {
			sDefault = new MemoryCache();
		}
		return sDefault;
	}

	public synchronized void clear() {
		mMap.clear();
	}

	public synchronized Object get(String key) {
		return mMap.get(key);
	}

	/** The entry when it is of the given type, else null. */
	public synchronized <T> T get(String key, Class<T> type) {
		Object o = mMap.get(key);
		return type.isInstance(o) ? type.cast(o) : null;
	}

	/** Returns the entry replaced, or null. */
	public synchronized Object put(String key, Object value) {
		return mMap.put(key, value);
	}

	public synchronized Object remove(String key) {
		return mMap.remove(key);
	}
}
