package com.jalnovia.pageframe.data;

import com.jalnovia.utils.HttpUtil;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * 客户端信息：从请求中得到的客户端IP、MAC、终端类型、浏览器和操作系统。
 * Kept in SessionData, so it is serializable. DefaultValue offers its declared fields as context
 * data, so it declares no other fields.
 */
public class ClientInfo implements Serializable {

	String IP;
	String mac;
	String kind;
	String browser;
	String OS;

	public ClientInfo(RequestChannelParameter par) {
		HttpServletRequest request = par.getRequest();
		String agent = request.getHeader("User-Agent");
		if (null == agent) {
			agent = "";
		}
		IP = HttpUtil.getIpAddr(request);
		// HTTP does not carry the MAC address: a client that knows it sends it in the header "mac".
		mac = request.getHeader("mac");
		// The kind picks the page prefix (PageUtil.getHeaderPath).
		kind = agent.matches(".*(Mobi|Android|iPhone|iPad).*") ? "mobile" : "pc";
		// Earlier tokens win: Edge and Opera agents also name Chrome, Chrome agents name Safari.
		browser = find(agent, "Edg", "Edge", "OPR", "Opera", "Chrome", "Chrome", "Firefox", "Firefox",
				"Safari", "Safari", "MSIE", "IE", "Trident", "IE");
		OS = find(agent, "Windows", "Windows", "Android", "Android", "iPhone", "iOS", "iPad", "iOS",
				"Mac OS", "Mac OS", "Linux", "Linux");
	}

	/**
	 * Pairs of token and name: the name of the first token the agent contains, else null.
	 */
	private String find(String agent, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (agent.contains(pairs[i])) {
				return pairs[i + 1];
			}
		}
		return null;
	}

	public String getIP() {
		return IP;
	}

	public String getMac() {
		return mac;
	}

	public String getKind() {
		return kind;
	}

	public String getBrowser() {
		return browser;
	}

	public String getOS() {
		return OS;
	}
}
