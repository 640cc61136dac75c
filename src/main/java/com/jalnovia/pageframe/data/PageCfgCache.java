/*
 * Loads page configuration rows through IPageSV and serves them to the resource framework as a
 * cache. getData turns each row into a CfgPageBean keyed by PAGE_CODE and adds, under
 * CHILDREN_MAP, a map from each parent code to its child page paths. get takes the map the cache
 * framework holds for this class and, when the declaration carries a format object, feeds the map
 * into it and keeps that object in ret, which later calls return unchanged. reload re-reads the
 * map and feeds the same format object again, so it does nothing until get has stored a
 * declaration.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.srv.interfaces.IPageSV;
import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.ICache;
import com.jalnovia.tools.resource.IGetter;
import com.jalnovia.tools.resource.ITyper;
import com.jalnovia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class PageCfgCache  extends AbstractCache implements ICache {
	
	/**
	 * Key under which getData puts the parent-to-children map, in the same map as the page codes,
	 * so callers read both from one result.
	 */
	public static String CHILDREN_MAP="^CHILDREN_MAP";
	static transient Log log = LogFactory.getLog(PageCfgCache.class);

    FileDecliare decliare = null;
    /**
     * Result of get; it is set only when the declaration has a format object, so without one every
     * get reads the map anew.
     */
    Object ret = null;

    public void init(Element element) throws Exception {

    }

    public void setGetter(IGetter getter) {

    }

    public IGetter getGetter() {
        return null;
    }

    public void setTyper(ITyper typer) {

    }

    public ITyper getTyper() {
        return null;

    }

    public Object get(FileDecliare decliare, String typeID, Locale local) throws Exception {

        if (null != ret) {
            return ret;
        }
        this.decliare = decliare;
        HashMap map = CacheFactory.getAll(PageCfgCache.class);

        if (null != decliare.getFormate()) {
            decliare.getFormate().setDataFromDB(map);
            ret = decliare.getFormate();
            return ret;
        }
        return map;
    }

    public void reload() {
        synchronized (this) {
            try {
                HashMap map = CacheFactory.getAll(PageCfgCache.class);
                // Before the first get there is no declaration; that get reads the cache itself.
                if (null != decliare && null != decliare.getFormate()) {
                    decliare.getFormate().setDataFromDB(map);
                    this.ret = decliare.getFormate();
                }
            } catch (Exception e) {
                log.error(e);
            }
        }

    }

    public HashMap getData() throws Exception {
    	
    	System.setProperty("Y", "true");
        IPageSV page = (IPageSV) ServiceFactory.getService(IPageSV.class);
        
        DataContainer[] ds = page.getPageCfg();
        HashMap map=new HashMap();
        if (null != ds) {
        	HashMap parentCodeMap=new HashMap();
            for (DataContainer d : ds) {
                CfgPageBean bean = new CfgPageBean();
                // A null IS_AUTH gives auth true.
                bean.setAuth(d.getAsString("IS_AUTH")==null?true:Boolean.getBoolean(d.getAsString("IS_AUTH")));
                bean.setCode(d.getAsString("PAGE_CODE"));
                bean.setType(d.getAsString("PAGE_TYPE"));
                bean.setUrl(d.getAsString("PAGE_PATH"));
                // A PAGE_CODE that appears in two rows keeps the bean of its last row.
                map.put(d.getAsString("PAGE_CODE"),bean);
                
                // Rows with a blank parent appear only in the main map; the others add their
                // PAGE_PATH, not their code, to the parent's list in row order, e.g. two rows with
                // PARENT_CODE M give M -> [path1, path2].
                if(StringUtil.isNotBlank(d.getAsString("PARENT_CODE")))
                {
                	if(!parentCodeMap.containsKey(d.getAsString("PARENT_CODE")))
                	{
                		parentCodeMap.put(d.getAsString("PARENT_CODE"), new ArrayList());
                	}
                	((List)parentCodeMap.get(d.getAsString("PARENT_CODE"))).add(d.getAsString("PAGE_PATH"));
                }
                
            }
            
            // With no rows from the service, the result is an empty map with no CHILDREN_MAP
            // entry.
            map.put(CHILDREN_MAP, parentCodeMap);
        }
        return map;
    }


}
