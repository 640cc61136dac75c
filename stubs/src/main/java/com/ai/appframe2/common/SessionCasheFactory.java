// Stand-in for com.ai.appframe2.common.SessionCasheFactory (outside framework, not served by any registry): named caches kept in this JVM;
// getInstance(name) gives the cache of that name, created on first use.
package com.ai.appframe2.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionCasheFactory {

	private static final Map<String, SessionCasheFactory> INSTANCES = new ConcurrentHashMap<String, SessionCasheFactory>();

	private final Map<Object, Object> values = new ConcurrentHashMap<Object, Object>();

	public static SessionCasheFactory getInstance(String name) {
		return INSTANCES.computeIfAbsent(name, n -> new SessionCasheFactory());
	}

	public Object find(Object key) {
		return values.get(key);
	}

	public void add(Object key, Object value) {
		values.put(key, value);
	}
}
