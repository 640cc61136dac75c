/*
 * Loads the value for a key missing from a cache.
 */
package com.jalnovia.tools.fixmemcache;

public interface IFMCGet {
	Object getValue(String key) throws Exception;
}
