/*
 * Checks passthrough of ?csfAction= calls on both platform types: CSF services resolved in this
 * JVM and OSP calls sent to a small ESB server on loopback, plus direct calls through
 * RouteSoapUtil and the Log4x tracing hook. Setup starts the ESB before start() and publishes its
 * URL as esb.url, and platform swaps the platform element of requestcfg between calls; the tracing
 * test puts back CSF without tracing in finally. traced is filled by Tracing and read by the OSP
 * test.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.aif.csf.common.exception.CsfException;
import com.jalnovia.busi.RouteSoapUtil;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.srv.impl.Log4xSVImpl;
import com.jalnovia.tools.resource.ResourceUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.dom4j.DocumentHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Passthrough calls (?csfAction=) to CSF services of this JVM (csf.properties) and to an
 * ESB on loopback (OSP), remote calls by name, and call tracing.
 */
public class PlatformCallTest extends WebTestSupport {
	/**
	 * Loopback ESB and the raw query of the last request it got.
	 */
	static HttpServer esb;
	static String esbQuery;
	/**
	 * Service code and outcome of each traced call, in call order.
	 */
	static final List<String> traced = new ArrayList<String>();

	/** The tracing hook named by impClazz: Log4xSVImpl, noting each call's outcome. */
	public static class Tracing extends Log4xSVImpl {
		public void log4xAfter(RequestChannelParameter par, boolean isSuccess) throws Exception {
			// Records before delegating, so an entry exists even if the parent call throws.
			traced.add(par.getSrvCode()[0] + "=" + isSuccess);
			super.log4xAfter(par, isSuccess);
		}
	}

	@BeforeClass
	public static void up() throws Exception {
		esb = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		esb.createContext("/esb", x -> {
			esbQuery = x.getRequestURI().getRawQuery();
			String body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
			// Only method=order.query followed by & succeeds, echoing the request body as result;
			// any other method gets 10001.
			String reply = esbQuery.contains("method=order.query&") ? "{\"respCode\":\"00000\",\"respDesc\":\"ok\",\"result\":" + body + "}"
					: "{\"respCode\":\"10001\",\"respDesc\":\"no such method\"}";
			// Length 0 makes the response chunked, so the reply can be written afterwards.
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(reply.getBytes("UTF-8"));
			x.close();
		});
		esb.start();
		// Set before start() so the app starts with the ESB address.
		System.setProperty("esb.url", "http://127.0.0.1:" + esb.getAddress().getPort() + "/esb/http");
		start();
	}

	@AfterClass
	public static void down() {
		esb.stop(0);
	}

	static void platform(String attrs) throws Exception {
		((CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null))
				.setDataFromFile(DocumentHelper.parseText("<r><platform " + attrs + "/></r>").getRootElement());
	}

	static JSONObject call(String code) throws Exception {
		// Every passthrough call sends the same body, so echoes are checked against name Ann and n
		// 3.
		return call("csfAction=" + code, "{\"name\":\"Ann\",\"n\":3}");
	}

	@Test
	public void csfPassthrough() throws Exception {
		platform("type=\"CSF\" isOpenLog4x=\"false\"");
		JSONObject o = call("convertContextData");
		assertEquals("200", o.getString("retCode"));
		// convertContextData echoes the request context back as data.
		assertEquals("{\"name\":\"Ann\",\"n\":3}", o.getString("data"));
		o = call("nosuch");
		// An unknown service answers CSF-0001 with the CsfException in trace; a refusing service
		// answers its own code and message.
		assertEquals("CSF-0001", o.getString("retCode"));
		assertTrue(o.getString("trace").contains("CsfException"));
		o = call("test_fail");
		assertEquals("CSF-0002", o.getString("retCode"));
		assertEquals("refused Ann", o.getString("retMessage"));
	}

	@Test
	public void ospPassthroughWithTracing() throws Exception {
		String tracing = " isOpenLog4x=\"true\" impClazz=\"" + Tracing.class.getName() + "\"";
		platform("type=\"osp\"" + tracing);
		try {
			traced.clear();
			JSONObject o = call("order.query");
			assertEquals("200", o.getString("retCode"));
			assertEquals("Ann", o.getJSONObject("data").getString("name"));
			// The ESB query carries the app id, the Log4x context and the method name.
			assertTrue(esbQuery, esbQuery.contains("appId=pageframe") && esbQuery.contains("log4xContext=") && esbQuery.contains("order.query"));
			o = call("nosuch");
			// ESB error codes and messages pass straight into retCode and retMessage.
			assertEquals("10001", o.getString("retCode"));
			assertEquals("no such method", o.getString("retMessage"));
			platform("type=\"CSF\"" + tracing);
			assertEquals("CSF-0001", call("nosuch").getString("retCode"));
			// The hook ran for every call; the ESB error still counts as success, while the CSF
			// failure is false.
			assertEquals("[order.query=true, nosuch=true, nosuch=false]", traced.toString());
		} finally {
			platform("type=\"CSF\" isOpenLog4x=\"false\"");
		}
	}

	@Test
	public void remoteCallByName() throws Exception {
		Map in = new HashMap();
		in.put("name", "Bo");
		// RouteSoapUtil returns the service's map; an unknown name throws CsfException with
		// CSF-0001.
		assertEquals("Bo", RouteSoapUtil.call("convertContextData", in).get("name"));
		try {
			RouteSoapUtil.call("nosuch", in);
			fail();
		} catch (CsfException e) {
			assertEquals("CSF-0001", e.getExceptionCode());
		}
	}
}
