/*
 * Builds an index of page configuration beans, read from the memcached load factory or, when
 * basedatamem.properties is missing or sets is_use_db to true, from IFuncComponentSV. Each bean is
 * stored under its page code and again under its page path.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.comm.cache.memcached.load.DefaultFactory;
import com.jalnovia.comm.cache.memcached.load.model.po.CfgPagePO;
import com.jalnovia.comm.cache.memcached.load.util.TransformPoUtil;
import com.jalnovia.pageframe.bo.BOCfgPageBean;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.pageframe.srv.interfaces.IFuncComponentSV;
import com.jalnovia.tools.resource.ResourceUtil;

import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class PageConfigCache extends AbstractCache {

	public HashMap<String,IBOCfgPageValue> getData()throws Exception  {
		
		Properties config =  ResourceUtil.loadPropertiesFromClassPath("basedatamem.properties");
    	
    	IBOCfgPageValue[] beans=null;
    	if(config!=null&&!"true".equals(config.getProperty("is_use_db"))){
    		CfgPagePO[] page = (CfgPagePO[])DefaultFactory.getAllData(CfgPagePO.class).toArray(new CfgPagePO[]{});
    			
        	// TransformPoUtil copies each PO into a fresh BOCfgPageBean, and the array keeps the
        	// order of the loaded list.
        	beans = new BOCfgPageBean[page.length];
        	for (int j = 0; j < page.length; j++) {
				beans[j] = new BOCfgPageBean();
				beans[j] =(IBOCfgPageValue)TransformPoUtil.transPOtoBean(beans[j],page[j] );
			}
    	}else{
    		IFuncComponentSV sv = (IFuncComponentSV) ServiceFactory.getService(IFuncComponentSV.class);
			beans = sv.getAllPages();
		}
		
		if(beans==null || beans.length==0)
		{
			// No beans gives null, not an empty map.
			return null;
		}
		
		// Sized for two keys per bean.
		HashMap<String,IBOCfgPageValue> result=new HashMap<String,IBOCfgPageValue>(beans.length*2);
		for(IBOCfgPageValue bean:beans)
		{
			result.put(bean.getPageCode(), bean);
			// The path key gets the query string when one is set: path /a.jsp with query x=1 is
			// stored as /a.jsp?x=1. When two beans produce the same key, whether code or path, the
			// later bean wins.
			String key = bean.getPagePath();
			if(StringUtils.isNotBlank(bean.getQueryString())){
				key+="?"+bean.getQueryString();
			}
			result.put(key, bean);
		}
		return result;
	}

}
