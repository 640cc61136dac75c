/*
 * Keeps evicted cache entries in a database through the IDBSV service. Rows are scoped by this
 * host's IP address, the appframe.server.name system property and the cache type. his stores a
 * value only when no row exists yet for its key, getHis reads it back, and clear deletes every row
 * in the scope. Exceptions are logged and swallowed, and getHis then returns null.
 */
package com.jalnovia.tools.fixmemcache.impl;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.tools.dao.interfaces.IDBSV;
import com.jalnovia.tools.fixmemcache.IFMCHis;

import java.net.InetAddress;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultFMCHis implements IFMCHis{
	private static transient Log log = LogFactory.getLog(DefaultFMCHis.class); 
	String type;
	public void setType(String type) {
		this.type=type;
	}
	/**
	 * Local host IP, resolved on the first call to any of the three methods and reused afterwards.
	 */
	String host = null;

	public void his(String key, String value) {
		try {
			if(null == host) host = InetAddress.getLocalHost().getHostAddress();
			IDBSV sv = (IDBSV) ServiceFactory.getService(IDBSV.class);
			HashMap map = new HashMap();
			map.put("HOSTIP", host);
			map.put("INSTANCENAME", System.getProperty("appframe.server.name"));
			map.put("FMCTYPE", type);
			map.put("DATAKEY", key);
			// Inserts only when the count query finds no row. The first value evicted for a key is
			// therefore kept, and later evictions of the same key leave it untouched.
			int c = sv.getCount("query_his_fmc_data",map);
			if(c==0)
			{
				map.put("DATAVALUE", value);
				sv.exeSql("insert_his_fmc_data",map);
			}
		} catch (Exception e) {
			log.error(e);
		}

	}

	public String getHis(String key) {
		try {
			if(null == host) host = InetAddress.getLocalHost().getHostAddress();
			IDBSV sv = (IDBSV) ServiceFactory.getService(IDBSV.class);
			HashMap map = new HashMap();
			map.put("HOSTIP", host);
			map.put("INSTANCENAME", System.getProperty("appframe.server.name"));
			map.put("FMCTYPE", type);
			map.put("DATAKEY", key);
			DataContainer ds[] = (DataContainer[]) sv.querySql("query_his_fmc_data",map,-1,-1);
			// With no rows the result is null. Otherwise only the first row's DATA_VALUE is
			// returned.
			if(null == ds || ds.length <=0) return null;
			else return ds[0].getAsString("DATA_VALUE");
		} catch (Exception e) {
			log.error(e);
		}
		return null;
	}

	public void clear() {
		try {
			if(null == host) host = InetAddress.getLocalHost().getHostAddress();
			IDBSV sv = (IDBSV) ServiceFactory.getService(IDBSV.class);
			HashMap map = new HashMap();
			map.put("HOSTIP", host);
			map.put("INSTANCENAME", System.getProperty("appframe.server.name"));
			map.put("FMCTYPE", type);
			// No DATAKEY is passed, so the delete is scoped by host, instance and type alone.
			sv.exeSql("delete_his_fmc_data",map);
		} catch (Exception e) {
			log.error(e);
		}
	}

}
