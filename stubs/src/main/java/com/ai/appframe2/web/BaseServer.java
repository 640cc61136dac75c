// Stand-in for com.ai.appframe2.web.BaseServer (outside framework, not served by any registry): the signed-in user of a request's HTTP
// session (its USERINFO_ATTR serial id, else the session id).
package com.ai.appframe2.web;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class BaseServer {

	public static UserInfoInterface getCurUser(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session == null) return null;
		Object serialId = session.getAttribute("USERINFO_ATTR");
		return UserManager.getLogined(serialId == null ? session.getId() : serialId.toString());
	}
}
