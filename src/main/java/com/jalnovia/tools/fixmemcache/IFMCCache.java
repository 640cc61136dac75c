/*
 * Contract for a size-bounded cache that FMCConfigParse wires with loader, lifecycle, policy and
 * history helpers.
 */
package com.jalnovia.tools.fixmemcache;

public interface IFMCCache {
	void setSize(int size);
	void addData(String key,Object obj);
	Object getData(String key) throws Exception;
	void removeData(String key);
	int getSize();
	void setGet(IFMCGet get);
	void setLifeCycle(IFMCLifeCycle LifeCycle);
	void setPolicy(IFMCPolicy policy);
	void setHis(IFMCHis his);
	IFMCHis getHis();
	void setType(String type);
}
