// Stand-in for com.ai.appframe2.common.BaseSessionManager (outside framework, not served by any registry): hands out the JVM's one CacheManager.
package com.ai.appframe2.common;

public class BaseSessionManager {

	private static final CacheManager CACHE_MANAGER = new CacheManager();

	public static CacheManager getCacheManager() {
		return CACHE_MANAGER;
	}
}
