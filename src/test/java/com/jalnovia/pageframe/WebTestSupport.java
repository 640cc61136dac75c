package com.jalnovia.pageframe;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;

import com.ai.appframe2.common.ServiceManager;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;

import static org.junit.Assert.assertEquals;

/**
 * Starts the shipped web application (src/main/webapp, its web.xml and ControlFilter) in an
 * embedded Jetty on a free loopback port, and talks to it over plain HTTP with a cookie-keeping
 * client. Each test class runs in its own JVM (surefire reuseForks=false).
 */
public abstract class WebTestSupport {
	protected static Server server;
	protected static String base;
	protected static HttpClient client;

	protected static void start() throws Exception {
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext ctx = new WebAppContext("src/main/webapp", "/pageframe");
		ctx.setParentLoaderPriority(true);
		server.setHandler(ctx);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/pageframe";
		client = newClient();
	}

	protected static HttpClient newClient() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (server != null)
			server.stop();
	}

	protected static HttpResponse<String> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpResponse<String> post(String path, String body) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).POST(HttpRequest.BodyPublishers.ofString(body))
				.header("Content-Type", "application/json").build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static JSONObject json(HttpResponse<String> r) {
		return JSONObject.fromObject(r.body());
	}

	/** Runs one statement with its values on the program's database; answers the update count. */
	protected static int sql(String sql, Object... v) throws Exception {
		try (Connection db = ServiceManager.getSession().getConnection(null); PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < v.length; i++)
				ps.setObject(i + 1, v[i]);
			return ps.executeUpdate();
		}
	}

	/** The answer of /service?query, POSTing body when there is one. */
	protected static JSONObject call(String query, String body) throws Exception {
		return json(null == body ? get("/service?" + query) : post("/service?" + query, body));
	}

	/** The data of a successful /service?query answer. */
	protected static Object data(String query, String body) throws Exception {
		JSONObject o = call(query, body);
		assertEquals(o.optString("retMessage"), "200", o.getString("retCode"));
		return o.opt("data");
	}
}
