/*
 * Exercises single sign-on in HttpSession mode against a local com.sun HttpServer that records
 * each request it gets and answers both the portal and the 4a paths. ssoOn has to run before the
 * web application starts. It starts the sign-on server, derives host from its bound port, loads
 * the resource settings, builds cfg around host, applies it and only then calls start. Tests sign
 * an operator in by appending the op(...) parameters to a request. They read the result back
 * through getUserInfo, the HttpSession from PipelineTest.session(), the Redis store or the
 * received list. ServiceAuthTest and SsoGrayHostTest reuse ssoOn, op, user and the static sso,
 * host and cfg.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Single sign-on (<sso isenable>), its login/logout services and gray routing on a normal host, HttpSession mode. */
public class SsoTest extends WebTestSupport {
	/**
	 * Started by ssoOn and stopped by down.
	 */
	static HttpServer sso;
	static String host, cfg;
	/** What the sign-on servers on loopback received: path?query. */
	static final List<String> received = new CopyOnWriteArrayList<String>();

	/**
	 * A loopback stand-in of the portal and 4A servers (the 4A names a main account for session id 4a-1), and the SSO
	 * settings pointing at it, set before the start so that GrayRoute reads them when it loads.
	 */
	static void ssoOn() throws Exception {
		// Port 0 lets the system pick a free port; host and op read the real one back from
		// getAddress().
		sso = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sso.createContext("/", x -> {
			String q = x.getRequestURI().toString();
			// Records the whole request URI, query included, before answering, so tests can
			// compare exactly what the web application sent out.
			received.add(q);
			// Only a /4a request carrying sessId=4a-1 gets the body main-acct; every other request
			// gets an empty body.
			byte[] b = (q.contains("sessId=4a-1") && q.startsWith("/4a") ? "main-acct" : "").getBytes();
			// A length of -1 tells HttpServer there is no response body, so writing the empty
			// array is harmless.
			x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		sso.start();
		host = "http://127.0.0.1:" + sso.getAddress().getPort();
		ResourceUtil.setConfig("pageframe/resourcecfg.xml");
		ResourceUtil.addFileList("pageframe/resourcelist.xml");
		// success-home carries the query a=1, which the login URL test expects URL-encoded, and
		// isGrayRoute Y sends gray operators to successGray-Home.
		cfg = "<sso isenable=\"Y\"><servername-portal>" + host + "/portal</servername-portal><servername-4asso>" + host
				+ "/4a</servername-4asso><impl-classname>com.jalnovia.sso.SSOClientImpl</impl-classname><success-home>" + host
				+ "/crm/home?a=1</success-home><islog>N</islog><isGrayRoute>Y</isGrayRoute><successGray-Home>" + host
				+ "/gray/home</successGray-Home><allowpath>/service?action=SsoLoginService;/contextpath</allowpath></sso>";
		PipelineTest.cfg(cfg);
		start();
	}

	/** The operator the portal hands over, with its sign-on host, port and session id. */
	static String op(String opId) {
		// op("") yields an empty opId, which the gate refuses; ssoSessionId is s-<opId>, which the
		// logout test expects back as sessId=s-1.
		return "&opId=" + opId + "&orgId=11&opName=op" + opId + "&ssoHost=127.0.0.1&ssoPort=" + sso.getAddress().getPort() + "&ssoSessionId=s-" + opId;
	}

	@BeforeClass
	public static void up() throws Exception {
		ssoOn();
	}

	@AfterClass
	public static void down() {
		sso.stop(0);
	}

	/**
	 * A refused answer has no data object, so getJSONObject throws and the test fails there.
	 */
	static JSONObject user(String path) throws Exception {
		return json(post(path, "")).getJSONObject("data").getJSONObject("userInfo");
	}

	@Test
	public void theGateRefusesARequestWithoutOperatorAndTakesTheOneThePortalHandsOverIntoTheSession() throws Exception {
		client = newClient();
		JSONObject o = call("action=getUserInfo", "");
		assertEquals("PAGEFRAME-9527|/pageframe/service 未检查到登录信息，请重新登录访问！", o.get("retCode") + "|" + o.get("retMessage"));
		assertEquals("PAGEFRAME-9527", call("action=getUserInfo" + op(""), "").get("retCode"));
		// Compared as a whole JSON string, so both key order and the number types of orgId and
		// opId matter.
		assertEquals("{\"name\":\"op1\",\"orgId\":11,\"code\":\"1\",\"opId\":1}", user("/service?action=getUserInfo" + op("1")).toString());
		HttpSession s = PipelineTest.session();
		assertEquals("op1", ((SessionData) s.getAttribute("sessionData")).getUserInfo().getName());
		assertEquals("127.0.0.1|s-1", s.getAttribute("SSO_SESSION_HOST") + "|" + s.getAttribute("SSO_SESSION_ID"));
		// signed in: no operator needed any more; the menu is the operator's
		assertEquals(3, call("action=getUserMenuList", "").getJSONArray("data").size());
		// another operator handed over replaces the first
		get("/service?action=getUserInfo" + op("2"));
		assertEquals("op2", user("/service?action=getUserInfo").get("name"));
	}

	@Test
	public void eachSignedOnClientReadsOnlyItsOwnOperator() throws Exception {
		// Each client has its own CookieManager and so its own session; the loop switches between
		// them three times and checks that neither sees the other's operator.
		HttpClient one = client = newClient();
		user("/service?action=getUserInfo" + op("1"));
		HttpClient two = client = newClient();
		user("/service?action=getUserInfo" + op("2"));
		for (int i = 0; i < 3; i++) {
			client = one;
			assertEquals("op1", user("/service?action=getUserInfo").get("name"));
			client = two;
			assertEquals("op2", user("/service?action=getUserInfo").get("name"));
		}
	}

	@Test
	public void theLoginUrlLeadsToThePortalOrToThe4AServerThatKnowsTheSignOnSession() throws Exception {
		// The expected referer and redirectUrl values end in "=" followed by the URL-encoded
		// success home.
		String home = "=" + URLEncoder.encode(host + "/crm/home?a=1", "UTF-8");
		JSONObject o = json(get("/service?action=SsoLoginService")).getJSONObject("data");
		assertEquals(host + "/portal?referer" + home + "|true", o.get("ssoUrl") + "|" + o.get("ssoStatus"));
		// Cleared so that received holds only the 4a lookup caused by the next request.
		received.clear();
		assertEquals(host + "/4a?redirectUrl" + home, json(get("/service?action=SsoLoginService&ssoSessionId=4a-1")).getJSONObject("data").get("ssoUrl"));
		assertEquals("[/4a?serviceName=FourALoginAuthenWebService&methodName=QueryMainAcctBySessidService&sessId=4a-1]", received.toString());
		// The 4a server answers an empty body for an unknown session id, and the login URL then
		// falls back to the portal.
		assertTrue(json(get("/service?action=SsoLoginService&ssoSessionId=x")).getJSONObject("data").getString("ssoUrl").startsWith(host + "/portal?"));
	}

	@Test
	public void logoutSignsOutOfTheSignOnServerAndSoDoesTheEndOfTheSession() throws Exception {
		client = newClient();
		user("/service?action=getUserInfo" + op("1"));
		received.clear();
		// The logout answer carries the portal URL and a session id that starts with "1-", and it
		// makes one call to /ssologin with the operator's sign-on session s-1.
		JSONObject o = json(get("/service?action=SsoLogoutService")).getJSONObject("data");
		assertTrue(o.getString("ssoLogoutUrl").startsWith(host + "/portal?referer="));
		assertTrue(o.getString("sessionId").startsWith("1-"));
		assertEquals("/ssologin?actionName=logout&sessId=s-1", received.get(0));
		received.clear();
		// Ending the HttpSession makes the web application send the same sign-on logout again, as
		// received shows.
		json(get("/service?action=OPLoginout")); // ends the HttpSession
		assertEquals("[/ssologin?actionName=logout&sessId=s-1]", received.toString());
	}

	@Test
	public void inRedisModeTheSignInLivesInRedisUntilTheLogout() throws Exception {
		// The finally block switches Redis mode off again, so the other tests of the class stay in
		// HttpSession mode whatever order they run in.
		PipelineTest.cfg("<session isRedisSession=\"true\"/>" + cfg);
		try {
			client = newClient();
			HttpResponse<String> r = get("/service?action=getUserInfo" + op("1"));
			// java.net.http.HttpClient does not follow redirects by default, so the 302 and its
			// Location header can be read directly.
			assertEquals(302 + "|" + base + "/page/home?version=1.0", r.statusCode() + "|" + r.headers().firstValue("Location").get());
			// Splitting on "=" or ";" and taking element 1 yields the cookie value;
			// "CRM_USERINFO_ATTR=1-ab; Path=/" gives "1-ab".
			String id = r.headers().allValues("Set-Cookie").stream().filter(c -> c.startsWith("CRM_USERINFO_ATTR=")).findFirst().get().split("[=;]")[1];
			assertEquals("op1", RedisDataUtil.getSessionDataById(id).getUserInfo().getName());
			assertEquals("op1", user("/service?action=getUserInfo").get("name"));
			assertEquals(id, json(get("/service?action=SsoLogoutService")).getJSONObject("data").get("sessionId"));
			assertNull(RedisDataUtil.getSessionDataById(id));
			assertEquals("PAGEFRAME-9527", call("action=getUserInfo", "").get("retCode"));
		} finally {
			PipelineTest.cfg("<session isRedisSession=\"false\"/>" + cfg);
		}
	}

	@Test
	public void aGrayOperatorIsSentToTheGrayHomeAndOthersStay() throws Exception {
		client = newClient();
		HttpResponse<String> r = get("/service?action=getUserInfo" + op("3"));
		// Operator 3 is redirected to the gray home on the sign-on host.
		assertEquals(302 + "|" + host + "/gray/home", r.statusCode() + "|" + r.headers().firstValue("Location").get());
		HttpSession s = PipelineTest.session();
		// Neither the session data nor the SCRM_PORTAL_POPEDOMIMPL_SESSION attribute is kept for
		// the redirected operator, and the same client can then sign operator 1 in normally.
		assertNull(s.getAttribute("sessionData"));
		assertNull(s.getAttribute("SCRM_PORTAL_POPEDOMIMPL_SESSION"));
		assertEquals("1", user("/service?action=getUserInfo" + op("1")).get("code"));
	}
}
