package com.jalnovia.pageframe.util;

import com.ai.appframe2.common.AIConfigManager;
import com.jalnovia.pageframe.data.ClientInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * 页面工具：页面路径前缀与页面跳转
 */
public class PageUtil {

	/**
	 * The page prefix of the client's kind, from the settings kind HEADER_PATH (for example
	 * HEADER_PATH.mobile=/mobile), without a trailing slash. "" when the kind has none.
	 */
	public static String getHeaderPath(ClientInfo clientInfo) {
		if (null == clientInfo) {
			return "";
		}
		String header = AIConfigManager.getConfigItem("HEADER_PATH." + clientInfo.getKind());
		return null == header ? "" : StringUtils.removeEnd(header.trim(), "/");
	}

	/**
	 * Sends the browser to url: a short name found in map is replaced by its full path; a path is
	 * taken in the context path. An entry page is sent under a new page sequence of the requested
	 * page code, as /<startwith>/<pageseq>/<url>, so that its files and services carry the page
	 * sequence (RequestTypeJudge, PageMatch, ActionAuthCheck).
	 */
	public static void pageRedirect(RequestChannelParameter par, Map<String, String> map, String url,
			boolean isInputPage, boolean isCache) throws Exception {
		if (null != map && map.containsKey(url)) {
			url = map.get(url);
		}
		if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
			url = StringUtils.removeStart(url, "/");
			if (isInputPage) {
				String pageCode = ChannelConst.PageType.Code.getType().equals(par.getPageType()) ? par.getPagePath() : null;
				url = par.getRequestCfg().getStartWith() + "/"
						+ PageSeqMgr.createThePageSeq(par, par.getSessionId(), pageCode) + "/" + url;
			}
			url = par.getRequest().getContextPath() + "/" + url;
		}
		HttpServletResponse response = par.getResponse();
		if (!isCache) {
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache, no-store");
			response.setDateHeader("Expires", 0);
		}
		response.sendRedirect(url);
	}
}
