/*
 * Hook that receives a cache's backing map when attached to it.
 */
package com.jalnovia.tools.fixmemcache;

public interface IFMCLifeCycle {
	void init(Object data);
}
