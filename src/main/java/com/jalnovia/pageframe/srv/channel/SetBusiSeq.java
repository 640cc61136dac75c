/*
 * Builds a business sequence key of the form sessionId.userCode.serviceCodes for data requests
 * that carry user info, stores it as busiSeq and returns it; other requests get null. The key
 * comes from the thread-bound RequestChannelParameter, not from doTask's argument.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.ArrayUtil;

public class SetBusiSeq implements ITask{

	@Override
	public void doTask(SerParameters parameters) throws Exception {
		getKey();
	}
	
	public static String getKey(){
		
		RequestChannelParameter par = RequestChannelParameter.getThreadRequestData();
		StringBuffer sb  = new StringBuffer();
		//如果是data请求
		if(ChannelConst.RequestType.Data.getType().equals(par.getRequestType()) && null != par.getUserInfo()){
			String key = sb.append(par.getSessionId()).append(".")
					.append(par.getUserInfo().getCode()).append(".")
					.append(ArrayUtil.toString(par.getSrvCode())).toString();
			par.setBusiSeq(key);
			return key;
		}
		return null;
	}

}
