/*
 * Copies every entry of the given map into the inherited map, replacing the values under equal
 * keys. rs must be a Map.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.srvcfg.ServiceParametersParse;

import java.util.Map;

public class OSDIServiceParametersParse extends ServiceParametersParse {

    @Override
    public void setDataFromDB(Object rs) throws Exception {
         map.putAll((Map)rs);
    }
}
