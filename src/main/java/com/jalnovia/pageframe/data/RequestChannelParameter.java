/*
 * Carries the state of one HTTP request through the request chain as named entries in the
 * SerParameters store, with typed getters and setters over fixed keys. The constructor stores the
 * request, the response and a JSON-array body, and later steps fill in the rest. A ThreadLocal
 * lets code on the same thread reach the current instance without passing it. Session data comes
 * from Redis or from the HTTP session, chosen by the request configuration, and user info is read
 * and written through that session data.
 */
package com.jalnovia.pageframe.data;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.SerParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RequestChannelParameter extends SerParameters {
	private static transient Log LOG = LogFactory
			.getLog(RequestChannelParameter.class);
	/**
	 * Entry names for the store; key_isForword is also the name of the request attribute that
	 * setForword sets.
	 */
	String key_sysStartDate = "sysstartdate";
	String key_request = "httprequest";
	String key_response = "httpresponse";
	String key_outputstream = "outputstream";
	String key_requestDate = "requestdate";
	public static String key_requestId = "requestid";
	public static String key_sessionId = "sessionid";
	String key_osdidata = "osdi_data";
	String key_homepage = "home_page";
	public static String key_clientInfo = "client_info";
	public static String key_userInfo = "userinfo";
	public static String key_phoneInfo = "phoneinfo";
	String key_srvCode = "srvcode";
	String key_pagePath = "pagepath";
	String key_pageType = "pagetype";
	String key_requestType = "requesttype";
	String key_pageseq = "pageseq";
	String key_exportType = "exporttype";
	String key_exportheaders = "exportheaders";
	String key_invokeDate = "invokedate";
	String key_invokeDuring = "invokeduring";
	String key_oldresponse = "oldresponse";
	String key_errorInfo = "errorinfo";
	String key_isLoginCheckURL = "islogincheckurl";
	public static String key_isForword = "isforword";
	String key_urlparameter = "urlparameter";
	String key_isCreateTrace = "isCreateTrace";
	String key_requestCfg = "requestcfg";
	String key_checkrule = "checkrule";
	String key_busiseq = "busiseq";
	String key_sessiondata = "sessiondata";
	/**
	 * Holds one instance per thread; get returns null until setThreadRequestData runs on that
	 * thread, and the value stays until it is set again.
	 */
	static ThreadLocal requestData = new ThreadLocal();

	/**
	 * Call this at the start of handling on each thread, because a pooled thread keeps the
	 * previous request's instance until it is replaced.
	 */
	public static void setThreadRequestData(
			RequestChannelParameter requestChannelParameter) {
		requestData.set(requestChannelParameter);
	}

	public static RequestChannelParameter getThreadRequestData() {
		return (RequestChannelParameter) requestData.get();
	}

	/**
	 * Only the request, the response and a body that is a JSON array (the services' input, see
	 * getOSDIData) are present at first. Every other getter returns null or its default until its
	 * setter runs.
	 */
	public RequestChannelParameter(HttpServletRequest req,
			HttpServletResponse resp) throws ServletException, IOException {
		put(this.key_request, req);
		put(this.key_response, resp);
		// Reads the whole body through the reader, which consumes the request's input; whitespace
		// at both ends is dropped before the '[' check.
		String body = IOUtils.toString(req.getReader()).trim();
		if (body.startsWith("["))
			put(this.key_osdidata, body);
	}

	public String getBusiSeq() {
		return (String) get(this.key_busiseq);
	}

	public void setBusiSeq(String seq) {
		put(this.key_busiseq, seq);
	}

	public void setOldResponse(ServletResponse response) {
		put(this.key_oldresponse, response);
	}

	public ServletResponse getOldResponse() {
		return (ServletResponse) get(this.key_oldresponse);
	}

	public void setOutputStream(OutputStream out) {
		put(this.key_outputstream, out);
	}

	public OutputStream getOutputStream() {
		return (OutputStream) get(this.key_outputstream);
	}

	public boolean isLoginCheckURL() {
		Object o = get(this.key_isLoginCheckURL);
		// Unset counts as true.
		return o == null ? true : ((Boolean) o).booleanValue();
	}

	public boolean isSSOLogin() {
		// getSession() creates a session when none exists, so this check can start one; a missing
		// attribute reads as false.
		Boolean ret = (Boolean) getRequest().getSession().getAttribute(
				"IsSSOLogin");
		return ret == null ? false : ret.booleanValue();
	}

	public void setIsSSOLogin(boolean b) {
		// Stored in the HTTP session, not in the entry store, so the flag lasts for later requests
		// of that session.
		getRequest().getSession().setAttribute("IsSSOLogin", b);
	}

	public void setLoginCheckURL(boolean b) {
		put(this.key_isLoginCheckURL, Boolean.valueOf(b));
	}

	public Map getUrlparameter() {
		return (Map) get(this.key_urlparameter);
	}

	public void setUrlparameter(Map map) {
		put(this.key_urlparameter, map);
	}

	public void setCheckRule(boolean ischeck) {
		put(this.key_checkrule, Boolean.valueOf(ischeck));
	}

	public boolean isCheckRule() {
		Object b = get(this.key_checkrule);
		// Unset counts as false.
		if (null == b) {
			return false;
		}
		return ((Boolean) b).booleanValue();
	}

	public void setExportHeaders(Object exportHeaders) {
		put(this.key_exportheaders, exportHeaders);
	}

	public Object getExportHeaders() {
		return get(this.key_exportheaders);
	}

	public CfgRequestParse getRequestCfg() {
		return (CfgRequestParse) get(this.key_requestCfg);
	}

	public void setRequestCfg(CfgRequestParse requestCfg) {
		put(this.key_requestCfg, requestCfg);
	}

	public ErrorMsg getErrorInfo() {
		return (ErrorMsg) get(this.key_errorInfo);
	}

	public void setErrorInfo(ErrorMsg errorInfo) {
		put(this.key_errorInfo, errorInfo);
	}

	public Long getInvokeDuring() {
		return (Long) get(this.key_invokeDuring);
	}

	public void setInvokeDuring(Long invokeDuring) {
		put(this.key_invokeDuring, invokeDuring);
	}

	public String getHomepage() {
		return (String) get(this.key_homepage);
	}

	public void setHomepage(String homepage) {
		put(this.key_homepage, homepage);
	}

	public Date getInvokeDate() {
		return (Date) get(this.key_invokeDate);
	}

	public void setInvokeDate(Date invokeDate) {
		put(this.key_invokeDate, invokeDate);
	}

	public String getExportType() {
		return (String) get(this.key_exportType);
	}

	public void setExportType(String exportType) {
		put(this.key_exportType, exportType);
	}

	public String getRequestType() {
		return (String) get(this.key_requestType);
	}

	public void setRequestType(String requestType) {
		put(this.key_requestType, requestType);
	}

	public Date getRequestDate() {
		return (Date) get(this.key_requestDate);
	}

	public void setRequestDate(Date requestDate) {
		put(this.key_requestDate, requestDate);
	}

	public String getPagePath() {
		return (String) get(this.key_pagePath);
	}

	public void setPagePath(String pagePath) {
		put(this.key_pagePath, pagePath);
	}

	public String getPageType() {
		return (String) get(this.key_pageType);
	}

	public void setPageType(String pageType) {
		put(this.key_pageType, pageType);
	}

	public String getPageSeq() {
		return (String) get(this.key_pageseq);
	}

	public void setPageSeq(String pageSeq) {
		put(this.key_pageseq, pageSeq);
	}

	public String[] getSrvCode() {
		return (String[]) get(this.key_srvCode);
	}

	public void setSrvCode(String[] srvCode) {
		put(this.key_srvCode, srvCode);
	}

	public String getSessionId() {
		return (String) get(this.key_sessionId);
	}

	public void setSessionId(String sessionId) {
		put(this.key_sessionId, sessionId);
	}

	public String getRequestId() {
		return (String) get(this.key_requestId);
	}

	public void setRequestId(String requestId) {
		put(this.key_requestId, requestId);
	}

	public Date getSysStartDate() {
		return (Date) get(this.key_sysStartDate);
	}

	public void setSysStartDate(Date date) {
		put(this.key_sysStartDate, date);
	}

	public HttpServletRequest getRequest() {
		return (HttpServletRequest) get(this.key_request);
	}

	public PhoneInfo getPhoneInfo() {
		return (PhoneInfo) get(this.key_phoneInfo);
	}

	public void setPhoneInfo(PhoneInfo phoneInfo) {
		put(this.key_phoneInfo, phoneInfo);
	}

	public UserInfoInterface getUserInfo() {
		try {
			// Any exception while loading session data is logged and gives null.
			SessionData sessionData = getSessionData();
			if ((null == sessionData) || (null == sessionData.getUserInfo())) {
				return null;
			}
			return sessionData.getUserInfo();
		} catch (Exception e) {
			LOG.error("获取session信息出错", e);
		}
		return null;
	}

	public void setUserInfo(UserInfoInterface userInfo) {
		// getSession(false) never creates a session; with no session or no sessionData attribute,
		// the user info is not stored and nothing reports it.
		HttpSession session = getRequest().getSession(false);
		if (null != session) {
			SessionData sessionData = (SessionData) session
					.getAttribute("sessionData");
			if (null != sessionData) {
				sessionData.setUserInfo(userInfo);
			}
		}
	}

	public ClientInfo getClientInfo() {
		return (ClientInfo) get(this.key_clientInfo);
	}

	public void setClientInfo(ClientInfo clientInfo) {
		put(this.key_clientInfo, clientInfo);
	}

	public HttpServletResponse getResponse() {
		return (HttpServletResponse) get(this.key_response);
	}

	public void setResponse(ServletResponse response) {
		put(this.key_response, response);
	}

	/**
	 * The body kept by the constructor is parsed on first use, so a broken one fails inside the
	 * request chain (and is dropped).
	 */
	public JSONArray getOSDIData() {
		Object o = get(this.key_osdidata);
		if (o instanceof String) {
			// Clearing the entry before parsing is what drops a body that fails to parse: the
			// string is gone before the parse can throw.
			put(this.key_osdidata, null);
			put(this.key_osdidata, o = JSONArray.fromObject(o));
		}
		return (JSONArray) o;
	}

	public void setOSDIData(JSONArray data) {
		put(this.key_osdidata, data);
	}

	/**
	 * Null, not false, until setForword runs.
	 */
	public Boolean isForword() {
		return (Boolean) get(this.key_isForword);
	}

	public void setForword() {
		// The request attribute is the string "true", while the entry is a Boolean.
		if (null != getRequest())
			getRequest().setAttribute(this.key_isForword, "true");
		put(this.key_isForword, Boolean.valueOf(true));
	}

	public Boolean isCreateTrace() {
		Boolean ret = (Boolean) get(this.key_isCreateTrace);
		if (null == ret) {
			// Unset or null counts as false, so this never returns null.
			return Boolean.valueOf(false);
		}
		return ret;
	}

	public void setIsCreateTrace(Boolean isCreate) {
		put(this.key_isCreateTrace, isCreate);
	}

	public SessionData getSessionData() {
		// A cached entry is reused only when it has user info; otherwise each call looks the
		// session data up again and caches what it finds, even null.
		SessionData sessionData = (SessionData) get(this.key_sessiondata);

		if ((null != sessionData) && (null != sessionData.getUserInfo())) {
			return sessionData;
		}
		CfgRequestParse cfg = getRequestCfg();
		try {
			if (cfg == null) {
				// Without a per-request config, the global requestcfg resource decides between
				// Redis and the HTTP session.
				cfg = (CfgRequestParse) ResourceUtil.getResource(
						"requestcfg", null, null);
			}

			if ((cfg != null) && (cfg.isRedisSession())) {
				sessionData = RedisDataUtil.getSessionData(getRequest());
			} else {
				// getSession(false) avoids creating a session just to look one up.
				HttpSession session = getRequest().getSession(false);
				if (session != null) {
					sessionData = (SessionData) session
							.getAttribute("sessionData");
				}

			}

			setSessionData(sessionData);
		} catch (Exception e) {
			LOG.error("获取sessionData信息出错", e);
		}
		return sessionData;
	}

	public void setSessionData(SessionData sessionData) {
		put(this.key_sessiondata, sessionData);
	}
}
