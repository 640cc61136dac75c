/*
 * Builds the error result after a channel task fails. It logs the failure and first looks for a
 * BusinessException in the cause chain. When it finds one with key "PAGEFRAME-9527" on a
 * page-style request while a homepage is set, it redirects to that homepage. Any other business
 * error becomes an ErrorMsg with its key, message and homepage URL. Other failures take their
 * message from the root cause, unwrap reflection wrappers, and are replaced by CsfUtil's message
 * for classes whose name ends with "CsfException". The stack trace is attached only when the
 * configuration enables it.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.ErrorMsg;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.pageframe.util.CsfUtil;
import com.jalnovia.pageframe.util.PageUtil;
import com.jalnovia.tools.exception.BusinessException;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.IErrorTask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 渠道调服务的错误处理，附加任务。
 * 
 */
public class ErrorTask implements IErrorTask {

	private static Log log = LogFactory.getLog(ErrorTask.class);

	public void doTask(SerParameters serParameters, Throwable throwable) throws Exception {
		log.error(serParameters.getTaskPath(), throwable);
		RequestChannelParameter par = (RequestChannelParameter) serParameters;
		Throwable t = getBusinessException(throwable);

		boolean istrace = ((CfgRequestParse) ResourceUtil.getResource(
				"requestcfg", null, null)).isShowErrorTrace();

		if (t instanceof BusinessException) {
			// Because && binds tighter than ||, the request-type test reads: no type and a GET
			// request, or the download, export or page type, and a non-blank homepage is required
			// in every case.
			BusinessException exception = (BusinessException) t;
			// 如果是浏览器请求页面时发生9527异常，跳转到首页。
			if ((!StringUtil.isBlank(par.getHomepage()) && (null == par.getRequestType()
					&& par.getRequest().getMethod().equalsIgnoreCase("get")
					|| ChannelConst.RequestType.DownloadFile.getType().equals(par.getRequestType())
					|| ChannelConst.RequestType.Export.getType().equals(par.getRequestType()) || ChannelConst.RequestType.Page
					.getType().equals(par.getRequestType())))
					&& "PAGEFRAME-9527".equals(exception.getKey())) {
				par.setForword();

				String header = PageUtil.getHeaderPath(par.getClientInfo());
				// Example: with the header path "/m" and the homepage "index", the URL becomes
				// "/m/index"; with no header path it stays "/index".
				String url = "/" + par.getHomepage();
				if (null != header && !"".equals(header)) {
					url = header + url;
				}
				PageMatch.redirectPage(par, url, true);
			} else {
				ErrorMsg errorMsg = new ErrorMsg();
				errorMsg.setRetCode(exception.getKey());
				errorMsg.setRetMessage(exception.getMessage());

				String header = PageUtil.getHeaderPath(par.getClientInfo());
				String url = "/" + par.getHomepage();
				if (null != header && !"".equals(header)) {
					url = header + url;
				}
				errorMsg.setHomepageUrl(url);
				if (istrace) {
					errorMsg.setTrace(ExceptionUtil.getExceptionStackTrace(exception));
				}
				par.setErrorInfo(errorMsg);
			}
		} else {
			ErrorMsg errorMsg = new ErrorMsg();
			if (istrace) {
				errorMsg.setTrace(ExceptionUtil.getExceptionStackTrace(throwable));
			}

			// The message is overwritten in turn: first the root cause of the original throwable,
			// then the root cause of the unwrapped target, and a CsfException below replaces the
			// whole ErrorMsg.
			if (StringUtils.isNotBlank(ExceptionUtil.getRootCase(throwable).getMessage()))
				errorMsg.setRetMessage(ExceptionUtil.getRootCase(throwable).getMessage());

			if (t instanceof InvocationTargetException) {
				t = getRealTargetException(t);

				if (StringUtils.isNotBlank(ExceptionUtil.getRootCase(t).getMessage()))
					errorMsg.setRetMessage(ExceptionUtil.getRootCase(t).getMessage());

				if (istrace) {
					errorMsg.setTrace(ExceptionUtil.getExceptionStackTrace(t));
				}
			}
			if (t.getClass().getName().endsWith("CsfException")) {
				// This discards the trace and message set above and uses only what CsfUtil builds.
				errorMsg = CsfUtil.getCsfErrorMsg(t);
			}
			par.setErrorInfo(errorMsg);
		}
	}

	/**
	 * The search starts at the cause, not the throwable itself; if no BusinessException is found
	 * the original is returned, so a top-level BusinessException still comes back unchanged.
	 */
	public Throwable getBusinessException(Throwable throwable) {
		Throwable t = throwable.getCause();
		for (; null != t;) {
			if (t instanceof BusinessException) {
				return t;
			} else {
				t = t.getCause();
			}
		}
		return throwable;
	}

	/**
	 * Unwraps recursively, so an InvocationTargetException wrapping another that wraps X returns
	 * X.
	 */
	public Throwable getRealTargetException(Throwable t) {
		if (t instanceof InvocationTargetException) {
			InvocationTargetException t2 = (InvocationTargetException) t;
			return getRealTargetException(t2.getTargetException());
		} else {
			return t;
		}
	}
}
