// Stand-in for com.ai.appframe2.complex.cache.ICache (outside framework, not served by any registry): a cache held by CacheFactory.
package com.ai.appframe2.complex.cache;

public interface ICache {

	/** Loads the cache's data again; CacheFactory answers from the new data. */
	public void refresh() throws Exception;
}
