/*
 * Hands the request to the ServiceManager task registered under the first service code and ignores
 * any further codes; a null or empty code array raises an exception.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.tools.sermgr.ServiceManager;

public class IoFileService implements ITask {

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter parameter = (RequestChannelParameter)serParameters;
		String[] srvCode = parameter.getSrvCode();
		
		ServiceManager.doTask(srvCode[0], parameter);
	}
}
