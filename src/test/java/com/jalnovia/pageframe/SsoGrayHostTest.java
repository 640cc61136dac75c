package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Gray routing on a gray host (-DisGray=Y): only operators of the gray route list may sign in. */
public class SsoGrayHostTest extends WebTestSupport {

	@BeforeClass
	public static void up() throws Exception {
		System.setProperty("isGray", "Y");
		SsoTest.ssoOn();
	}

	@AfterClass
	public static void down() {
		SsoTest.sso.stop(0);
	}

	@Test
	public void aGrayHostRefusesAnOperatorNotInTheGrayRouteList() throws Exception {
		JSONObject o = call("action=getUserInfo" + SsoTest.op("1"), "");
		assertEquals("PAGEFRAME-9527|操作员：1不在灰白名单路由里，禁止访问灰系统！", o.get("retCode") + "|" + o.get("retMessage"));
		// the refused sign-in is not kept
		assertEquals("PAGEFRAME-9527", call("action=getUserInfo", "").get("retCode"));
		assertEquals("3", SsoTest.user("/service?action=getUserInfo" + SsoTest.op("3")).get("code"));
	}
}
