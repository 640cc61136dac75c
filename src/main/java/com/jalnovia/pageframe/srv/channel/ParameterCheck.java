/*
 * Keeps the session's current phone consistent with a billId query parameter. Without URL
 * parameters or session data it does nothing. A current phone with a different bill id is reported
 * as business error PAGEFRAME-9006 through ExceptionUtil, together with the query string.
 * Otherwise the phone keyed by billId in the session's phone map may become the current one.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParameterCheck implements ITask{
	
	private static transient Log log = LogFactory.getLog(ParameterCheck.class);
	
	public void doTask(SerParameters serParameters) throws Exception {
		
		RequestChannelParameter par = (RequestChannelParameter)serParameters;

		if(par.getUrlparameter() == null)
		{
			return;
		}
		
		String billId = (String)par.getUrlparameter().get("billId");
		
		SessionData sessionData = par.getSessionData();
		
		if(sessionData == null)
		{
			return;
		}
		
		PhoneInfo currentPhone = sessionData.getCurrentPhoneInfo();
		
		// For example, billId "B2" while the current phone holds "B1" matches here; a null current
		// phone skips this check.
		if(billId != null && billId != "" && currentPhone != null && !currentPhone.getBILL_ID().equals(billId))
		{				
			if(log.isErrorEnabled())
			{
				log.error("前端传入billId与session中当前用户不一致！billId:"+billId+"curBillId:"+currentPhone.getBILL_ID());
			}
			
			ExceptionUtil.throwBusinessException("PAGEFRAME-9006",par.getRequest().getQueryString()+"该请求传入billId与当前用户不一致！");
			
		}

		if(billId != null && billId != "" && (currentPhone == null || !currentPhone.getBILL_ID().equals(billId)))
		{			
			Map<String, PhoneInfo> phoneMap = sessionData.getPhoneInfoMap();
			
			// A billId that is missing from the phone map leaves the session untouched. A match
			// also replaces CUST_INFO in the user info with the newly selected phone.
			if(phoneMap != null && phoneMap.containsKey(billId))
			{
				sessionData.setCurrentPhoneInfo(phoneMap.get(billId));				
				
				sessionData.getUserInfo().set("CUST_INFO", sessionData.getCurrentPhoneInfo());
			}
			
			return;
		}
	}
}
