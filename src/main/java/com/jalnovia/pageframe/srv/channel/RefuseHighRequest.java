/*
 * Gives each HTTP session a DefendParams object holding the high-refresh defence settings, stored
 * under the "initDefended" attribute. The object is built once from DefendHighRefreshConfigure, so
 * its values are read only when a session first passes through this task. Later requests in the
 * same session reuse the stored object unchanged.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.DefendHighRefreshConfigure;
import com.jalnovia.pageframe.data.DefendParams;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RefuseHighRequest implements ITask 
{
	private static transient Log log = LogFactory.getLog(URLSecurityCheck.class);

	public void doTask(SerParameters serParameters) throws Exception {

		RequestChannelParameter par = (RequestChannelParameter) serParameters;
		HttpServletRequest req = par.getRequest();
		
		// getSession() creates a session when the request has none, so there is always somewhere
		// to store the parameters.
		HttpSession session = req.getSession();

		DefendParams adefendParams = (DefendParams) session.getAttribute("initDefended");

		// A null attribute means this session has not been initialised yet. Every setting is then
		// copied from the static configuration before the object is stored.
		if (adefendParams == null) {

			adefendParams = new DefendParams();
			adefendParams.setRequestFrenqucy(DefendHighRefreshConfigure
					.getRequestFrenqucy());
			adefendParams.setRequestTimesOfWarning(DefendHighRefreshConfigure
					.getRequestTimesOfWarning());
			adefendParams.setRequestTimes(DefendHighRefreshConfigure
					.getRequestTimes());
			adefendParams.setDestrorySession(DefendHighRefreshConfigure
					.isDestrorySession());
			adefendParams.setPutIPBlack(DefendHighRefreshConfigure.isputBlack());
			adefendParams.setShowWarning(DefendHighRefreshConfigure.isShowWarning());
			
			session.setAttribute("initDefended", adefendParams);
		}
	}
	
	public void execDefendRefresh(HttpServletRequest request,DefendParams adefendParams) throws Exception
	{
	}
	
	//判断是否为黑名单
	public boolean checkBlackIP(String ip)	{
		return false;
	}
}
