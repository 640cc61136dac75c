/*
 * Error message built on CommonMsg, defaulting to code -9999 with a generic system-error text.
 * Extra fields such as trace, homepage URL, user message and id are stored as entries through put
 * and get.
 */
package com.jalnovia.pageframe.data;

public class ErrorMsg extends CommonMsg {

	public static final String SYSTEM_ERROR_CODE_VALUE="-9999";
	public ErrorMsg() {
		this(SYSTEM_ERROR_CODE_VALUE, "系统异常");
	}

	public ErrorMsg(String msg) {
		this(SYSTEM_ERROR_CODE_VALUE, msg);
	}

	public ErrorMsg(String code, String msg) {
		super(code, msg);
	}

	/**
	 * String.valueOf turns an absent entry into the text "null" rather than a null reference; the
	 * other getters behave the same way.
	 */
	public String getTrace() {
		return String.valueOf(get("trace"));
	}

	public String getHomepageUrl() {
		return String.valueOf(get("homepageUrl"));
	}

	public void setHomepageUrl(String homepageUrl) {
		this.put("homepageUrl", homepageUrl);
	}

	public void setTrace(String track) {
		this.put("trace", track);
	}

	public void setUserMsg(String userMsg) {
		this.put("userMsg", userMsg);
	}

	public String getUserMsg() {
		return String.valueOf(get("userMsg"));
	}

	public String getId() {
		return String.valueOf(get("id"));
	}

	public void setId(String id) {
		this.put("id", id);
	}

}
