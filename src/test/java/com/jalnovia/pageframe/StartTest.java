package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;

import com.jalnovia.pageframe.util.JvmCasheFactory;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shipped web application starts completely and answers through the request chains. */
public class StartTest extends WebTestSupport {
	@BeforeClass
	public static void up() throws Exception {
		start();
	}

	@Test
	public void startsAndAnswersTheContextPath() throws Exception {
		JSONObject o = json(get("/contextpath?x=1"));
		assertEquals("Y", JvmCasheFactory.getInitStatus("IS_INIT_SUCCESS"));
		assertEquals("200", o.getString("retCode"));
		assertEquals("/pageframe", o.getJSONObject("data").getString("contextpath"));
	}
}
