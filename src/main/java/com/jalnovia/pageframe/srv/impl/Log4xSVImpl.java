/*
 * Wraps a page service call in a Log4x trace. log4xBefore fills the current trace with the
 * service, operator, session, client and page details, starts it, and stores it in the request
 * parameters. log4xAfter then finishes the trace with the call's outcome. The two are meant to be
 * called as a pair around the same request.
 */
package com.jalnovia.pageframe.srv.impl;

import com.ai.aif.log4x.Log4xClient;
import com.ai.aif.log4x.message.format.Trace;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.srv.interfaces.ILog4xSV;
import com.jalnovia.pageframe.util.PageSeqMgr;
import com.jalnovia.tools.resource.ResourceUtil;

import java.util.Map;

public class Log4xSVImpl implements ILog4xSV {
	@Override
	public void log4xBefore(RequestChannelParameter par) throws Exception {
		CfgRequestParse requestCfg = 
			(CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null);
		Map<String, String> params = requestCfg.getPlatformMap();
		UserInfoInterface user = SessionManager.getUser();
		// Only the first service code is traced, and it is used both as the service name and as
		// the caller.
		String srvCode = par.getSrvCode()[0];
		// 取trace
		Trace t = Log4xClient.getInstance().getTrace();
		// 设置trace字段
		t.setProbeType("WEB");
		t.setServiceName(srvCode);
		t.setCallType("pageframe");
		// Without a session user, the opId and opCode fields are left out.
		if (user != null) {
			t.addData("opId", String.valueOf(user.getID()));
			t.addData("opCode", user.getCode());
		}
		String url = par.getRequest().getScheme() + "://"
				+ par.getRequest().getServerName() + ":"
				+ par.getRequest().getServerPort();
		t.addData("sessionId", par.getSessionId());
		t.addData("url", url);
		// Each client field is added only when it is non-null.
		if (null != par.getClientInfo()) {
			if (null != par.getClientInfo().getKind()) {
				t.addData("clientType", par.getClientInfo().getKind());
			}
			if (null != par.getClientInfo().getBrowser()) {
				t.addData("clientBrowser", par.getClientInfo()
						.getBrowser());
			}
			if (null != par.getClientInfo().getOS()) {
				t.addData("clientOS", par.getClientInfo().getOS());
			}
			if (null != par.getClientInfo().getIP()) {
				t.addData("clientIp", par.getClientInfo().getIP());
			}
		}
		// 取当前页面编码
		String pagecode = "";
		pagecode = PageSeqMgr.getPageCode(par,par.getSessionId(), par.getPageSeq());
		t.addData("pageCode", pagecode);
		t.addData("caller", srvCode);
		Log4xClient.getInstance().startTrace(t);
		// The map key is the platform config value named trace, so later steps can fetch the trace
		// from the request parameters.
		par.put(params.get("trace"), t);
	}

	@Override
	public void log4xAfter(RequestChannelParameter par, boolean isSuccess) throws Exception{
		Log4xClient.getInstance().finishTrace(isSuccess);
	}
}
