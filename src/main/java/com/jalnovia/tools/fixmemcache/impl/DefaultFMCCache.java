/*
 * Size-bounded cache over a synchronized, insertion-ordered map. A write moves its key to the end,
 * then evicts from the front while the count exceeds size, recording each evicted entry in the
 * optional history store. A read that misses falls back to the optional loader and stores whatever
 * it returns. Lifecycle and policy helpers receive the live map itself, not a copy.
 */
package com.jalnovia.tools.fixmemcache.impl;

import com.jalnovia.tools.fixmemcache.IFMCCache;
import com.jalnovia.tools.fixmemcache.IFMCGet;
import com.jalnovia.tools.fixmemcache.IFMCHis;
import com.jalnovia.tools.fixmemcache.IFMCLifeCycle;
import com.jalnovia.tools.fixmemcache.IFMCPolicy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultFMCCache implements IFMCCache{
	IFMCGet get;
	IFMCLifeCycle lifeCycle;
	IFMCPolicy policy;
	IFMCHis his;
	public IFMCHis getHis() {
		return his;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Maximum entry count. It defaults to 0, which evicts every entry right after it is added, so
	 * setSize must be called before use.
	 */
	int size;
	String type;
	@SuppressWarnings("unchecked")
	private Map data = Collections.synchronizedMap(new LinkedHashMap());
	
	public void setSize(int size) {
		this.size = size;
	}

	@SuppressWarnings("unchecked")
	public void addData(String key, Object obj) {
		// Request threads share the map; its lock keeps these steps together, and the lifecycle
		// copies the keys under the same lock.
		synchronized(data)
		{
			// A plain put would keep an existing key at its original position. Removing it first
			// moves the key to the end, so eviction drops the least recently written key.
			if(data.containsKey(key))
			{
				data.remove(key);
			}
			data.put(key, obj);
			// evict the oldest entries beyond the configured size
			while(data.keySet().size()>size)
			{
				String firstkey =(String) data.keySet().iterator().next();
				// Example: with size 2 and keys a, b present, adding c evicts a and records a's
				// value through toString.
				if(null != his) his.his(firstkey, data.get(firstkey).toString());
				data.remove(firstkey);
			}
		}
	}

	/**
	 * A stored null cannot be told apart from a miss. The loaded value is read back from the map,
	 * so with size 0 a successful load still returns null.
	 */
	public Object getData(String key) throws Exception {
		Object v = data.get(key);
		
		if(null == v && null != get)
		{
			Object s = get.getValue(key);
			if(null != s)
			{
				addData(key, s);
				return data.get(key);
			}
			else
			{
				return null;
			}
		}
		else
		{
			return v;
		}
	}

	public void removeData(String key) {
		data.remove(key);
	}
	
	public void setGet(IFMCGet fmcget)
	{
		this.get=fmcget;
	}
	
	public void setLifeCycle(IFMCLifeCycle lifeCycle)
	{
		if(null != lifeCycle)
		{
			this.lifeCycle=lifeCycle;
			this.lifeCycle.init(data);
		}
	}

	/**
	 * Returns the current entry count, not the limit set by setSize.
	 */
	public int getSize() {
		return data.size();
		
	}

	public void setPolicy(IFMCPolicy policy) {
		if(null != policy)
		{
			this.policy=policy;
			this.policy.init(data);
		}
	}

	public void setHis(IFMCHis his) {
		if(null != his)
		{
			this.his=his;
		}
	}

}
