/*
 * Records, and reads back, values evicted from one cache type.
 */
package com.jalnovia.tools.fixmemcache;

public interface IFMCHis {
	void his(String key,String value);
	String getHis(String key);
	void setType(String type);
	void clear();
}
