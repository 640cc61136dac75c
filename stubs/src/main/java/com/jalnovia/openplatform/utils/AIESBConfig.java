// Stand-in for com.jalnovia.openplatform.utils.AIESBConfig (outside open-platform client, not served by any registry):
// settings of the ESB client, read from esb.properties on the class path; a JVM system property of the same name wins.
// Keys: esb.url (where calls are posted), esb.appId, esb.respCodeKey (reply field holding the result code).
package com.jalnovia.openplatform.utils;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AIESBConfig {
	private static final Log LOG = LogFactory.getLog(AIESBConfig.class);

	private static final Properties CONFIG = new Properties();

	static {
		try (InputStream in = AIESBConfig.class.getClassLoader().getResourceAsStream("esb.properties")) {
			if (in != null) {
				CONFIG.load(in);
			}
		} catch (Exception e) {
			LOG.error("esb.properties could not be read", e);
		}
	}

	public static String get(String key) {
		return System.getProperty(key, CONFIG.getProperty(key));
	}

	public static String getAppId() {
		return get("esb.appId");
	}

	public static String getRespCodeKey() {
		return get("esb.respCodeKey");
	}
}
