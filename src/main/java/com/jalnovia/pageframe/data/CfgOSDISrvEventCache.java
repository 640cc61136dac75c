/*
 * Caches service event classes and also exposes them through the resource ICache interface.
 * getData groups event rows by service id and event type into lists of class names. get fills the
 * declaration's formatter from this cache's entries once, then returns that stored result. reload
 * refills the same formatter after a declaration has been seen. init and the getter and typer
 * setters do nothing, and both getters return null.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.srv.interfaces.IOSDISV;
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

public class CfgOSDISrvEventCache  extends AbstractCache implements ICache{
  static transient Log log = LogFactory.getLog(CfgOSDISrvEventCache.class);
  /**
   * The formatter handed out by get; it is null until the first get and then reused for every
   * later call.
   */
  Object ret=null;
  /**
   * The declaration from the first get, kept so reload can refill the same formatter.
   */
  FileDecliare decliare;
  
  @Override
  public java.util.HashMap getData() throws Exception {   
    IOSDISV sv = (IOSDISV)ServiceFactory.getService(IOSDISV.class);
    log.error("###############CfgOSDISrvEventCache##############");
    DataContainer[] all = sv.getAllSrvEvent();
    // This local map is separate from the ret field above.
    HashMap ret = new HashMap();
    if(null!=all){
      for(DataContainer s :all){
        if(null!=s.getAsString("SRV_ID")&&null!=s.getAsString("EVENT_TYPE")){
          // The key joins the two columns with '#'; for example, service id 12 and event type X
          // give 12#X.
          String key=s.getAsString("SRV_ID")+"#"+s.getAsString("EVENT_TYPE");
          // The list is created even when the row has no class, so a key can map to an empty list.
          if(null==ret.get(key))
            ret.put(key, new ArrayList());
          // Only non-empty class names are appended, in row order, so several rows with the same
          // key build one list.
          if(null!=s.getAsString("EVENT_CLAZZ")&&!"".equals(s.getAsString("EVENT_CLAZZ")))
            ((List) ret.get(key)).add(s.getAsString("EVENT_CLAZZ"));
        }
      }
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
  public Object get(FileDecliare decliare, String cond,Locale locale)throws Exception {
    // After the first call, the declaration, condition and locale passed in are not used.
    if(null!=ret)
      return ret;
    else{
      this.decliare=decliare;
      // Reads every entry this cache holds through CacheFactory and hands them to the
      // declaration's formatter.
      Map map=CacheFactory.getAll(CfgOSDISrvEventCache.class);
      decliare.getFormate().setDataFromDB(map);
      ret=decliare.getFormate();
      return ret;
    }
    
  }

  @Override
  public void reload() {
    // Holds this instance's lock while refilling, so concurrent reload calls run one at a time.
    synchronized(this){
      // Before the first get there is no declaration to refill; that get reads the cache itself.
      if(null==decliare)
        return;
      try{
        Map map=CacheFactory.getAll(CfgOSDISrvEventCache.class);
        decliare.getFormate().setDataFromDB(map);
        ret=decliare.getFormate();
      }catch(Exception e){
        // Failures are logged and not rethrown, so ret keeps its previous value.
        log.error(e);
      }
    }
  }

}
