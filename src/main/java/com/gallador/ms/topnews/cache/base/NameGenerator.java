package com.gallador.ms.topnews.cache.base;

/**
 * 
 * 由Key生成文件名
 *
 */
public interface NameGenerator {
	/**
	 * 
	 * Generate file name for data cached in file system by its key
	 * 
	 */
	String generate(String key);
}
