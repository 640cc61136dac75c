/*
 * Holds the page-code map that PageCfgCache passes in through setDataFromDB and looks beans up by
 * code; clear drops the map, and getPageBean needs setDataFromDB to have run first.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.resource.IDataFormate;

import java.util.Map;

import org.dom4j.Element;

public class PageCfgInfo implements IDataFormate {

    Map <String,CfgPageBean> map;

    public void init(Element element) {

    }

    public void setDataFromDB(Object rs) throws Exception {
        this.map = (Map<String,CfgPageBean>) rs;
    }

    public void setDataFromFile(Object file) throws Exception {

    }

    public void clear() {
        if (null != this.map) {
            this.map = null;
        }
    }
    
    public CfgPageBean getPageBean(String code) {
    	return this.map.get(code);
    }
    
    
}
