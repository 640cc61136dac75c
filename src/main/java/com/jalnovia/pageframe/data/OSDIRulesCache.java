/*
 * Supplies service rules through the cache framework. getData reads every rule row from the
 * IOSDISV service and groups the rows by service id into RuleInfo lists, each rule paired with a
 * map of its parameter names and values. get feeds the entries CacheFactory holds for this class
 * into the declaration's format object once and keeps that format as the result. reload refills
 * the same format under a lock.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.srv.interfaces.IOSDISV;
import com.jalnovia.tools.osdi.data.RuleInfo;
import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.ICache;
import com.jalnovia.tools.resource.IGetter;
import com.jalnovia.tools.resource.ITyper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class OSDIRulesCache extends AbstractCache implements ICache {
	static transient Log log = LogFactory.getLog(OSDIRulesCache.class);


	/**
	 * Set by the first get, and used by reload to find the format to refill.
	 */
	FileDecliare decliare=null;
	/**
	 * The kept result. Once it is set, get returns it without rereading.
	 */
	Object ret=null;
	public HashMap getData() throws Exception {
	    // This local map, not the field ret, is what getData returns.
	    HashMap<String,List> ret=new HashMap<String,List>();
	    IOSDISV sv=(IOSDISV) ServiceFactory.getService(IOSDISV.class);
	    DataContainer[] all=sv.getAllSrvRules();
	    
	    if(null!=all){
	        Map<String,Map> pars=new HashMap<String,Map>();
	        
	        for(DataContainer s:all){
	            // Rows missing SRV_ID or RULE_CODE are skipped.
	            if(null!=s.getAsString("SRV_ID")&&null!=s.getAsString("RULE_CODE")){
	                if(null==ret.get(s.getAsString("SRV_ID")))
	                    ret.put(s.getAsString("SRV_ID"), new ArrayList<RuleInfo>());
	                // Rows sharing a key make one RuleInfo. For example, rows (S1,R1,p1=a) and
	                // (S1,R1,p2=b) produce key "S1#R1", one rule, and the parameter map
	                // {p1=a,p2=b}.
	                String key=s.getAsString("SRV_ID")+"#"+s.getAsString("RULE_CODE");
	                if(!pars.containsKey(key)){
	                    pars.put(key,new HashMap<String,Object>());
	                    RuleInfo ruleInfo=new RuleInfo();
	                    ruleInfo.setSrvCode(s.getAsString("SRV_ID"));
	                    ruleInfo.setRuleCode(s.getAsString("RULE_CODE"));
	                    ruleInfo.setRuleName(s.getAsString("RULE_DESC"));
	                    ruleInfo.setPars(pars.get(key));
	                    ret.get(s.getAsString("SRV_ID")).add(ruleInfo);
	                }
	                // Each row adds its parameter to the map created with the rule, so a repeated
	                // PAR_NAME keeps the last value.
	                pars.get(s.getAsString("SRV_ID")+"#"+s.getAsString("RULE_CODE")).put(s.getAsString("PAR_NAME"), s.getAsString("PAR_VALUE"));
	            }
	            
	        }
	    }else
			{
			    return ret;
			}
		return ret;
	}

	@Override
	public void init(Element element) throws Exception {

	}

	@Override
	public void setGetter(IGetter getter) {


	}

	@Override
	public IGetter getGetter() {
		return null;
	}

	@Override
	public void setTyper(ITyper typer) {

	}

	@Override
	public ITyper getTyper() {
		return null;
	}

	@Override
	public Object get(FileDecliare decliare, String cond, Locale locale) throws Exception {
		// cond and locale are not used. After the first call, the kept format is returned even
		// when a different declaration is passed in.
		if(null!=ret){
			return ret;
		}
		this.decliare=decliare;
		Map map=CacheFactory.getAll(this.getClass());
        decliare.getFormate().setDataFromDB(map);
		ret=decliare.getFormate();
		return ret;
	}
	@Override
	public void reload(){
		// Before the first get there is no declaration to refill; that get reads the cache itself.
		// Failures are only logged.
		synchronized (this) {
			if(null==decliare)
				return;
			try {
				Map map=CacheFactory.getAll(this.getClass());
		        decliare.getFormate().setDataFromDB(map);
				ret=decliare.getFormate();
			} catch (Exception e) {
				log.error(e);
			}
		}
	}

}
