// Stand-in for com.ai.common.cache.BsFtpPathCacheImpl (outside framework, not served by any registry): FTP paths of table BS_FTP_PATH keyed by FTP_PATH_CODE.
package com.ai.common.cache;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.complex.cache.impl.AbstractCache;
import com.ai.common.ivalues.IBOBsFtpPathValue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

public class BsFtpPathCacheImpl extends AbstractCache {

	public HashMap getData() throws Exception {
		HashMap map = new HashMap();
		try (Connection conn = ServiceManager.getSession().getConnection(null);
				ResultSet rs = conn.createStatement().executeQuery(
						"SELECT FTP_PATH_CODE, FTP_CODE, REMOTE_PATH, LOCAL_PATH, REMOTE_PATH_HIS FROM BS_FTP_PATH")) {
			while (rs.next()) {
				map.put(rs.getString(1), new BsFtpPath(rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
			}
		}
		return map;
	}

	static class BsFtpPath implements IBOBsFtpPathValue {
		private final String ftpCode, remotePath, localPath, remotePathHis;

		BsFtpPath(String ftpCode, String remotePath, String localPath, String remotePathHis) {
			this.ftpCode = ftpCode;
			this.remotePath = remotePath;
			this.localPath = localPath;
			this.remotePathHis = remotePathHis;
		}

		public String getFtpCode() { return ftpCode; }

		public String getRemotePath() { return remotePath; }

		public String getLocalPath() { return localPath; }

		public String getRemotePathHis() { return remotePathHis; }
	}
}
