// Stand-in for com.jalnovia.portal.framework.external.HttpPost (outside sign-in portal client, not served by any registry):
// posts a body to a URL over HTTP.
package com.jalnovia.portal.framework.external;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpPost {
	private static final Log LOG = LogFactory.getLog(HttpPost.class);

	/** Posts body (UTF-8) to url and returns the reply text; on any failure logs it and returns null. */
	public static String doHttpPost(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			LOG.error("HTTP post to " + url + " failed", e);
			return null;
		}
	}
}
