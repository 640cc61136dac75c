/*
 * Appends every element of the given list to the inherited list, so a second call adds the
 * elements again.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.srvcfg.ServiceConfigParse;

import java.util.List;

public class OSDIServiceParse extends ServiceConfigParse {


	@Override
	public void setDataFromDB(Object rs) throws Exception {
            list.addAll((List)rs);
    }

}
