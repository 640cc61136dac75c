/*
 * Builds event handlers from a map whose keys are split at "#" into two levels and whose values
 * list class names. Each class is instantiated by reflection and filed under the first key part,
 * then under the second. The finished map is merged into the inherited event map.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.IEvent;
import com.jalnovia.tools.osdi.srvcfg.ServiceEventParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OSDIServiceEventParse extends ServiceEventParse {
    private static Log log = LogFactory.getLog(OSDIServiceEventParse.class);
    @Override
    public void setDataFromDB(Object rs) throws Exception {
        Map<String, List<String>> map=(Map<String, List<String>>) rs;
        Iterator<String> its=map.keySet().iterator();
        Map<String,Map<String,List<IEvent>>> ret=new HashMap<String,Map<String,List<IEvent>>>();
        while(its.hasNext()){
            String k=its.next();
            // "A#B" yields the levels A and B. "A#B#C" keeps only A and B, so its classes join the
            // list for "A#B". A key without "#" has no second part, and ks[1] throws.
            String[] ks=k.split("#");
            if(!ret.containsKey(ks[0])){
                ret.put(ks[0], new HashMap<String,List<IEvent>>());
            }
            if(!ret.get(ks[0]).containsKey(ks[1])){
                ret.get(ks[0]).put(ks[1],new ArrayList<IEvent>());
            }
            for(String c:map.get(k)){
                try {
                    // A class that cannot be loaded or created, or is not an IEvent, is logged and
                    // skipped, and the rest of the list still goes in.
                    IEvent event=(IEvent) Class.forName(c).newInstance();
                    ret.get(ks[0]).get(ks[1]).add(event);
                } catch (Exception e) {
                    log.error(e);
                }
            }
        }
        // putAll replaces the whole inner map of a first-level key that already exists, rather
        // than merging the two.
        super.getEventMap().putAll(ret);
    }

}
