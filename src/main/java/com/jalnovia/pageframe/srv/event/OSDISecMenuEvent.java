/*
 * Acts as an event hook that, when handed a user object, loads the functions that operator may use
 * and stores them on the user as a List. The List goes under a session key taken from local
 * request config. When Redis sessions are on and a session is stored for the user's serial ID,
 * that session data is refreshed with the updated user. The input is always returned unchanged, so
 * the hook can sit in a chain without altering what flows through.
 */
package com.jalnovia.pageframe.srv.event;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.secframe.interfaces.IOpSecSV;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.osdi.IEvent;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.resource.ResourceUtil;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class OSDISecMenuEvent implements IEvent
{
	private static transient Log LOG = LogFactory.getLog(OSDISecMenuEvent.class);

	/**
	 * Needs no setup; the config element is ignored.
	 */
	@Override
    public void init(Element e) throws Exception {
	}

	@Override
    public Object doEvent(String srvInfo, ExtMethodParameterProperty property, Object o)
			throws Exception {
		
		UserInfoInterface userInfo = null;
		// Anything that is not a user, including null, skips all work and is passed straight back.
		if (o != null && o instanceof UserInfoInterface) {
			CfgRequestParse requestCfg = 
				(CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null);
			Map<String, String> paramsMap = requestCfg.getLocalParamsMap();
			
			// The key comes from the userSessionMenu local parameter; a missing or empty value
			// falls back to MENU_LIST.
			String meunName = StringUtils.defaultIfEmpty(paramsMap.get("userSessionMenu"), "MENU_LIST");
			userInfo = (UserInfoInterface)o;
			IOpSecSV loginService = (IOpSecSV)ServiceFactory.getService(IOpSecSV.class);
			IBOSecFunctionValue[] values = loginService.getFunctionsByOperatorId(userInfo.getID());
			// A null result is stored as an empty List, so readers of the key never get null.
			if (values == null) {
				values = new IBOSecFunctionValue[0];
			}
			userInfo.set(meunName, Arrays.asList(values));
			// REDIS会话：登录时已存入的会话数据随之更新
			SessionData sessionData = requestCfg.isRedisSession() ? RedisDataUtil.getSessionDataById(userInfo.getSerialID()) : null;
			// Null here means either Redis sessions are off or nothing is stored under the serial
			// ID, and then nothing is written back.
			if (sessionData != null) {
				sessionData.setUserInfo(userInfo);
				RedisDataUtil.setSessionData(userInfo.getSerialID(), sessionData, 3);
			}
			LOG.info("菜单放入UserInfoInterface： key="+meunName);
		}
		return o;
	}

}
