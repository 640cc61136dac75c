/*
 * Runs the login, customer-switch and logout services with Redis-backed sessions and checks both
 * the HTTP answers and what RedisDataUtil reads back for the session id. signIn gives each test a
 * fresh client logged in as admin, and the value of its CRM_USERINFO_ATTR cookie is the key of the
 * Redis session. The client field of WebTestSupport is shared state: every get, post and call goes
 * through whichever client was assigned last, so each test replaces it before its first request.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.common.AIConfigManager;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.util.RedisDataUtil;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.JedisPooled;

/** The login and session jobs with <session isRedisSession="true">, against the Redis server of the settings. */
public class RedisSessionTest extends WebTestSupport {

	@BeforeClass
	public static void up() throws Exception {
		start();
		PipelineTest.cfg("<session isRedisSession=\"true\"/>");
	}

	/** A new client signed in as admin; the serial id its cookie CRM_USERINFO_ATTR carries. */
	static String signIn() throws Exception {
		// Replacing the shared client drops the cookies of earlier tests, so the login below
		// starts a new session.
		client = newClient();
		assertEquals("admin", LoginSessionTest.login("admin", "admin123").getJSONObject("data").get("code"));
		// findFirst().get() throws NoSuchElementException when the login set no such cookie, which
		// fails the calling test.
		return ((CookieManager) client.cookieHandler().get()).getCookieStore().getCookies().stream()
				.filter(c -> "CRM_USERINFO_ATTR".equals(c.getName())).findFirst().get().getValue();
	}

	@Test
	public void loginKeepsTheOperatorInRedisForEveryRequestCarryingItsCookie() throws Exception {
		String id = signIn();
		assertTrue(id.startsWith("1-"));
		SessionData sd = RedisDataUtil.getSessionDataById(id);
		assertEquals(id, sd.getSessionId());
		assertEquals(3, ((List) sd.getUserInfo().get("MENU_LIST")).size());
		// Opens its own Jedis connection to the configured REDIS_HOST and REDIS_PORT so it can
		// read the remaining lifetime of the key PAGEFRAME_SESSION:<id> directly.
		long ttl = new JedisPooled(AIConfigManager.getConfigItem("REDIS_HOST"), Integer.parseInt(AIConfigManager.getConfigItem("REDIS_PORT")))
				.ttl("PAGEFRAME_SESSION:" + id);
		// 3 * 3600 is 10800 seconds; the check accepts 10741 to 10800, which leaves up to a minute
		// between login and this read.
		assertTrue(ttl > 3 * 3600 - 60 && ttl <= 3 * 3600);
		// a client with no HttpSession, only the cookie
		client = newClient();
		// Path "/" makes the cookie go with every request under base; this client has no servlet
		// session cookie, so only this value can identify the operator.
		HttpCookie c = new HttpCookie("CRM_USERINFO_ATTR", id);
		c.setPath("/");
		((CookieManager) client.cookieHandler().get()).getCookieStore().add(URI.create(base), c);
		LoginSessionTest.answersTheOperatorsDataAndMenu();
	}

	@Test
	public void theCustomerInHandLivesInRedis() throws Exception {
		String id = signIn();
		// Stores back into Redis the session data as LoginSessionTest.hand alters it with the two
		// bill ids, so the phone services below find both numbers.
		RedisDataUtil.setSessionData(id, LoginSessionTest.hand(RedisDataUtil.getSessionDataById(id), "13900000001", "13900000002"), 3);
		assertEquals("用户切换成13900000001成功!", json(get("/service?action=PhoneChange&BILL_ID=13900000001")).get("retMessage"));
		assertEquals("13900000001", RedisDataUtil.getCurPhoneInfo(id).getBILL_ID());
		assertEquals("PAGEFRAME-9006", call("action=getUserInfo&billId=13900000002", "").get("retCode"));
		assertEquals("清除用户13900000002成功！", json(get("/service?action=PhoneLoginout&BILL_ID=13900000002")).get("retMessage"));
		// After the switch, the logout of the second number and ClearVerify, only the first number
		// is left in the phone map, the current phone has no SMS_VERIFY_INFO and getCurPhoneInfo
		// answers null.
		json(get("/service?action=ClearVerify"));
		SessionData sd = RedisDataUtil.getSessionDataById(id);
		assertEquals("[13900000001]", sd.getPhoneInfoMap().keySet().toString());
		assertNull(sd.getCurrentPhoneInfo().get("SMS_VERIFY_INFO"));
		assertNull(RedisDataUtil.getCurPhoneInfo(id));
	}

	@Test
	public void logoutRemovesTheRedisEntry() throws Exception {
		String id = signIn();
		// The logout message and the home page URL are joined with "|" so one assertion checks
		// both.
		JSONObject o = json(get("/service?action=OPLoginout"));
		assertEquals("操作员注销成功！|/index.html", o.get("retMessage") + "|" + o.get("homepageUrl"));
		assertNull(RedisDataUtil.getSessionDataById(id));
		// The same client still sends its cookie, yet with the Redis entry gone getUserInfo
		// answers PAGEFRAME-9000.
		assertEquals("PAGEFRAME-9000", call("action=getUserInfo", "").get("retCode"));
	}
}
