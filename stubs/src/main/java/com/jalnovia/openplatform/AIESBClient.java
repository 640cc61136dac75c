// Stand-in for com.jalnovia.openplatform.AIESBClient (outside open-platform client, not served by any registry): posts a call
// to the ESB at the setting esb.url (AIESBConfig), the system parameters in the query string and the body as JSON.
package com.jalnovia.openplatform;

import com.jalnovia.openplatform.utils.AIESBConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AIESBClient {

	/** Posts body with sysParam to the ESB and returns the reply text; protocol is the transport callers name ("http", the only one). */
	public static String execute(Map<String, String> sysParam, String body, String protocol) throws Exception {
		String url = AIESBConfig.get("esb.url");
		StringBuilder query = new StringBuilder(url.indexOf('?') < 0 ? "?" : "&");
		for (Map.Entry<String, String> e : sysParam.entrySet()) {
			if (e.getValue() != null) {
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
