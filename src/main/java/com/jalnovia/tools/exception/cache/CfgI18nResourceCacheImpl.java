/*
 * Loads the rows of the query_i18n_resource query through IDAOSV and groups them into a HashMap
 * from RES_KEY to a List of the DataContainers sharing that key, returned to AbstractCache from
 * getData.
 */
package com.jalnovia.tools.exception.cache;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.tools.dao.interfaces.IDAOSV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CfgI18nResourceCacheImpl extends AbstractCache {

	@Override
	public HashMap getData() throws Exception {
        IDAOSV sv = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        
        // The array is cast directly, so a result not typed as DataContainer[] would throw
        // ClassCastException here.
        DataContainer [] dcs = (DataContainer[]) sv.querySql("query_i18n_resource", new HashMap<>(), -1, -1);
        
        HashMap map = new HashMap<>();
        
        //构建缓存格式 格式为：Map(key="RES_KEY",values=List<DataContainer>) 
        if(null != dcs && dcs.length >0)
        {
            String key = null;
            for(DataContainer dc : dcs)
            {
            	key = dc.getAsString("RES_KEY");
                // Rows sharing a RES_KEY append to one list in query order: two rows with key X
                // give X -> [row1, row2].
                if(map.containsKey(key))
                {
                    List list = (List)map.get(key);
                    list.add(dc);
                }else{
                    List list = new ArrayList<>();
                    list.add(dc);
                    map.put(key, list);
                }
            }
            
            return map;
        }
		// A null or empty result skips the loop and yields an empty map.
		return map;
	}
}
