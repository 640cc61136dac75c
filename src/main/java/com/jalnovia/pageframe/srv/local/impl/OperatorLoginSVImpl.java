/*
 * Logs operators in and out and serves the current operator's menu and profile. The captcha login
 * checks and consumes the session code, then defers to the password login. The password login
 * authenticates through IOpSecSV, stores the user in Redis behind a cookie or in the HTTP session,
 * and registers it with the user manager. The menu and profile methods read the user back through
 * SessionManager and report an error when none is found.
 */
package com.jalnovia.pageframe.srv.local.impl;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.LoginException;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManagerFactory;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.web.BaseServer;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.secframe.interfaces.IOpSecSV;
import com.jalnovia.pageframe.srv.local.interfaces.IOperatorLoginSV;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * 操作员登录业务服务实现
 * @desc OperatorLoginSVImpl.java
 */
public class OperatorLoginSVImpl implements IOperatorLoginSV {

	@Override
	public UserInfoInterface login(String inUser, String password) throws RemoteException,Exception {
		RequestChannelParameter parameter = RequestChannelParameter.getThreadRequestData();
		HttpServletRequest request = parameter.getRequest();
		
		IOpSecSV opSecSV = (IOpSecSV)ServiceFactory.getService(IOpSecSV.class);
		UserInfoInterface ui = opSecSV.loginIn(inUser,password,request);
		// A null user from loginIn is reported as a wrong user name or password.
		if(ui == null){
			ExceptionUtil.throwBusinessException("PAGEFRAME-9000",null,"用户名密码错误");
		}
		//登录用户存入会话，后续请求由RequestChannelParameter.getSessionData读取：REDIS会话以新序列号为key（cookie CRM_USERINFO_ATTR带回），否则存入SESSION
		SessionData sessionData = new SessionData();
		sessionData.setUserInfo(ui);
		if(null != parameter.getRequestCfg() && parameter.getRequestCfg().isRedisSession()){
			// Redis mode replaces the user's serial id with a new one built from the user id; the
			// cookie with path "/" sends it on every request path, and the same id keys the Redis
			// entry.
			ui.setSerialID(RedisDataUtil.createSerialID(String.valueOf(ui.getID())));
			Cookie c = new Cookie("CRM_USERINFO_ATTR", ui.getSerialID());
			c.setPath("/");
			parameter.getResponse().addCookie(c);
			sessionData.setSessionId(ui.getSerialID());
			RedisDataUtil.setSessionData(ui.getSerialID(), sessionData, 3);
		}else{
			// Without Redis, the serial id the user already has becomes the session id.
			sessionData.setSessionId(ui.getSerialID());
			request.getSession().setAttribute("sessionData", sessionData);
		}
		
		UserManagerFactory.getUserManager().setLogined(ui);
        //清除用户登录出错时间及次数
        UserManagerFactory.getUserManager().clearFaultTime(request.getSession().getId());
		return ui;
	}

	@Override
	public UserInfoInterface login(String inUser,String password,String vertifyCode)throws RemoteException,Exception {
		RequestChannelParameter parameter = RequestChannelParameter.getThreadRequestData();
		HttpServletRequest request = parameter.getRequest();
		
		String sessionVertifyCode = (String) request.getSession().getAttribute("VERTIFY_CODE_ATTR"); 
	    // A missing or blank stored code always fails; case is ignored, so a stored "aB3x" accepts
	    // "AB3X".
	    if(StringUtils.isBlank(sessionVertifyCode) || !sessionVertifyCode.equalsIgnoreCase(vertifyCode)){//验证码错误
	    	ExceptionUtil.throwBusinessException("PAGEFRAME-9000",null,"验证码错误");
	    }
	    
	    //验证码已使用，从session中清除
	    request.getSession().removeAttribute("VERTIFY_CODE_ATTR");
		
		// The code was removed before the password check, so a failed login still uses it up and
		// the next attempt needs a new one.
		return login(inUser, password);
	}

	@Override
	public List<IBOSecFunctionValue> getUserMenuList() throws Exception {
		UserInfoInterface user = SessionManager.getUser();
		if(user == null){
			ExceptionUtil.throwBusinessException("PAGEFRAME-9000",null,"未获取到用户信息");
		}
		Map<String,String> paramsMap =((CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null)).getLocalParamsMap();
		// Name of the user attribute holding a cached menu, taken from the requestcfg local
		// parameter userSessionMenu, else MENU_LIST.
		String meunName = StringUtils.defaultIfEmpty(paramsMap.get("userSessionMenu"), "MENU_LIST");
		if(user.get(meunName) == null){
			// With no cached menu, functions are loaded by operator id on every call and are not
			// stored on the user; a null or empty result gives an empty list, otherwise a
			// fixed-size list over the returned array.
			long opId = user.getID();
			IOpSecSV opSecSV=(IOpSecSV)ServiceFactory.getService(IOpSecSV.class);
			IBOSecFunctionValue[] value = opSecSV.getFunctionsByOperatorId(opId);
			if(null!=value && value.length!=0){
				return Arrays.asList(value);
			}else{
				return new ArrayList<IBOSecFunctionValue>();
			}
		}else{
			return (List<IBOSecFunctionValue>)user.get(meunName);
		}
	}

	@Override
	public JSONObject getUserInfo() throws Exception {
		UserInfoInterface user = SessionManager.getUser();
		if(user == null){
			ExceptionUtil.throwBusinessException("PAGEFRAME-9000",null,"未获取到用户信息");
		}
		// Result shape: {"userInfo":{"name","orgId","orgName","code","opId"}}.
		JSONObject userinfo = new JSONObject();
		userinfo.put("name", user.getName());
		userinfo.put("orgId", user.getOrgId());
		userinfo.put("orgName", user.getOrgName());
		userinfo.put("code", user.getCode());
		userinfo.put("opId", user.getID());
		JSONObject json = new JSONObject();
		json.put("userInfo",userinfo);
		return json;
	}
	
	/**
	 * 注销
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void processLogout(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Each path that completes writes the LOGIN_OUT marker once: through clearSession after
        // loginOut, in the LoginException handler, or when there is no user. It then invalidates
        // the HTTP session.
        UserInfoInterface ui = BaseServer.getCurUser(request);
        if(ui!=null){
            try{
                UserManagerFactory.getUserManager().loginOut(ui);
                clearSession(request, response);
            } catch (LoginException e) {
                response.getWriter().write("<LOGIN_OUT>LOGINOUT</LOGIN_OUT>");
            }
        }else {
            response.getWriter().write("<LOGIN_OUT>LOGINOUT</LOGIN_OUT>");
        }
        //清除session
        request.getSession().invalidate();
    }
	
	private void clearSession(HttpServletRequest request,
            HttpServletResponse response) throws Exception{
		request.getSession().removeAttribute("USERINFO_ATTR");
		response.getWriter().write("<LOGIN_OUT>LOGINOUT</LOGIN_OUT>");
	}

}
