package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.secframe.common.UserInfo;
import com.jalnovia.pageframe.data.SessionData;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** Page and service rights of the signed-in operator (IS_URL_CHECK_FLAG, IS_SRV_CHECK_FLAG) over HTTP. */
public class AuthTest extends WebTestSupport {

	@BeforeClass
	public static void up() throws Exception {
		for (String f : new String[] { "IS_LOGIN_CHECK_FLAG", "IS_URL_CHECK_FLAG", "IS_SRV_CHECK_FLAG", "UNCHECK_SV.getUserInfo" })
			System.setProperty(f, "Y");
		start();
		PipelineTest.cfg("<page><isdirectsrv>false</isdirectsrv></page>");
	}

	/** Signs in the seed operator of the id (what a sign-in leaves in the HttpSession). */
	static void login(long id) throws Exception {
		UserInfo u = new UserInfo();
		u.setID(id);
		u.setCode("op" + id);
		SessionData sd = new SessionData();
		sd.setUserInfo(u);
		PipelineTest.session().setAttribute("sessionData", sd);
	}

	static String refusal(String path) throws Exception {
		JSONObject o = json(path.contains("service") ? post(path, "") : get(path));
		return o.getString("retCode") + " " + o.getString("retMessage");
	}

	@Test
	public void aPageNeedsTheFunctionOfItsCodeUnlessItIsNotAuth() throws Exception {
		login(3); // gray: function home
		assertTrue(get("/page/home").body().contains("<p>home</p>"));
		assertEquals("-9999 无权访问当前页面编码：orderList", refusal("/page/orderList"));
		login(99); // no functions
		assertTrue(get("/page/home").body().contains("<p>home</p>"));
		login(2); // test: functions home, orderList
		assertEquals(302, get("/page/orderList").statusCode());
		assertEquals("-9999 无权访问当前页面编码：nosuch", refusal("/page/nosuch"));
	}

	@Test
	public void aServiceNeedsAPageSequenceAndAFunctionOfferingIt() throws Exception {
		login(3);
		assertEquals("200", json(post("/page/aG9tZQ==/service?action=queryCountryInfo", "")).getString("retCode"));
		assertEquals("-9999 PageCode:home 无权访问当前服务编码：queryCustInfo", refusal("/page/aG9tZQ==/service?action=queryCustInfo"));
		assertEquals("PAGEFRAME-9001 需要通过页面访问服务：queryCountryInfo", refusal("/service?action=queryCountryInfo"));
		assertEquals("op3", json(post("/page/aG9tZQ==/service?action=getUserInfo", "")).getJSONObject("data").getJSONObject("userInfo").getString("code"));
	}
}
