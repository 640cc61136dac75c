package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Tells requests that go through an http proxy of the request config (&lt;httpproxy&gt;), and
 * relays them to their target host.
 */
public class HttpProxy implements ITask {

	/**
	 * True when the first path segment after the context path is a &lt;startwith&gt; of a
	 * configured proxy.
	 */
	public static boolean isProxy(HttpServletRequest request) throws Exception {
		CfgRequestParse cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
		String[] ps = StringUtils.split(request.getRequestURI().substring(request.getContextPath().length()), '/');
		return null != cfg && ps.length > 0 && cfg.isProxyPath(ps[0]);
	}

	/**
	 * Sends the request to the host that getHttpProxyHost gives for its first path segment and the
	 * region code of the session's current phone: the path under the context path, the query
	 * string, and a body with its content type, written in the proxy's &lt;encoding&gt;. The
	 * target's status, content type and body are the answer, and the rest of the before tasks
	 * (the local routing) is skipped. Without a host the request goes on as before.
	 */
	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter) serParameters;
		HttpServletRequest req = par.getRequest();
		String path = req.getRequestURI().substring(req.getContextPath().length());
		String[] ps = StringUtils.split(path, '/');
		String region = null != par.getPhoneInfo() ? par.getPhoneInfo().getREGION_CODE() : null;
		CfgRequestParse.HttpProxyInfo proxy = par.getRequestCfg().getHttpProxyHost(ps.length > 0 ? ps[0] : null, region, req);
		if (null == proxy) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(proxy.getTargetProxyHost() + path
				+ (null == req.getQueryString() ? "" : "?" + req.getQueryString())).openConnection();
		conn.setRequestMethod(req.getMethod());
		if (req.getContentLength() > 0) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", req.getContentType());
			IOUtils.write(IOUtils.toString(req.getReader()), conn.getOutputStream(), proxy.getEncoding());
		}
		// Past the buffer ETagCheck puts in front of cache files, which only the local routing fills.
		HttpServletResponse res = (HttpServletResponse) (null != par.getOldResponse() ? par.getOldResponse() : par.getResponse());
		res.setStatus(conn.getResponseCode());
		res.setContentType(conn.getContentType());
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (null != in) {
			IOUtils.copy(in, res.getOutputStream());
		}
		res.flushBuffer();
		par.setInterrupt();
	}
}
