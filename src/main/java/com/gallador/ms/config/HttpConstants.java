/*
 * Holds the lowercase Cache-Control and Expires HTTP header names as shared string constants.
 */
package com.gallador.ms.config;

public class HttpConstants  {
	//==================================================================================================
	// CONSTANTS
	//==================================================================================================
	public static final String CACHE_CONTROL = "cache-control";
    public static final String EXPIRES = "expires";
}
