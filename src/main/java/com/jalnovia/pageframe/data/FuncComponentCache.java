/*
 * Asks the IFuncComponentSV service for every function-component configuration row and indexes
 * each row under a composite key. It does this by overriding AbstractCache.getData, and returns an
 * empty map when the service returns null or nothing.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.ivalues.IBOCfgFuncComponentValue;
import com.jalnovia.pageframe.srv.interfaces.IFuncComponentSV;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FuncComponentCache extends AbstractCache {
	private static final transient Log logger = LogFactory.getLog(FuncComponentCache.class);

	@Override
	public HashMap<String, IBOCfgFuncComponentValue> getData() throws Exception {
		IFuncComponentSV fcs=(IFuncComponentSV) ServiceFactory.getService(IFuncComponentSV.class);
		IBOCfgFuncComponentValue[] components=fcs.getAllFuncComponents();
		if(components==null||components.length==0){
			return new HashMap<String, IBOCfgFuncComponentValue>();
		}
		if (logger.isInfoEnabled()) {
            logger.info("加载功能组成配置数据,配置数据量:" + components.length);
        }
		HashMap<String, IBOCfgFuncComponentValue> result = new HashMap<String, IBOCfgFuncComponentValue>(components.length);
		String key=null;
		for(IBOCfgFuncComponentValue value:components){
			// The key is funcCode^componentType^componentId; for example F01, 2 and 100 give
			// "F01^2^100". Rows with the same three values collapse into one entry.
			key=value.getFuncCode()+"^"+value.getComponentType()+"^"+value.getComponentId();
			// Only the keys carry information, since each stored value is null; a lookup can test
			// presence with containsKey, but get returns null either way.
			result.put(key, null);
		}
		if (logger.isInfoEnabled()) {
            logger.info("加载功能组成配置数据结束,缓存大小:" + result.size());
        }
		return result;
	}
	/**
	 * Runs a single load directly from the command line.
	 */
	public static void main(String[] args)throws Exception {
		FuncComponentCache cache=new FuncComponentCache();
		cache.getData();
	}

}
