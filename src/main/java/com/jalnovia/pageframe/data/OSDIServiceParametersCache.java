/*
 * Serves service parameters. get hands the map CacheFactory holds for CfgOSDICfgSrvParametersCache
 * to the declaration's format and keeps that format as the result. get returns null and keeps
 * nothing when there is no format, so a later get tries again. reload refills the kept format
 * under a lock, and only after a get has stored a declaration.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.ICache;
import com.jalnovia.tools.resource.IGetter;
import com.jalnovia.tools.resource.ITyper;

import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class OSDIServiceParametersCache implements ICache {
	static transient Log log = LogFactory.getLog(OSDIServiceParametersCache.class);


	/**
	 * Set by the first get, and read by reload.
	 */
	FileDecliare decliare=null;
	/**
	 * Stays null until a get finds a format.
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
		// cond and locale are not used. Once a result is kept, it is returned for any declaration.
		if(null!=ret){
			return ret;
		}
		this.decliare=decliare;

        HashMap map=CacheFactory.getAll(CfgOSDICfgSrvParametersCache.class);
        
        if(null!=decliare.getFormate()){
            decliare.getFormate().setDataFromDB(map);
            ret=decliare.getFormate();
            return ret;
        }
        // A null result here means no format was declared.
        return null;
    
}
	@Override
	public void reload(){
        // Before the first get there is no declaration; that get reads the cache itself. Errors
        // are only logged.
        synchronized (this) {
            try {
                HashMap map=CacheFactory.getAll(CfgOSDICfgSrvParametersCache.class);
                if(null!=decliare&&null!=decliare.getFormate()){
                    decliare.getFormate().setDataFromDB(map);
                    ret=decliare.getFormate();
                }
            } catch (Exception e) {
                log.error(e);
            }
        }
	}

}
