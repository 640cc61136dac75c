/*
 * Policy hook that receives a cache's backing map when attached.
 */
package com.jalnovia.tools.fixmemcache;

public interface IFMCPolicy {
	void init(Object data);
}
