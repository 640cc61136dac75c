/*
 * Enforces single sign-on for login-checked URLs and exposes the configured SSO server names.
 * Every method reads the "requestcfg" resource as CfgRequestParse on each call and takes its
 * SsoConfig. doTask runs the check only when the URL needs a login check and SSO is enabled. It
 * passes the request, response, configured path list and CRM SSO server name to the object from
 * getIpopedom(), and a false result raises business error PAGEFRAME-9527 with the request URI.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SsoConfig;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SsoChannel  implements ITask{
	
	/**
	 * Returns the CRM SSO server name; any failure while loading the configuration propagates
	 * unchanged.
	 */
	public static String getCRMSSOServerName() throws Exception{
		CfgRequestParse cfg = null;
		SsoConfig ssoConfig = null;
		try {
			cfg = (CfgRequestParse) ResourceUtil
					.getResource("requestcfg", null, null);
			 ssoConfig = cfg.getSsoConfig();
		} catch (Exception e) {
			throw e;
		}
		
		return ssoConfig.getCrmSSOServerName();
		
	}
	
	/**
	 * Returns getSsoServerNameOf4A() from a fresh read of the same configuration.
	 */
	public static String get4ASSOServerName() throws Exception{
		CfgRequestParse cfg = null;
		SsoConfig ssoConfig = null;
		try {
			cfg = (CfgRequestParse) ResourceUtil
					.getResource("requestcfg", null, null);
			 ssoConfig = cfg.getSsoConfig();
		} catch (Exception e) {
			throw e;
		}
		return ssoConfig.getSsoServerNameOf4A();
		}
	
	
	@Override
	public void doTask(SerParameters parameters) throws Exception {
		CfgRequestParse cfg = (CfgRequestParse) ResourceUtil
				.getResource("requestcfg", null, null);
		SsoConfig ssoConfig = cfg.getSsoConfig();
		
		RequestChannelParameter param = (RequestChannelParameter) parameters;
		HttpServletRequest request = param.getRequest();
		HttpServletResponse response = param.getResponse();
		
		
		try {
			if (param.isLoginCheckURL() && cfg.isSsoEnable()) {
				// 单点登录 确认用户信息
				boolean isPass = ssoConfig.getIpopedom().setFirstPopedom(request, response, ssoConfig.getArrPathList(), ssoConfig.getCrmSSOServerName());
				// 如果失败，跳出错误
				if (!isPass){
					ExceptionUtil.throwBusinessException("PAGEFRAME-9527", request.getRequestURI() + " 未检查到登录信息，请重新登录访问！");
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

}
