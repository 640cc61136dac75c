/*
 * Removes SMS and customer verification entries from the session's current phone info and from the
 * CUST_INFO held in the user info. It then drops the current phone from Redis and writes the whole
 * session back to Redis.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

public class ClearVerify implements ITask{

     public void doTask(SerParameters parameters) throws Exception {
    	 RequestChannelParameter par = (RequestChannelParameter)parameters;
    	 SessionData sd = par.getSessionData();
    	 if(null != sd.getCurrentPhoneInfo()){
    		 sd.getCurrentPhoneInfo().remove("SMS_VERIFY_INFO");
    		 sd.getCurrentPhoneInfo().remove("CUST_VERIFY_INFO");

    	 }
    	 // Assumes the session's user info is present; CUST_INFO itself may be absent, in which
    	 // case only the current-phone entries are cleared.
    	 PhoneInfo p = (PhoneInfo)sd.getUserInfo().get("CUST_INFO");
    	 if(null != p){
    		 p.remove("SMS_VERIFY_INFO");
    		 p.remove("CUST_VERIFY_INFO");
    	 }
    	 RedisDataUtil.removeCurPhone(sd.getSessionId());
    	 RedisDataUtil.setSessionData(sd.getSessionId(), sd, 3);
     }
}
