package com.gallador.ms.topnews.cache.base;

import com.gallador.ms.utils.StringUtils;

/**
 * A {@link NameGenerator} to generate a safe file name according to the
 * key.
 * 
 */
public class SafeFileNameGenerator implements NameGenerator {
	@Override
	public String generate(String key) {
		// File names follow StringUtils.toSafeFileName entirely, so changing that mapping orphans
		// files already cached.
		return StringUtils.toSafeFileName(key);
	}
}
