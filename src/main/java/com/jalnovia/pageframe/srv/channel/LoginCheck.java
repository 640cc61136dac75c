/*
 * Binds the logged-in user of a request to the SessionManager context so that utility code can
 * reach it. When IS_LOGIN_CHECK_FLAG is absent or N, or the URL is not one marked for login
 * checking, the session user is set if one exists and nothing is enforced. Otherwise, a missing
 * session or missing user info raises a business exception. setSessionUser either copies the user,
 * locale, session id and phone info into the context, or clears all of them when there is no user.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p>
 * <b>登录验证</b>
 * </p>
 * 
 */
public class LoginCheck implements ITask {
	/**
	 * 统一异常记录
	 */
	private static transient Log log = LogFactory.getLog(LoginCheck.class);

	/**
	 * 当前渠道
	 */
	public static long CHANNEL_ID = -1;

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter param = (RequestChannelParameter) serParameters;
		HttpServletRequest request = param.getRequest();
		// 如果对登录TOKEN不进行验证，则直接返回
		String loginCheckFlag = AIConfigManager
				.getConfigItem("IS_LOGIN_CHECK_FLAG");
		// Only a missing item or N, in any case, turns checking off; any other value turns it on.
		if ((loginCheckFlag == null) || loginCheckFlag.equalsIgnoreCase("N")) {
			setSessionUser(param, param.getSessionData());
			return;
		}
		// 以下为控制登录TOKEN控制
		// 无效URL,忽略功能服务调用
		if (!param.isLoginCheckURL()) {
			setSessionUser(param, param.getSessionData());
			return;
		}

		// 将当前用户上下文设置到SessionManager中，方便工具类使用
		SessionManager.setContextName(request.getContextPath());
		SessionManager.setRequest(request);

		// 验证用户登录信息(从session中获取）
		SessionData sessionData = param.getSessionData();
		// Both branches throw with the same code and message, so a caller cannot tell a missing
		// session from a session without user info.
		if (sessionData == null) {
			ExceptionUtil.throwBusinessException("PAGEFRAME-9527",
					request.getRequestURI() + " 未检查到登录信息，请重新登录访问！");
		} else if (sessionData.getUserInfo() == null) {
			ExceptionUtil.throwBusinessException("PAGEFRAME-9527",
					request.getRequestURI() + " 未检查到登录信息，请重新登录访问！");
		}
		// ************************用户验证通过
		// 将session中的关键参数设置到用户属性中，方便工具类使用
		sessionData.getUserInfo().set("WEB_SEQ", param.getRequestId());
		sessionData.getUserInfo().set("IP", param.getClientInfo().getIP());

		setSessionUser(param, sessionData);

	}

	/**
	 * <p>
	 * 描述：设置当前用户
	 * </p>
	 * 
	 * @param param
	 * @param sessionData
	 * @throws Exception
	 * 
	 */
	public static void setSessionUser(RequestChannelParameter param,
			SessionData sessionData) throws Exception {
		if (null != sessionData && null != sessionData.getUserInfo()) {
			UserInfoInterface useInfo = sessionData.getUserInfo();
			CfgRequestParse cfg = param.getRequestCfg();
			// Falls back to the shared requestcfg resource when the request parameter carries no
			// configuration.
			if (cfg == null) {
				cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg",
						null, null);
			}
			// With Redis-backed sessions, the session id comes from RedisDataUtil and any current
			// phone info is put on the user as CUST_INFO; otherwise the container session's id is
			// used.
			if (cfg != null && cfg.isRedisSession()) {
				// 获取SESSIONID货号信息
				PhoneInfo phoneInfo = RedisDataUtil.getCurPhoneInfo(sessionData
						.getSessionId());
				// 设置货号信息
				if (phoneInfo != null)
					useInfo.set("CUST_INFO", phoneInfo);
				param.setSessionId(RedisDataUtil.getSerialID((param.getRequest())));
			} else {
				HttpSession session = param.getRequest().getSession(false);
				param.setSessionId(session.getId());
			}
			SessionManager.setUser(useInfo);
			SessionManager.setLocale(param.getRequest().getLocale());
			param.setPhoneInfo(sessionData.getCurrentPhoneInfo());
		} else {
			// With no user, the phone info, the session id and the SessionManager user and locale
			// are all reset to null rather than left unchanged.
			param.setPhoneInfo(null);
			param.setSessionId(null);
			SessionManager.setUser(null);
			SessionManager.setLocale(null);
		}

	}

}
