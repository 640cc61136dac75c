// Stand-in for com.ai.appframe2.common.CacheManager (outside framework, not served by any registry): values kept in this JVM by region and key.
package com.ai.appframe2.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

	private final Map<String, Map<Object, Object>> regions = new ConcurrentHashMap<String, Map<Object, Object>>();

	public Object get(String region, Object key) {
		Map<Object, Object> map = regions.get(region);
		return map == null ? null : map.get(key);
	}

	public void put(String region, Object key, Object value) {
		regions.computeIfAbsent(region, r -> Collections.synchronizedMap(new HashMap<Object, Object>())).put(key, value);
	}
}
