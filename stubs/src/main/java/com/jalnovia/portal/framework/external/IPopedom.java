// Stand-in for com.jalnovia.portal.framework.external.IPopedom (outside sign-in portal client, not served by any registry):
// the sign-in check a page request passes through.
package com.jalnovia.portal.framework.external;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IPopedom {
	/** True when the request may go on; allowPaths are paths let through unchecked, portalServer is the portal's sign-in address. */
	public boolean setFirstPopedom(HttpServletRequest request, HttpServletResponse response, ArrayList allowPaths, String portalServer)
			throws Exception;
}
