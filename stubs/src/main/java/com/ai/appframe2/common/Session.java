// Stand-in for the framework's transaction session (outside framework, not served by any registry): hands out auto-commit JDBC connections per
// data-source name, from the AIConfig settings datasource.[<name>.]url|user|password (an unknown or null name uses the default). A database
// without the table CFG_PAGE is first filled by running db/schema.sql and db/data.sql from the class path.
package com.ai.appframe2.common;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

public class Session {

	private static final String DEFAULT_URL = "jdbc:h2:mem:pageframe;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";

	private final Set<String> checked = new HashSet<String>();

	public Connection getConnection(String ds) throws Exception {
		String prefix = ds != null && AIConfigManager.getConfigItem("datasource." + ds + ".url") != null ? "datasource." + ds + "." : "datasource.";
		String url = AIConfigManager.getConfigItem(prefix + "url");
		if (url == null) url = DEFAULT_URL;
		String user = AIConfigManager.getConfigItem(prefix + "user"), password = AIConfigManager.getConfigItem(prefix + "password");
		Connection conn = DriverManager.getConnection(url, user == null ? "" : user, password == null ? "" : password);
		synchronized (checked) {
			if (checked.add(url)) {
				try (ResultSet rs = conn.getMetaData().getTables(null, null, "CFG_PAGE", null)) {
					if (!rs.next()) {
						runScript(conn, "db/schema.sql");
						runScript(conn, "db/data.sql");
					}
				} catch (Exception e) {
					checked.remove(url);
					conn.close();
					throw e;
				}
			}
		}
		return conn;
	}

	private static void runScript(Connection conn, String resource) throws Exception {
		String text;
		try (InputStream in = Session.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) throw new AIException("Missing " + resource + " on the class path");
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		try (Statement st = conn.createStatement()) {
			for (String sql : text.replaceAll("(?m)^\\s*--.*$", "").split(";\\s*(\\r?\\n|$)")) {
				if (sql.trim().length() > 0) st.execute(sql.trim());
			}
		}
	}
}
