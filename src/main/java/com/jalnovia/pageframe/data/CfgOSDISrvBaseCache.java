/*
 * Fills a cache with every service info entry from the OSDI service, keyed by code; a null result
 * yields an empty map.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.srv.interfaces.IOSDISV;
import com.jalnovia.tools.osdi.data.SrvInfo;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CfgOSDISrvBaseCache extends AbstractCache{
  private static final Log LOG = LogFactory.getLog(CfgOSDISrvBaseCache.class);
	@Override
	public java.util.HashMap getData() throws Exception {
	    IOSDISV sv = (IOSDISV)ServiceFactory.getService(IOSDISV.class);
	    // Logs a marker at error level each time the cache loads, so it appears under most logging
	    // configurations.
	    LOG.error("###############CfgOSDISrvBaseCache##############");
	    SrvInfo[] all = sv.getAllSrvInfo();
	    HashMap ret = new HashMap();
	    if(null!=all){
	      for(SrvInfo s :all){
	        // When codes repeat, the later entry in the array wins.
	        ret.put(s.getCode(), s);
	      }
	      return ret;
	    }
	    return ret;
	}

}
