/*
 * Resolves the ClientInfo for the current request and puts it on the channel parameter for later
 * tasks. With session data present, the ClientInfo is built once and cached in the session, so
 * later requests in that session reuse it. Without session data, a new one is built on every
 * request and never cached.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.ClientInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 获取用户信息
 * 
 */
public class GetClientInfo implements ITask {

	private static transient Log log = LogFactory.getLog(GetClientInfo.class);

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter param = (RequestChannelParameter) serParameters;
		SessionData sessionData = param.getSessionData();
		ClientInfo client = null;
		if (sessionData != null) {
			if (sessionData.getClientInfo() == null) {
				// The ClientInfo is built from the current request's parameters, so a cached one
				// keeps the values from the first request of the session.
				client = new ClientInfo(param);
				sessionData.setClientInfo(client);
			} else {
				client = sessionData.getClientInfo();
			}
		} else {
			client = new ClientInfo(param); // 如果sessionData == null，则需要重新构造。
		}
		param.setClientInfo(client);
	}
}
