// Stand-in for com.ai.appframe2.privilege.UserManager (outside framework, not served by any registry): signs operators in by code and password
// against table SEC_OPERATOR, counts failed sign-ins by the key the callers give (the HTTP session id) and keeps the signed-in users by serial id.
package com.ai.appframe2.privilege;

import com.ai.appframe2.common.ServiceManager;
import com.ai.secframe.common.UserInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class UserManager {

	private static final Map<String, Integer> FAULTS = Collections.synchronizedMap(new HashMap<String, Integer>());

	private static final Map<String, UserInfoInterface> LOGINED = Collections.synchronizedMap(new HashMap<String, UserInfoInterface>());

	public UserInfoInterface getBlankUserInfo() {
		return new UserInfo();
	}

	/**
	 * The operator with this code and password, its serial and session id being the HTTP session id; null when none matches, and the
	 * session's failure count then becomes faultTimes + 1.
	 */
	public UserInfoInterface loginIn(String code, String password, long domainId, int faultTimes, HttpServletRequest request) throws Exception {
		String sessionId = request.getSession().getId();
		try (Connection conn = ServiceManager.getSession().getConnection(null);
				PreparedStatement ps = conn.prepareStatement("SELECT OPERATOR_ID, CODE, NAME, ORG_ID, ORG_NAME FROM SEC_OPERATOR WHERE CODE = ? AND PASSWORD = ?")) {
			ps.setString(1, code);
			ps.setString(2, password);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					FAULTS.put(sessionId, faultTimes + 1);
					return null;
				}
				UserInfo user = new UserInfo();
				user.setID(rs.getLong(1));
				user.setCode(rs.getString(2));
				user.setName(rs.getString(3));
				user.setOrgId(rs.getLong(4));
				user.setOrgName(rs.getString(5));
				user.setDomainId(domainId);
				user.setIP(request.getRemoteAddr());
				user.setSerialID(sessionId);
				user.setSessionID(sessionId);
				return user;
			}
		}
	}

	public int getFaultTime(String key) {
		Integer times = FAULTS.get(key);
		return times == null ? 0 : times;
	}

	public void clearFaultTime(String key) {
		FAULTS.remove(key);
	}

	public void setLogined(UserInfoInterface user) {
		LOGINED.put(user.getSerialID(), user);
	}

	public void loginOut(UserInfoInterface user) throws LoginException {
		LOGINED.remove(user.getSerialID());
	}

	/** The signed-in user of this serial id, or null. */
	public static UserInfoInterface getLogined(String serialId) {
		return LOGINED.get(serialId);
	}

	public void changePassword(String code, String oldPassword, String newPassword) throws Exception {
		try (Connection conn = ServiceManager.getSession().getConnection(null);
				PreparedStatement ps = conn.prepareStatement("UPDATE SEC_OPERATOR SET PASSWORD = ? WHERE CODE = ? AND PASSWORD = ?")) {
			ps.setString(1, newPassword);
			ps.setString(2, code);
			ps.setString(3, oldPassword);
			if (ps.executeUpdate() == 0) throw new LoginException("工号或原密码错误");
		}
	}
}
