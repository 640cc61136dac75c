/*
 * Builds the login-route cache map: getData fetches every route through the service layer and keys
 * each record by its login code.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.ivalues.IBOCcsSysLoginRouteValue;
import com.jalnovia.pageframe.srv.interfaces.ICcsSysLoginRouteSV;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CcsSysLoginRouteCacheImpl extends AbstractCache{

	public java.util.HashMap getData() throws Exception {
		ICcsSysLoginRouteSV sv = (ICcsSysLoginRouteSV)ServiceFactory.getService(ICcsSysLoginRouteSV.class);
		IBOCcsSysLoginRouteValue[] res = sv.queryAllSysLoginRoute();
		HashMap cacheData=new HashMap();
		// A null or empty result leaves the map empty rather than failing.
		if (null!=res&&res.length>0) {
			for (int i=0;i<res.length;i++) {
				String key = res[i].getLoginCode();
				// Records with a null or empty login code are dropped; when two records share a
				// code, the later one in the array replaces the earlier.
				if(StringUtils.isNotEmpty(key)) {					
					cacheData.put(key, res[i]);
				}
			}
		}
		
		return cacheData;

	}

}
