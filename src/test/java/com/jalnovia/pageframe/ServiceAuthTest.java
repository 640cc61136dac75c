/*
 * Checks service rights while both the login gate and the service check are on and direct service
 * access is off. A service is then reached only through a page path. up sets the three system
 * properties, then starts the sign-on server and web application through SsoTest.ssoOn, and only
 * then applies the page and SSO settings. down stops the sign-on HTTP server.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Service rights (IS_SRV_CHECK_FLAG with &lt;isdirectsrv&gt;false) with the login gate on, the operator signed in
 * through SSO.
 */
public class ServiceAuthTest extends WebTestSupport {

	@BeforeClass
	public static void up() throws Exception {
		for (String f : new String[] { "IS_LOGIN_CHECK_FLAG", "IS_SRV_CHECK_FLAG", "UNCHECK_SV.getUserInfo" })
			System.setProperty(f, "Y");
		SsoTest.ssoOn();
		PipelineTest.cfg("<page><isdirectsrv>false</isdirectsrv></page>" + SsoTest.cfg);
	}

	@AfterClass
	public static void down() {
		SsoTest.sso.stop(0);
	}

	@Test
	public void aServiceNeedsAPageSequenceAndAFunctionOfferingIt() throws Exception {
		// operator 2: functions home (offering queryCountryInfo) and orderList
		assertEquals("200", json(post("/page/aG9tZQ==/service?action=queryCountryInfo" + SsoTest.op("2"), "")).getString("retCode"));
		assertEquals("-9999 PageCode:home 无权访问当前服务编码：queryCustInfo", AuthTest.refusal("/page/aG9tZQ==/service?action=queryCustInfo"));
		assertEquals("PAGEFRAME-9001 需要通过页面访问服务：queryCountryInfo", AuthTest.refusal("/service?action=queryCountryInfo"));
		assertEquals("2", json(post("/page/aG9tZQ==/service?action=getUserInfo", "")).getJSONObject("data").getJSONObject("userInfo").getString("code"));
	}
}
