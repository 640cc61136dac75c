// Stand-in for com.jalnovia.portal.framework.external.PortalDataFetch (outside sign-in portal client, not served by any
// registry): reads what the portal passes on a request that it signed in.
// Request parameters: opId, orgId, opName (the operator); ssoHost, ssoPort, ssoSessionId (the portal's host, port and
// session id). When a request lacks the portal values, they are taken from the HttpSession attributes SSO_SESSION_HOST,
// SSO_SESSION_PORT and SSO_SESSION_ID stored at sign-in (so a later sign-out request finds them).
package com.jalnovia.portal.framework.external;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PortalDataFetch {

	/** The operator of the request, or null when it carries no opId or an empty one. */
	public static OperInfo getOperInfo(HttpServletRequest request) {
		String opId = request.getParameter("opId");
		return opId == null || opId.isEmpty() ? null : new OperInfo(opId, request.getParameter("orgId"), request.getParameter("opName"));
	}

	public static String getHostIp(HttpServletRequest request) {
		return portalValue(request, "ssoHost", "SSO_SESSION_HOST");
	}

	public static String getPort(HttpServletRequest request) {
		return portalValue(request, "ssoPort", "SSO_SESSION_PORT");
	}

	public static String getSessionId(HttpServletRequest request) {
		return portalValue(request, "ssoSessionId", "SSO_SESSION_ID");
	}

	private static String portalValue(HttpServletRequest request, String parameter, String sessionAttribute) {
		String value = request.getParameter(parameter);
		HttpSession session = request.getSession(false);
		return value != null || session == null ? value : (String) session.getAttribute(sessionAttribute);
	}
}
