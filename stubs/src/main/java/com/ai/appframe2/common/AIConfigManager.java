// Stand-in for com.ai.appframe2.common.AIConfigManager (outside framework, not served by any registry): program settings from the class-path
// file AIConfig.properties (UTF-8); a JVM system property of the same name wins over the file.
package com.ai.appframe2.common;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AIConfigManager {

	private static final Properties ITEMS = new Properties();

	static {
		try (InputStream in = AIConfigManager.class.getClassLoader().getResourceAsStream("AIConfig.properties")) {
			if (in != null) ITEMS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The value of the item, null when it is set nowhere. */
	public static String getConfigItem(String key) {
		return System.getProperty(key, ITEMS.getProperty(key));
	}

	/** Every item <kind>.<name>=<value> as <name> -> <value>. */
	public static HashMap<String, String> getConfigItemsByKind(String kind) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Properties p : new Properties[] { ITEMS, System.getProperties() }) {
			for (Map.Entry<Object, Object> e : p.entrySet()) {
				String key = String.valueOf(e.getKey());
				if (key.startsWith(kind + ".")) map.put(key.substring(kind.length() + 1), String.valueOf(e.getValue()));
			}
		}
		return map;
	}
}
