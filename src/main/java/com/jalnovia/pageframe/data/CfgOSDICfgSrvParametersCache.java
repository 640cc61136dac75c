/*
 * Fills a cache with service parameter properties fetched through the OSDI service and keyed by
 * action code; a null result yields an empty map.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.srv.interfaces.IOSDISV;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;

import java.util.HashMap;

public class CfgOSDICfgSrvParametersCache extends AbstractCache{

	@Override
	public java.util.HashMap getData() throws Exception {   
	    IOSDISV sv = (IOSDISV)ServiceFactory.getService(IOSDISV.class);
	    ExtMethodParameterProperty[] all = sv.getAllSrvParameters();
	    HashMap ret = new HashMap();
	    if(null!=all){
	      for(ExtMethodParameterProperty s :all){
	        // Duplicate action codes keep the last entry in array order, and a null action code
	        // becomes the HashMap's single null key.
	        ret.put(s.getActionCode(), s);
	      }
	      return ret;
	    }
	    return ret;
	}

}
