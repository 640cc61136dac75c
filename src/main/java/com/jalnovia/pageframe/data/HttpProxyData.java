/*
 * Serializable holder for two maps, proxy cookies and proxy paths, set and read through plain
 * accessors with no copying.
 */
package com.jalnovia.pageframe.data;

import java.io.Serializable;
import java.util.Map;

public class HttpProxyData implements Serializable {
	Map	proxyCookies;

	Map	proxyPath;

	public Map getProxyPath() {
		return proxyPath;
	}
	public void setProxyPath(Map proxyPath) {
		this.proxyPath = proxyPath;
	}
	
	public Map getProxyCookies() {
		return this.proxyCookies;
	}

	public void setProxyCookies(Map proxyCookies) {
		this.proxyCookies = proxyCookies;
	}
}
