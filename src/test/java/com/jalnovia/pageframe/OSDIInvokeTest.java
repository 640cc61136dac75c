/*
 * Declares test services, input parameters and events directly in the CFG_OSDI_* tables before
 * starting the webapp, then calls services by code over HTTP. The tests cover argument binding,
 * plain JSON conversion, rule checks, the event chain, invoke timeouts, parameters filled from the
 * request context, and error answers. The nested classes are the service implementations and
 * IEvent hooks that those rows name by binary name, which T supplies. The context test logs in
 * through LoginSessionTest.login, so it depends on that helper's captcha flow.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnovia.pageframe.data.MyDataConvert;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.fixmemcache.FMC;
import com.jalnovia.tools.osdi.IEvent;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calling services by code over HTTP (OSDI invoke): the shipped file-declared services and services
 * this test declares in the CFG_OSDI_* tables before the start.
 */
public class OSDIInvokeTest extends WebTestSupport {
	/**
	 * Ends with "$", so T + "Nap" is the binary name of the nested class Nap.
	 */
	static final String T = OSDIInvokeTest.class.getName() + "$";

	@BeforeClass
	public static void up() throws Exception {
		srv("tCount", "com.jalnovia.tools.dao.interfaces.IDBSV", "queryCountSql", "java.lang.String,java.util.HashMap", null);
		srv("tExist", "com.jalnovia.pageframe.srv.interfaces.IOSDISV", "srvCodeIsExist", "net.sf.json.JSONArray", null);
		// Both timeout values are far below the 3000 that the timeout test asks Nap to sleep.
		srv("tNap", T + "Nap", "nap", "java.util.Map", 500);
		srv("tNapLate", T + "Nap", "nap", "java.util.Map", 300);
		// Only tNapLate has an InvokeTimeout event, so only its timeout answers the event's result
		// instead of S001.
		event(1, "tNapLate", "InvokeTimeout", "Late");
		srv("tCity", "com.jalnovia.ui.interfaces.IDemoGridSV", "queryCityInfo", "java.lang.String", null);
		par(5, 0, "tCity", "countryId", "java.lang.String", null);
		// tCity carries four events: BeforeInvoke, ReturnEvent, ReturnSchemaEvent and RuleCheck.
		event(2, "tCity", "BeforeInvoke", "Before");
		event(3, "tCity", "ReturnEvent", "Ret");
		event(4, "tCity", "ReturnSchemaEvent", "Wrap");
		event(5, "tCity", "RuleCheck", "Deny");
		srv("tSignIn", T + "Sign", "in", "javax.servlet.http.HttpServletRequest,java.lang.String", null);
		// The values name request-context paths: the first passes the HttpServletRequest itself,
		// the second its session id.
		par(6, 0, "tSignIn", "req", "javax.servlet.http.HttpServletRequest", "RequestChannelParameter.httprequest");
		par(7, 0, "tSignIn", "sid", "java.lang.String", "RequestChannelParameter.httprequest.session.id");
		srv("tFirst", "com.jalnovia.pageframe.srv.interfaces.IOSDISV", "isFirstLogined", "java.lang.String", null);
		// Filled from the signed-in operator's code.
		par(8, 0, "tFirst", "userCode", "java.lang.String", "RequestChannelParameter.userinfo.Code");
		start();
	}

	static void srv(String code, String clazz, String method, String parclazz, Integer timeout) throws Exception {
		// The row is active (STATE '1'); a null timeout is stored as NULL.
		sql("insert into CFG_OSDI_SRV_BASE (SRV_ID, SRV_NAME, SRV_PACKAGE, SRV_METHOD, SRV_METHOD_PARAM_TYPE, STATE, INVOKETIMEOUT) values (?, ?, ?, ?, ?, '1', ?)",
				code, code, clazz, method, parclazz, timeout);
	}

	static void par(int id, int parent, String code, String name, String clazz, String value) throws Exception {
		// Every row is an input (PAR_TYPE 'I') with ISSHOW and STATE set to 1.
		sql("insert into CFG_OSDI_SRV_PARAMETERS (PAR_ID, PARENT_ID, SRV_ID, PAR_TYPE, PAR_NAME, PAR_CLAZZ, VALUE, ISSHOW, STATE) values (?, ?, ?, 'I', ?, ?, ?, 1, 1)",
				id, parent, code, name, clazz, value);
	}

	static void event(int id, String code, String type, String clazz) throws Exception {
		// The event class is stored as T plus the simple name, e.g. T + "Deny".
		sql("insert into CFG_OSDI_SRV_EVENT (EVENT_ID, SRV_ID, EVENT_TYPE, EVENT_CLAZZ, STATE) values (?, ?, ?, ?, 1)", id, code, type, T + clazz);
	}

	@Test
	public void callsAServiceWithTheBodyOrValueAsInput() throws Exception {
		JSONObject d = (JSONObject) data("action=queryCustInfo", "[{\"name\":\"rows\",\"value\":2},{\"name\":\"condVal\",\"value\":\"x\"},{\"name\":\"page\",\"value\":0}]");
		assertEquals(3, d.getJSONArray("rows").size());
		// Sent through a page path with isneedret=false, so the body is the bare result, read
		// without the data helper.
		d = JSONObject.fromObject(post("/page/aG9tZQ==/service?action=queryCustInfo&isneedret=false", "[{\"value\":\"x\"},{\"value\":4},{\"value\":4}]").body());
		assertEquals("5", d.getJSONArray("rows").getJSONObject(0).getString("custId"));
		// With no body, the value in the query string becomes the single input.
		assertEquals("cust 1", ((JSONObject) data("action=queryCustInfo&value=x", null)).getJSONArray("rows").getJSONObject(0).get("custName"));
		// a service declared in the database is called the same way
		assertEquals(2, data("action=tCount", "[{\"value\":\"query_i18n_resource\"}]"));
	}

	@Test
	public void severalCodesTakeOneArrayEach() throws Exception {
		// One array per code, in order; the answer array keeps the same order.
		JSONArray d = (JSONArray) data("action=queryCountryInfo,queryCustInfo", "[[],[{\"value\":\"x\"},{\"value\":1},{\"value\":1}]]");
		assertEquals("China", d.getJSONArray(0).getJSONObject(0).get("value"));
		assertEquals("2", d.getJSONObject(1).getJSONArray("rows").getJSONObject(0).get("custId"));
	}

	@Test
	public void convertsPlainJsonForSimpleBeanListAndMapParameters() throws Exception {
		// With isconvert=true, one plain object keyed by parameter name replaces the list of
		// values.
		JSONObject d = (JSONObject) data("action=queryCustInfo&isconvert=true", "[{\"condVal\":\"x\",\"page\":2,\"rows\":2}]");
		assertEquals("3", d.getJSONArray("rows").getJSONObject(0).get("custId"));
		d = (JSONObject) data("action=getResourceByResKey&isconvert=true", "[{\"RES_KEY\":\"PAGE_NOT_FOUND\",\"ARGS_LIST\":[{\"ARGS\":\"p1\"}]}]");
		assertEquals("未找到页面编码:p1<br/>请联系管理员", d.get("ZH_CN"));
		// tCount was inserted with no parameter rows; this AutoUpdate runs before its converted
		// call.
		data("action=@S_B_F_AutoUpdate", "[{\"code\":\"tCount\"}]");
		// The first object fills the String argument and the second the HashMap; the count is 1.
		assertEquals(1, data("action=tCount&isconvert=true", "[{\"id\":\"query_i18n_resource\"},{\"RES_KEY\":\"COMMON_SUCCESS\"}]"));
		// a JSONArray-typed service gets its input unconverted
		JSONArray a = (JSONArray) data("action=tExist&isconvert=true", "[{\"code\":\"tCount\"},{\"code\":\"nope\"}]");
		// isExist is 1 for the known code tCount and 0 for nope.
		assertEquals(1, a.getJSONObject(0).get("isExist"));
		assertEquals(0, a.getJSONObject(1).get("isExist"));
	}

	@Test
	public void ruleCheckRunsTheRulesInsteadOfTheService() throws Exception {
		// the default rule check: queryCustInfo's condVal must be a page offering queryOrderList
		data("action=saveServiceRule", "[\"queryCustInfo\",{\"code\":\"R_PAGE\",\"desc\":\"no such page service\",\"sort\":1,\"props\":"
				+ "[{\"paramRule\":\"tableName\",\"paramConfig\":\"condVal\"},{\"paramRule\":\"column\",\"paramConfig\":\"queryOrderList\"}]}]");
		// When the rule passes, only the rules run: the answer is 200 with no data.
		JSONObject o = call("action=queryCustInfo&rulecheck=Y&value=orderList", null);
		assertEquals("200", o.getString("retCode"));
		assertNull(o.opt("data"));
		o = call("action=queryCustInfo&rulecheck=Y&value=home", null);
		// When the rule fails, its code becomes retCode and its desc becomes retMessage.
		assertEquals("R_PAGE", o.getString("retCode"));
		assertEquals("no such page service", o.getString("retMessage"));
		// Saving with the service code alone leaves queryCustInfo with no rules, so the same call
		// passes.
		data("action=saveServiceRule", "[\"queryCustInfo\"]");
		assertEquals("200", call("action=queryCustInfo&rulecheck=Y&value=home", null).getString("retCode"));
		// tCity's RuleCheck event Deny throws, and its business code comes back as retCode.
		assertEquals("T-DENY", call("action=tCity&rulecheck=Y&value=China", null).getString("retCode"));
	}

	@Test
	public void beforeInvokeReturnAndReturnSchemaEventsRunInTurn() throws Exception {
		JSONObject d = (JSONObject) data("action=tCity&value=China", null);
		// Before replaces the first argument with America, Ret turns the result into an array, and
		// Wrap puts that array under "cities"; the second city answered is florida.
		assertEquals("florida", d.getJSONArray("cities").getJSONObject(1).get("value"));
	}

	@Test
	public void invokeTimeoutGivesTheEventsResultOrS001() throws Exception {
		// A sleep of 0 returns the input map as it is.
		assertEquals(0, ((JSONObject) data("action=tNap", "[{\"ms\":0}]")).get("ms"));
		// With no InvokeTimeout event, the timeout answers S001.
		assertEquals("S001", call("action=tNap", "[{\"ms\":3000}]").getString("retCode"));
		// The InvokeTimeout event's object replaces the missing result.
		assertEquals(true, ((JSONObject) data("action=tNapLate", "[{\"ms\":3000}]")).get("late"));
	}

	@Test
	public void contextValuesFillParametersAndTheBusiSeqGoesAfterTheCall() throws Exception {
		// Signs in admin, the operator whose code appears in the key below and that userinfo.Code
		// reads.
		LoginSessionTest.login("admin", "admin123");
		// arguments are made only when input is given, even an empty one
		String sid = (String) data("action=tSignIn", "[]");
		String key = sid + ".admin.tFirst";
		FMC.addCacheData("RULE_CHECK_SEQ", key, "checked");
		// A rule-check run answers null and leaves the sequence entry in place.
		assertNull(data("action=tFirst&rulecheck=Y", "[]"));
		assertEquals("checked", FMC.getCacheData("RULE_CHECK_SEQ", key));
		assertEquals(true, data("action=tFirst", "[]"));
		// The real call answers true, and the entry is gone after it.
		assertNull(FMC.getCacheData("RULE_CHECK_SEQ", key));
		// A second call answers false.
		assertEquals(false, data("action=tFirst", "[]"));
	}

	@Test
	public void errorsComeBackAsErrorJson() throws Exception {
		// The message names the unknown code.
		assertEquals("没有此服务:nope", call("action=nope", null).getString("retMessage"));
		// A body cut off mid-JSON answers -9999.
		assertEquals("-9999", call("action=queryCustInfo", "[{\"value\":\"x\"").getString("retCode"));
		// The message quotes the value that could not be bound.
		assertTrue(call("action=queryCustInfo", "[{\"value\":\"x\"},{\"value\":\"abc\"}]").getString("retMessage").contains("abc"));
	}

	@Test
	public void theOtherDataConvertKeepsPlainValuesAndRevertsArrayResults() throws Exception {
		MyDataConvert c = new MyDataConvert();
		// The converted body works as tCount's input and gives 2, the same count as the direct
		// call.
		assertEquals(2, data("action=tCount", c.convert("tCount", JSONArray.fromObject("[\"query_i18n_resource\",{}]")).toString()));
		// getAllFuncComponents answers an array of BOCfgFuncComponentBean
		Object r = c.revert("getAllFuncComponents", JSONObject.fromObject("{\"name\":\"return\",\"@content\":[[{\"name\":\"funcCode\",\"value\":\"home\"}],[{\"name\":\"funcCode\",\"value\":\"orderList\"}]]}"));
		// revert turns each inner name/value list into an object keyed by the names.
		assertEquals("[{\"funcCode\":\"home\"},{\"funcCode\":\"orderList\"}]", r.toString());
	}

	public static class Nap {
		public Object nap(Map m) throws Exception {
			// ms must be present and numeric; casting to Number accepts both int and long from the
			// JSON.
			Thread.sleep(((Number) m.get("ms")).longValue());
			return m;
		}
	}

	public static class Sign {
		public String in(HttpServletRequest req, String sid) {
			// Answers sid only when it matches the request's own session id, otherwise null.
			return req.getSession().getId().equals(sid) ? sid : null;
		}
	}

	/**
	 * Shared base class whose init does nothing.
	 */
	public abstract static class Ev implements IEvent {
		public void init(Element cfg) {
		}
	}

	public static class Before extends Ev {
		/**
		 * Changes the first element of the argument array in place and passes the array on.
		 */
		public Object doEvent(String code, ExtMethodParameterProperty p, Object d) {
			((Object[]) d)[0] = "America";
			return d;
		}
	}

	public static class Ret extends Ev {
		public Object doEvent(String code, ExtMethodParameterProperty p, Object d) {
			// Turns the service result into a JSONArray.
			return JSONArray.fromObject(d);
		}
	}

	public static class Wrap extends Ev {
		public Object doEvent(String code, ExtMethodParameterProperty p, Object d) {
			JSONObject o = new JSONObject();
			o.put("cities", d);
			return o;
		}
	}

	public static class Late extends Ev {
		public Object doEvent(String code, ExtMethodParameterProperty p, Object d) {
			// Ignores its input and always answers {"late":true}.
			return JSONObject.fromObject("{\"late\":true}");
		}
	}

	public static class Deny extends Ev {
		public Object doEvent(String code, ExtMethodParameterProperty p, Object d) throws Exception {
			// The business exception thrown here carries T-DENY as its code, so the return after
			// it is never reached.
			ExceptionUtil.throwBusinessException("T-DENY", "denied");
			return d;
		}
	}
}
