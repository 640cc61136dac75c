/*
 * Loads the rows of the query_intf_code_mapping query through IDAOSV and groups them into a
 * HashMap whose key joins RETURN_CODE and SYS_ID, each value a List of the matching
 * DataContainers, returned to AbstractCache.
 */
package com.jalnovia.tools.exception.cache;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.tools.dao.interfaces.IDAOSV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存接口错误码与请求系统的对应关系
 */
public class CfgIntfCodeMappingCacheImpl extends AbstractCache{

    @Override
    public HashMap getData() throws Exception
    {
        IDAOSV sv = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
        
        DataContainer [] dcs = (DataContainer[]) sv.querySql("query_intf_code_mapping", new HashMap<>(), -1, -1);
        
        HashMap map = new HashMap<>();
        
        //构建缓存格式 格式为：Map(key="RETURN_CODE+SYS_ID",values=List<DataContainer>) 
        if(null != dcs && dcs.length >0)
        {
            String key = null;
            for(DataContainer dc : dcs)
            {
            	// The leading "" forces string concatenation; with no separator, RETURN_CODE E01
            	// and SYS_ID 7 give key E017, as do E0 and 17, and a null part becomes the text
            	// null.
            	key = "" + dc.getAsString("RETURN_CODE") + dc.getAsString("SYS_ID");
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
        }
        
        // A null or empty query result returns the empty map.
        return map;
    }
}
