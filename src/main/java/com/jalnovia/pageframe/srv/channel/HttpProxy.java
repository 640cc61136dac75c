package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.tools.resource.ResourceUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Tells requests that go through an http proxy of the request config (&lt;httpproxy&gt;).
 */
public class HttpProxy {

	/**
	 * True when the first path segment after the context path is a &lt;startwith&gt; of a
	 * configured proxy.
	 */
	public static boolean isProxy(HttpServletRequest request) throws Exception {
		CfgRequestParse cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
		String[] ps = StringUtils.split(request.getRequestURI().substring(request.getContextPath().length()), '/');
		return null != cfg && ps.length > 0 && cfg.isProxyPath(ps[0]);
	}
}
