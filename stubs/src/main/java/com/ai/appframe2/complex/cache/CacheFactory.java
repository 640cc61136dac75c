// Stand-in for com.ai.appframe2.complex.cache.CacheFactory (outside framework, not served by any registry): one instance per cache class,
// created on first use; its getData() map (possibly null) is kept until the cache's refresh().
package com.ai.appframe2.complex.cache;

import com.ai.appframe2.complex.cache.impl.AbstractCache;

import java.util.HashMap;
import java.util.Map;

public class CacheFactory {

	private static final Map<Class, AbstractCache> INSTANCES = new HashMap<Class, AbstractCache>();

	private static final Map<Class, HashMap> DATA = new HashMap<Class, HashMap>();

	public static synchronized HashMap getAll(Class clazz) throws Exception {
		if (!DATA.containsKey(clazz)) {
			AbstractCache cache = INSTANCES.get(clazz);
			if (cache == null) {
				cache = (AbstractCache) clazz.getDeclaredConstructor().newInstance();
				INSTANCES.put(clazz, cache);
			}
			load(cache);
		}
		return DATA.get(clazz);
	}

	public static Object get(Class clazz, Object key) throws Exception {
		HashMap map = getAll(clazz);
		return map == null ? null : map.get(key);
	}

	public static boolean containsKey(Class clazz, Object key) throws Exception {
		HashMap map = getAll(clazz);
		return map != null && map.containsKey(key);
	}

	/** The caches created so far, by class. */
	public static synchronized Map _getCacheInstances() {
		return new HashMap<Class, AbstractCache>(INSTANCES);
	}

	/** Runs the cache's getData() and keeps the result for its class. */
	public static synchronized void load(AbstractCache cache) throws Exception {
		DATA.put(cache.getClass(), cache.getData());
	}
}
