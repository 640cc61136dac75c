/*
 * Parses services out of the fixed page resource pc/res/ljxs.html for the current request; no
 * return value is set.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.JsoupUtil;

public class ParseSubService implements ITask {

	@Override
	public void doTask(SerParameters parameters) throws Exception {
		 RequestChannelParameter par = (RequestChannelParameter)parameters;		 
		 JsoupUtil.parseServicesFromPage("pc/res/ljxs.html",par.getRequest());
		 if(null != par.getOSDIData()){
		 }

	}

}
