/*
 * Drives the webapp's login over HTTP the way a browser would. captcha fetches a captcha image,
 * and that fetch also stores the expected code in the server session. login reads that code back
 * and sends it as the third login argument. The tests check failure counting in UserManager, the
 * operator data and menu each signed-in client gets, logout clearing the logged-in record and the
 * session's RULE_CHECK_SEQ entries, and the customers in hand held in the SessionData phone maps.
 * The shared client field decides whose session a request runs in, so tests that use several
 * clients reassign it before each call.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.privilege.UserManager;
import com.ai.appframe2.privilege.UserManagerFactory;
import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.tools.fixmemcache.FMC;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** Operator login, the session and the customer in hand over HTTP, HttpSession mode (shipped request config). */
public class LoginSessionTest extends WebTestSupport {

	@BeforeClass
	public static void up() throws Exception {
		// Runs once for the class, before any test sends a request.
		start();
	}

	static byte[] captcha(String query) throws Exception {
		// The query is appended right after the action parameter, so it must be empty or start
		// with "&"; the raw body bytes come back unparsed.
		return client.send(HttpRequest.newBuilder(URI.create(base + "/ioFile?action=VertifyCodeSevice" + query)).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	/** login(code, password, captcha) as a service, with the captcha just served to this client. */
	static JSONObject login(String code, String password) throws Exception {
		// Fetching a captcha first is what puts a fresh VERTIFY_CODE_ATTR into the session; the
		// login test shows that a code already used for one login is refused.
		captcha("");
		// The code is read from the server-side session of the current client, not from the image.
		String vc = (String) PipelineTest.session().getAttribute("VERTIFY_CODE_ATTR");
		// The arguments go as a JSON array of {"value":...} objects in the order code, password,
		// captcha; they are concatenated without escaping, so a quote inside one would break the
		// body.
		return call("action=login", "[{\"value\":\"" + code + "\"},{\"value\":\"" + password + "\"},{\"value\":\"" + vc + "\"}]");
	}

	/** Customers taken in hand, as the business pages of an application put them in the session data. */
	static SessionData hand(SessionData sd, String... billIds) {
		Map<String, PhoneInfo> m = new HashMap<String, PhoneInfo>();
		// Numbers the bill ids from 1 in the order given, e.g. 13900000001, 13900000002,
		// 13900000003 get 1, 2, 3; a repeated id keeps one map entry but takes the next number
		// again.
		Map<String, Integer> order = new HashMap<String, Integer>();
		for (String b : billIds) {
			PhoneInfo p = new PhoneInfo();
			p.setBILL_ID(b);
			// Marks every customer as verified, so the ClearVerify check at the end of the
			// customer test has something to remove.
			p.set("SMS_VERIFY_INFO", "ok");
			m.put(b, p);
			order.put(b, order.size() + 1);
		}
		// Both maps replace what the session data held; because sd is the object taken from the
		// session, the tests read the server's later changes through it.
		sd.setPhoneInfoMap(m);
		sd.setPhoneInfoOrder(order);
		return sd;
	}

	/** What the signed-in admin's own calls answer. */
	static void answersTheOperatorsDataAndMenu() throws Exception {
		JSONObject u = call("action=getUserInfo", "").getJSONObject("data").getJSONObject("userInfo");
		// The fields are joined into one string so a single assert reports all of them together.
		assertEquals("系统管理员|10|总部|admin|1", u.get("name") + "|" + u.get("orgId") + "|" + u.get("orgName") + "|" + u.get("code") + "|" + u.get("opId"));
		assertEquals("总部", call("action=LoginOperatorInfoService", "").getJSONObject("userInfo").get("orgName"));
		JSONArray menu = call("action=getUserMenuList", "").getJSONArray("data");
		// The admin menu has three entries with home first; LoginOperatorMenuService also answers
		// three, and its third entry is a string containing osdiIndex.
		assertEquals(3, menu.size());
		assertEquals("home", menu.getJSONObject(0).get("viewname"));
		menu = call("action=LoginOperatorMenuService", "").getJSONArray("data");
		assertEquals(3, menu.size());
		assertTrue(menu.getString(2).contains("osdiIndex"));
	}

	@Test
	public void captchaIsAJpegOfTheAskedSizeWithItsFourDigitsInTheSession() throws Exception {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(captcha("&width=90&height=30&fontSize=18")));
		// ImageIO.read returns null for bytes it cannot decode, so a non-image answer fails here
		// at getWidth.
		assertEquals(90 + "x" + 30, img.getWidth() + "x" + img.getHeight());
		// Four digits with no leading zero, from 1000 to 9999.
		assertTrue(((String) PipelineTest.session().getAttribute("VERTIFY_CODE_ATTR")).matches("[1-9][0-9]{3}"));
	}

	@Test
	public void loginChecksCaptchaAndPasswordCountsFailuresAndStoresTheOperatorInTheSession() throws Exception {
		captcha("");
		// A captcha was served but an empty code is sent, so this attempt fails on the captcha.
		JSONObject o = call("action=login", "[{\"value\":\"admin\"},{\"value\":\"admin123\"},{\"value\":\"\"}]");
		assertEquals("PAGEFRAME-9000|验证码错误", o.get("retCode") + "|" + o.get("retMessage"));
		o = login("admin", "wrong");
		assertEquals("PAGEFRAME-9000|用户名密码错误", o.get("retCode") + "|" + o.get("retMessage"));
		assertEquals("用户名密码错误", login("", "admin123").get("retMessage"));
		UserManager um = UserManagerFactory.getUserManager();
		HttpSession s = PipelineTest.session();
		// Three failed attempts yet a count of 2: only the wrong password and the empty user code
		// counted, not the captcha failure; the count is keyed by session id.
		assertEquals(2, um.getFaultTime(s.getId()));
		assertEquals("admin", login("admin", "admin123").getJSONObject("data").get("code"));
		// A successful login resets the failure count to 0.
		assertEquals(0, um.getFaultTime(s.getId()));
		assertEquals("系统管理员", ((SessionData) s.getAttribute("sessionData")).getUserInfo().getName());
		// the captcha is used up
		o = call("action=login", "[{\"value\":\"admin\"},{\"value\":\"admin123\"},{\"value\":\"" + s.getAttribute("VERTIFY_CODE_ATTR") + "\"}]");
		assertEquals("验证码错误", o.get("retMessage"));
		// Runs in the same session directly after the successful login.
		answersTheOperatorsDataAndMenu();
	}

	@Test
	public void eachClientReadsItsOwnOperatorAndAnAnonymousOneNone() throws Exception {
		// Each client is kept in a local so the loop can switch sessions by pointing client back
		// at it.
		HttpClient admin = client = newClient();
		login("admin", "admin123");
		HttpClient tester = client = newClient();
		login("test", "test123");
		// Three rounds show that the answers stay with each client across repeated calls rather
		// than following whichever client logged in last.
		for (int i = 0; i < 3; i++) {
			client = admin;
			answersTheOperatorsDataAndMenu();
			client = tester;
			assertEquals("测试员", call("action=getUserInfo", "").getJSONObject("data").getJSONObject("userInfo").get("name"));
			assertEquals(2, call("action=LoginOperatorMenuService", "").getJSONArray("data").size());
			client = newClient();
			// A fresh client has nobody signed in, so getUserInfo answers PAGEFRAME-9000.
			assertEquals("PAGEFRAME-9000", call("action=getUserInfo", "").get("retCode"));
		}
	}

	@Test
	public void logoutSignsOutAndTheEndOfTheSessionDropsItsEntries() throws Exception {
		login("admin", "admin123");
		HttpSession s = PipelineTest.session();
		// Built as session id, operator code and service code joined by dots; logout must drop
		// this entry.
		String key = s.getId() + ".admin.queryCountryInfo";
		FMC.addCacheData("RULE_CHECK_SEQ", key, "x");
		JSONObject o = json(get("/service?action=OPLoginout"));
		assertEquals("操作员注销成功！|/index.html", o.get("retMessage") + "|" + o.get("homepageUrl"));
		// Both the logged-in record and the cache entry for this session are gone after logout.
		assertNull(UserManager.getLogined(s.getId()));
		assertNull(FMC.getCacheData("RULE_CHECK_SEQ", key));
		assertEquals("PAGEFRAME-9000", call("action=getUserInfo", "").get("retCode"));
	}

	@Test
	public void theCustomerInHandIsSwitchedCheckedClearedAndDropped() throws Exception {
		login("admin", "admin123");
		// Clearing everyone but the current customer succeeds even when no customers are held yet.
		assertEquals("已清除除当前用户之外的所有用户缓存！", json(get("/service?action=PhoneLoginout&retain=Y")).get("retMessage"));
		// Dropping a bill id that is not in hand still answers 200.
		assertEquals("200", json(get("/service?action=PhoneLoginout&BILL_ID=13900000009")).get("retCode"));
		// Puts the customers straight into the live session data, bypassing the business pages.
		SessionData sd = hand((SessionData) PipelineTest.session().getAttribute("sessionData"), "13900000001", "13900000002", "13900000003");
		assertEquals("用户切换成13900000001成功!", json(get("/service?action=PhoneChange&BILL_ID=13900000001")).get("retMessage"));
		// Switching to a held bill id also puts its PhoneInfo into the userInfo under CUST_INFO.
		assertEquals("13900000001", ((PhoneInfo) sd.getUserInfo().get("CUST_INFO")).getBILL_ID());
		// A billId on a call must be the current customer: 13900000002 is held but not current and
		// gives PAGEFRAME-9006, while 13900000001 gives 200.
		assertEquals("PAGEFRAME-9006", call("action=getUserInfo&billId=13900000002", "").get("retCode"));
		assertEquals("200", call("action=getUserInfo&billId=13900000001", "").get("retCode"));
		// Switching to a bill id that is not held answers a generic success message, but the
		// current customer stays 13900000001.
		assertEquals("操作成功", json(get("/service?action=PhoneChange&BILL_ID=13900000009")).get("retMessage"));
		assertEquals("13900000001", sd.getCurrentPhoneInfo().getBILL_ID());
		assertEquals("清除用户13900000002成功！", json(get("/service?action=PhoneLoginout&BILL_ID=13900000002")).get("retMessage"));
		// Removing 13900000002 renumbers the rest, so 13900000003 moves from 3 to 2; the TreeMap
		// sorts the keys so the string is stable.
		assertEquals("{13900000001=1, 13900000003=2}", new java.util.TreeMap<String, Integer>(sd.getPhoneInfoOrder()).toString());
		assertEquals("已清除除当前用户之外的所有用户缓存！", json(get("/service?action=PhoneLoginout&retain=Y")).get("retMessage"));
		assertEquals("[13900000001]", sd.getPhoneInfoMap().keySet().toString());
		json(get("/service?action=ClearVerify"));
		// ClearVerify removes SMS_VERIFY_INFO from the current customer.
		assertNull(sd.getCurrentPhoneInfo().get("SMS_VERIFY_INFO"));
	}
}
