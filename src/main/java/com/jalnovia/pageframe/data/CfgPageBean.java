/*
 * Holds one page configuration row: its auth flag, code, type and URL, kept in fields behind
 * accessors.
 */
package com.jalnovia.pageframe.data;

/**
 * 页面配置：one row of page configuration (PageCfgCache), keyed by its code.
 */
public class CfgPageBean {

	/**
	 * Stays false until setAuth is called, as any boolean field does.
	 */
	private boolean auth;
	private String code;
	private String type;
	private String url;

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
