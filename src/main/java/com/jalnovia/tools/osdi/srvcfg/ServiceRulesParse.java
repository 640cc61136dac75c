/*
 * Holds a rule map that is set only through setRuleMap, since the init and load methods do
 * nothing. clear drops the map to null, after which getRuleMap returns null.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.resource.IDataFormate;

import java.util.Map;

import org.dom4j.Element;

/**
 * analysis rule with xml format.
 *
 */
public class ServiceRulesParse implements IDataFormate  {
	
	@SuppressWarnings("unchecked")
	Map ruleMap=null;
	
	public void init(Element element) {
	}

	public void setDataFromDB(Object rs) throws Exception {
	}

	public void setDataFromFile(Object file) throws Exception {
	}

	public void clear() {
		if(null!=ruleMap)
			ruleMap=null;
	}
	@SuppressWarnings("unchecked")
	public Map getRuleMap() {
		return ruleMap;
	}
	@SuppressWarnings("unchecked")
	public void setRuleMap(Map map) {
		this.ruleMap = map;
	}
}
