/*
 * Passes the given object, cast to a Map, to the inherited setRuleMap. Any object that is not a
 * Map fails the cast.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.srvcfg.ServiceRulesParse;

import java.util.Map;

public class OSDIServiceRulesParse extends ServiceRulesParse {

    @Override
    public void setDataFromDB(Object rs) throws Exception {
         super.setRuleMap((Map)rs);
    }

}
