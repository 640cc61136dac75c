// Stand-in for com.ai.common.cache.BsFtpCacheImpl (outside framework, not served by any registry): FTP servers of table BS_FTP keyed by FTP_CODE.
package com.ai.common.cache;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.common.ivalues.IBOBsFtpValue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

public class BsFtpCacheImpl extends AbstractCache {

	public HashMap getData() throws Exception {
		HashMap map = new HashMap();
		try (Connection conn = ServiceManager.getSession().getConnection(null);
				ResultSet rs = conn.createStatement().executeQuery("SELECT FTP_CODE, HOST_IP, PORT, USERNAME, PASSWORD FROM BS_FTP")) {
			while (rs.next()) {
				map.put(rs.getString(1), new BsFtp(rs.getString(2), rs.getInt(3), rs.getString(4), rs.getString(5)));
			}
		}
		return map;
	}

	static class BsFtp implements IBOBsFtpValue {
		private final String hostIp, username, password;
		private final int port;

		BsFtp(String hostIp, int port, String username, String password) {
			this.hostIp = hostIp;
			this.port = port;
			this.username = username;
			this.password = password;
		}

		public String getHostIp() { return hostIp; }

		public int getPort() { return port; }

		public String getUsername() { return username; }

		public String getPassword() { return password; }
	}
}
