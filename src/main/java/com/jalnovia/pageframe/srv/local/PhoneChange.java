/*
 * Switches the session's current phone to the one whose BILL_ID is given in the URL parameters. It
 * also stores that phone as the user's CUST_INFO, records it in Redis and answers with a success
 * message. The session is written back to Redis in every case.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.data.SuccessMsg;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.util.Map;

public class PhoneChange implements ITask{
	
	@Override
	public void doTask(SerParameters parameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter)parameters;
		String billId= (String)(par.getUrlparameter().get("BILL_ID"));
		SessionData sessionData = par.getSessionData();
		Map<String,PhoneInfo> phoneMap = sessionData.getPhoneInfoMap();
		// A BILL_ID that is not in the session's phone map, or a missing map, leaves the current
		// phone unchanged and sets no return message.
		if(phoneMap != null && phoneMap.containsKey(billId)){
			sessionData.setCurrentPhoneInfo(phoneMap.get(billId));
			sessionData.getUserInfo().set("CUST_INFO", sessionData.getCurrentPhoneInfo());
			// 在map中取得该对象,并赋值给当前对象 
			SuccessMsg msg = new SuccessMsg("用户切换成"+billId+"成功!");
            par.setReturn(msg); //将需要返回的数据放入此处的返回
            RedisDataUtil.setCurPhoneInfo(sessionData.getSessionId(), sessionData.getCurrentPhoneInfo());
		}
		// Runs whether or not the switch happened, so the session in Redis is refreshed on every
		// call.
		RedisDataUtil.setSessionData(sessionData.getSessionId(), sessionData, 3);
		
	}
}
