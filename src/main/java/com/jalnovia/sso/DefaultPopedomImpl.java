package com.jalnovia.sso;

import com.jalnovia.pageframe.srv.channel.SsoChannel;
import com.jalnovia.portal.framework.external.HttpPost;
import com.jalnovia.portal.framework.external.IPopedom;
import com.jalnovia.portal.framework.external.OperInfo;
import com.jalnovia.portal.framework.external.PortalDataFetch;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * 单点登录权限校验的基类：a request passes when its path is allowed, when the operator is signed
 * in (isLogin), or when the portal hands over its operator, who is then taken into this
 * application's session (doSelfSession).
 */
public abstract class DefaultPopedomImpl implements IPopedom {

	/**
	 * @param allowPaths paths (after the context path, query string included) that need no sign-in,
	 *        each matching the paths that start with it
	 * @param portalServer the portal's sign-on server (its operator comes through PortalDataFetch)
	 * @return false when the request has no operator
	 */
	public boolean setFirstPopedom(HttpServletRequest request, HttpServletResponse response, ArrayList allowPaths, String portalServer) {
		String path = request.getRequestURI().substring(request.getContextPath().length())
				+ (null == request.getQueryString() ? "" : "?" + request.getQueryString());
		if (null != allowPaths) {
			for (Object allowPath : allowPaths) {
				if (StringUtils.isNotBlank((String) allowPath) && path.startsWith((String) allowPath)) {
					return true;
				}
			}
		}
		if (isLogin(request, response)) {
			return true;
		}
		OperInfo operInfo = PortalDataFetch.getOperInfo(request);
		return null != operInfo && doSelfSession(request, response, operInfo);
	}

	/**
	 * Whether the operator of the request is already signed in to this application.
	 */
	protected abstract boolean isLogin(HttpServletRequest request, HttpServletResponse response);

	/**
	 * Takes the operator handed over by the portal into this application's session.
	 */
	protected abstract boolean doSelfSession(HttpServletRequest request, HttpServletResponse response, OperInfo operInfo);

	/**
	 * 查询CRM系统SSO登录状态：the CRM portal has a signed-in operator for this request.
	 */
	public static boolean getCRMSSOStatus(HttpServletRequest request) {
		return null != PortalDataFetch.getOperInfo(request);
	}

	/**
	 * 查询4A系统SSO登录状态：asks the 4A sign-on server (servername-4asso) for the main account of the
	 * request's SSO session id (service FourALoginAuthenWebService, method QueryMainAcctBySessidService);
	 * true when it answers one.
	 */
	public static boolean get4ASSOStatus(HttpServletRequest request) throws Exception {
		String sessId = PortalDataFetch.getSessionId(request);
		return StringUtils.isNotBlank(sessId) && StringUtils.isNotBlank(HttpPost.doHttpPost(SsoChannel.get4ASSOServerName()
				+ "?serviceName=" + SSOClientImpl.FOURA_LOGIN_SERVICE_NAME + "&methodName=" + SSOClientImpl.FOURA_LOGIN_METHOD_NAME
				+ "&sessId=" + URLEncoder.encode(sessId, "UTF-8"), ""));
	}
}
