/*
 * Renders a sub-page through JsoupUtil from the request's OSDI data and sets the result as the
 * request's return.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.JsoupUtil;

public class ParseSubPage implements ITask {

	@Override
	public void doTask(SerParameters parameters) throws Exception {
	    RequestChannelParameter par = (RequestChannelParameter)parameters;
	    // Only the first element of the OSDI data is passed on, and when there is no data no
	    // return value is set.
	    if(null != par.getOSDIData()){
	        par.setReturn(JsoupUtil.doIt(par.getOSDIData().getJSONObject(0), par.getRequest()));
	    }

	}

}
