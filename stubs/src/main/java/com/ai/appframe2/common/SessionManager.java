// Stand-in for com.ai.appframe2.common.SessionManager (outside framework, not served by any registry): holds the user, locale, context name
// and request of the request running on this thread.
package com.ai.appframe2.common;

import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class SessionManager {

	private static final ThreadLocal<UserInfoInterface> USER = new ThreadLocal<UserInfoInterface>();
	private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<Locale>();
	private static final ThreadLocal<String> CONTEXT_NAME = new ThreadLocal<String>();
	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

	public static UserInfoInterface getUser() {
		return USER.get();
	}

	public static void setUser(UserInfoInterface user) {
		USER.set(user);
	}

	public static Locale getLocale() {
		return LOCALE.get();
	}

	public static void setLocale(Locale locale) {
		LOCALE.set(locale);
	}

	public static void setContextName(String contextName) {
		CONTEXT_NAME.set(contextName);
	}

	public static void setRequest(HttpServletRequest request) {
		REQUEST.set(request);
	}
}
