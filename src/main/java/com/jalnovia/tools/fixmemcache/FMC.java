/*
 * Static entry point to the named in-memory caches. addConfig registers a config file with
 * ResourceUtil. Every other method fetches the FMCConfigParse stored under resource name "fmc",
 * picks the cache by type from its map and delegates to it. An unknown type gets null from the
 * map, so the call throws NullPointerException.
 */
package com.jalnovia.tools.fixmemcache;

import com.jalnovia.tools.resource.ResourceUtil;

public class FMC {
	public static void addConfig(String file) throws Exception
	{
		ResourceUtil.addFileList(file);
	}
	
	
	public static Object getCacheData(String type,String key) throws Exception
	{
		return ((FMCConfigParse)ResourceUtil.getResource("fmc", null, null)).getCfgCaches().get(type).getData(key);
	}
	
	
	public static void addCacheData(String type,String key,Object value) throws Exception
	{
		((FMCConfigParse)ResourceUtil.getResource("fmc", null, null)).getCfgCaches().get(type).addData(key, value);
	}
	
	public static int getCacheSize(String type) throws Exception
	{
		return ((FMCConfigParse)ResourceUtil.getResource("fmc", null, null)).getCfgCaches().get(type).getSize();
	}
	
	public static IFMCHis getHis(String type) throws Exception
	{
		return ((FMCConfigParse)ResourceUtil.getResource("fmc", null, null)).getCfgCaches().get(type).getHis();
	}
	
	public static void removeCacheData(String type,String key) throws Exception
	{
		((FMCConfigParse)ResourceUtil.getResource("fmc", null, null)).getCfgCaches().get(type).removeData(key);
	}
}
