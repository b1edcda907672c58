package com.gallador.ms.topnews.cache;

/**
 * Text kept on disc by key.
 */
public interface IDiscCache {

	void put(String key, String value);

	/** The stored text, or null when there is none. */
	String get(String key);
}
