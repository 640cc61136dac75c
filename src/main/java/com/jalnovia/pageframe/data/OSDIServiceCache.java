/*
 * Serves the base service configuration. get collects every value CacheFactory holds for
 * CfgOSDISrvBaseCache into a list and hands it to the declaration's format, which must be an
 * OSDIServiceParse, then keeps that format as the result. Without a format, the plain list is
 * returned and nothing is kept, so the next get builds the list again. reload refills the kept
 * format under a lock.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.ICache;
import com.jalnovia.tools.resource.IGetter;
import com.jalnovia.tools.resource.ITyper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class OSDIServiceCache implements ICache {
	static transient Log log = LogFactory.getLog(OSDIServiceCache.class);

	
	/**
	 * Set by the first get, and read by reload.
	 */
	FileDecliare decliare=null;
	/**
	 * Stays null until a get finds a format. From then on, get returns it at once.
	 */
	Object ret=null;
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
		if(null!=ret){
			return ret;
		}
		this.decliare=decliare;

        List list=new ArrayList();
        list.addAll(CacheFactory.getAll(CfgOSDISrvBaseCache.class).values());
        if(null!=decliare.getFormate()){
            // The cast fails unless the declaration's format is an OSDIServiceParse.
            OSDIServiceParse p=(OSDIServiceParse) decliare.getFormate();
            p.setDataFromDB(list);
            ret=decliare.getFormate();
            return ret;
        }
        return list;
	}

	@Override
	public void reload(){
        // Before the first get there is no declaration; that get reads the cache itself. Errors
        // are only logged.
        synchronized (this) {
            try {
                List list=new ArrayList();
                list.addAll(CacheFactory.getAll(CfgOSDISrvBaseCache.class).values());
                if(null!=decliare&&null!=decliare.getFormate()){
                    OSDIServiceParse p=(OSDIServiceParse) decliare.getFormate();
                    p.setDataFromDB(list);
                    ret=decliare.getFormate();
                }
            } catch (Exception e) {
                log.error(e);
            }
        }
	}
}
