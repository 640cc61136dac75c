package com.jalnovia.utils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public final class HttpUtil {

	/**
	 * The client's address: the first address of X-Forwarded-For when a proxy sent one, else
	 * the peer address.
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip))
			return request.getRemoteAddr();
		return StringUtils.substringBefore(ip, ",").trim();
	}
}
