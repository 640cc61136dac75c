// Stand-in for com.ai.appframe2.complex.cache.impl.AbstractCache (outside framework, not served by any registry): a cache whose data is the
// map its getData() returns, kept by CacheFactory.
package com.ai.appframe2.complex.cache.impl;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.cache.ICache;

import java.util.HashMap;

public abstract class AbstractCache implements ICache {

	public abstract HashMap getData() throws Exception;

	public void refresh() throws Exception {
		CacheFactory.load(this);
	}
}
