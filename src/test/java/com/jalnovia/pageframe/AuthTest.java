/*
 * Turns URL checking on through a system property and seeds a tAuth page row marked IS_AUTH N
 * before starting the server. It then signs operators in and sorts page requests into served ones
 * (a 302 redirect or the page itself) and refused ones (a -9999 JSON answer naming the page code).
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** Page rights (IS_URL_CHECK_FLAG) of an operator signed in by password over HTTP. */
public class AuthTest extends WebTestSupport {

	@BeforeClass
	public static void up() throws Exception {
		System.setProperty("IS_URL_CHECK_FLAG", "Y");
		sql("INSERT INTO CFG_PAGE (PAGE_CODE, PAGE_TYPE, PAGE_PATH, IS_AUTH, STATE) VALUES ('tAuth', 'html', '/demo/orderList.html', 'N', 1)");
		start();
	}

	static String refusal(String path) throws Exception {
		// Paths containing service are POSTed with an empty body and all others fetched with GET;
		// either way the answer is read as JSON.
		JSONObject o = json(path.contains("service") ? post(path, "") : get(path));
		return o.getString("retCode") + " " + o.getString("retMessage");
	}

	@Test
	public void aPageNeedsTheFunctionOfItsCodeUnlessItIsNotAuth() throws Exception {
		LoginSessionTest.login("gray", "gray123"); // function home
		assertTrue(get("/page/home").body().contains("<p>home</p>"));
		assertEquals("-9999 无权访问当前页面编码：orderList", refusal("/page/orderList"));
		client = newClient();
		LoginSessionTest.login("test", "test123"); // functions home, orderList
		assertEquals(302, get("/page/orderList").statusCode());
		assertEquals("-9999 无权访问当前页面编码：nosuch", refusal("/page/nosuch"));
	}

	@Test
	public void aPageSavedWithItsRightsCheckOnIsRefusedAtOnce() throws Exception {
		client = newClient();
		LoginSessionTest.login("gray", "gray123"); // no function for tAuth
		assertEquals(302, get("/page/tAuth").statusCode());
		// Saving through @Page_Save with IS_AUTH Y must take effect on the very next request, with
		// no restart in between.
		data("action=@Page_Save", "[{\"PAGE_CODE\":\"tAuth\",\"PAGE_PATH\":\"/demo/orderList.html\",\"PAGE_TYPE\":\"html\",\"IS_AUTH\":\"Y\"}]");
		assertEquals("-9999 无权访问当前页面编码：tAuth", refusal("/page/tAuth"));
	}
}
