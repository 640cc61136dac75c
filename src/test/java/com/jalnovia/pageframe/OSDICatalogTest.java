/*
 * Tests the service catalogue and administration actions over HTTP, against a webapp started with
 * extra rows in CFG_OSDI_SRV_BASE and CFG_OSDI_SRV_PARAMETERS. Before the start, setup installs a
 * context class loader that can hand out a different basedatamem.properties: one with the
 * parameter table off, or one that does not use the database. Two volatile flags choose between
 * them. Tests that change a flag set it inside try, restore it in finally, and send @S_B_F_Delete
 * for a code that does not exist after each change, so that later calls see the settings the flags
 * now pick. Nested Wrap is the return-schema event that a service saved in one test names.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnovia.pageframe.data.JSONDataConvert;
import com.jalnovia.pageframe.data.CfgOSDISrvEventCache;
import com.jalnovia.tools.osdi.IEvent;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.srvcfg.OSDIConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service catalogue over HTTP: the OSDI built-in codes, the JSON samples, and the administration
 * services of the shipped configuration (IOSDISV, IPageSV) with the cache refresh after them.
 */
public class OSDICatalogTest extends WebTestSupport {
	/**
	 * The demo interface every service declared in this class points at.
	 */
	static final String CITY = "com.jalnovia.ui.interfaces.IDemoGridSV";
	/**
	 * A one-method descriptor array in the form the built-in parameter codes take; the keys,
	 * including decliare, are spelled as the server reads them.
	 */
	static final String METHOD = "[{\"clazz\":\"" + CITY + "\",\"method\":\"queryCityInfo\",\"decliare\":\"" + CITY
			+ "#queryCityInfo java.lang.String\",\"parameterClazzes\":\"java.lang.String\",\"modify\":false}]";
	/** basedatamem.properties as the webapp reads it: the shipped one, one with the parameter table off, or one reading the cache. */
	static volatile boolean paramTableOff, fromCache;

	/**
	 * Inserts tOff and tDis, writes the two alternative properties files and installs the class
	 * loader; all of this must happen before start.
	 */
	@BeforeClass
	public static void up() throws Exception {
		// tOff has no parameter rows; tDis has an input that no longer matches its method, and a
		// return tree whose rows come from the database child (area) before parent (city)
		for (String c : new String[] { "tOff", "tDis" })
			sql("insert into CFG_OSDI_SRV_BASE (SRV_ID, SRV_NAME, SRV_PACKAGE, SRV_METHOD, SRV_METHOD_PARAM_TYPE, STATE) values (?, ?, ?, 'queryCityInfo', 'java.lang.String', '1')", c, c, CITY);
		// The input countryId is declared int while queryCityInfo takes java.lang.String, which is
		// what lists tDis as changed; the output rows nest code 11 under area 10 under city 30.
		String par = "insert into CFG_OSDI_SRV_PARAMETERS (PAR_ID, PARENT_ID, SRV_ID, PAR_TYPE, PAR_NAME, PAR_CLAZZ, STATE) values (?, ?, 'tDis', ?, ?, ?, 1)";
		sql(par, 1, 0, "I", "countryId", "int");
		sql(par, 30, 0, "O", "city", "com.x.City");
		sql(par, 10, 30, "O", "area", "com.x.Area");
		sql(par, 11, 10, "O", "code", "java.lang.String");
		// Each file gets its own temp directory so both can carry the exact name
		// basedatamem.properties, the only name the loader swaps.
		Path off = Files.createTempDirectory("osdi").resolve("basedatamem.properties");
		Files.write(off, "is_use_db=true\nis_use_param_table=false\n".getBytes());
		URL offUrl = off.toUri().toURL();
		Path cache = Files.createTempDirectory("osdi").resolve("basedatamem.properties");
		// Turns the database off as the source of the configuration.
		Files.write(cache, "is_use_db=false\n".getBytes());
		URL cacheUrl = cache.toUri().toURL();
		// the webapp's class loader asks this one first (parent priority)
		Thread.currentThread().setContextClassLoader(new ClassLoader(Thread.currentThread().getContextClassLoader()) {
			// Any other resource goes to the parent loader unchanged.
			public URL getResource(String name) {
				if (!"basedatamem.properties".equals(name))
					return super.getResource(name);
				// When both flags are set the parameter-table-off file wins; with neither set, the
				// shipped file is used.
				return paramTableOff ? offUrl : fromCache ? cacheUrl : super.getResource(name);
			}
		});
		// Started only after the loader is installed, so the webapp sees it as its parent.
		start();
	}

	static JSONObject first(Object a) {
		// Casts the answer to JSONArray and takes its first object; anything that is not an array
		// fails with ClassCastException.
		return ((JSONArray) a).getJSONObject(0);
	}

	@Test
	public void builtInCodesDescribeTheServices() throws Exception {
		// A package fragment search lists the service interfaces found, and the next check shows
		// that no implementation class is among them.
		JSONArray a = (JSONArray) data("action=@srvsearch", "[{\"value\":\"pageframe.srv\"}]");
		assertTrue(a.contains("com.jalnovia.pageframe.srv.interfaces.IOSDISV"));
		assertFalse(a.toString().contains(".impl."));
		assertTrue(data("action=@srvmethodlist", "[{\"value\":\"" + CITY + "\"}]").toString().contains(CITY + "#queryCityInfo java.lang.String"));
		assertEquals("java.lang.String", ((JSONObject) data("action=@srvparameters", METHOD)).getJSONArray("inputparameters").getJSONObject(0).get("type"));
		// The argument form for the built-ins that take a service code.
		String g = "[{\"code\":\"getResourceByResKey\"}]";
		assertEquals("RES_KEY", first(((JSONObject) data("action=@srvcfgparameter", g)).getJSONArray("inputparameters")).getJSONArray("@content").getJSONObject(0).get("name"));
		// The name tree nests a list parameter's field names under the list's own name.
		assertEquals("{\"inputparameters\":[{\"inputParam\":[\"RES_KEY\",{\"ARGS_LIST\":[{\"ARGS_LIST\":[\"ARGS\"]}]}]}]}", data("action=@srvcfgnametree", g).toString());
		assertEquals("com.jalnovia.tools.exception.pojo.InputI18nResourceDO", first(((JSONObject) data("action=@newsrvparameters", g)).getJSONArray("inputparameters")).get("type"));
		assertEquals("condVal", first(((JSONObject) data("action=@srvinfo", "[{\"value\":\"queryCustInfo\"}]")).getJSONArray("inputparameters")).get("name"));
		assertTrue(data("action=@srvlist", null).toString().contains("\"code\":\"queryCustInfo\""));
		// of the services, only the one this test declares against its method is changed
		JSONArray dis = (JSONArray) data("action=@dissrvlist", null);
		assertEquals("1 tDis", dis.size() + " " + first(dis).get("code"));
		// Even though the rows come from the database child before parent, the return tree puts
		// area under city and code under area.
		JSONObject area = first(((JSONObject) data("action=@srvcfgparameter", "[{\"code\":\"tDis\"}]")).getJSONObject("returnparameter").getJSONArray("@content"));
		assertEquals("area code", area.get("name") + " " + first(area.getJSONArray("@content")).get("name"));
		// Two codes in one action take one array each, here both empty, and the answer holds one
		// result per code.
		assertEquals(2, ((JSONArray) data("action=queryServicePackage,getPageCfgs", "[[],[]]")).size());
		assertTrue(((JSONArray) data("action=@eventlist", null)).contains("com.jalnovia.pageframe.srv.event.OSDISecMenuEvent"));
		// The property check list maps a check label such as "bill id" to its class.
		assertEquals("com.jalnovia.tools.osdi.check.property.BillIdCheck", first(data("action=@propertychecklist", null)).get("bill id"));
		assertTrue(data("action=@contextdata", null).toString().contains("\"userinfo\""));
		assertEquals("checkExist", ((JSONObject) data("action=@rulesrvcode", null)).get("value"));
	}

	@Test
	public void jsonSamplesAreSavedQueriedUpdatedAndDeleted() throws Exception {
		// inputJson and outputJson are JSON texts inside strings, so their quotes are escaped
		// twice.
		data("action=@Json_Save", "[{\"code\":\"tJs\",\"name\":\"n\",\"path\":\"t\",\"inputJson\":\"[{\\\"value\\\":1}]\",\"outputJson\":\"{\\\"rows\\\":[1]}\"}]");
		// The output file path is the path followed by the code plus .json.
		assertEquals("t/tJs.json", first(data("action=@Json_List", null)).get("outputJsonPath"));
		assertEquals(1, first(((JSONObject) data("action=@Json_Query", "[{\"code\":\"tJs\"}]")).get("inputJson")).get("value"));
		assertEquals("{\"rows\":[1]}", data("action=@srvjson", "[{\"code\":\"tJs\"}]").toString());
		data("action=@Json_Update", "[{\"code\":\"tJs\",\"name\":\"n2\",\"path\":\"t2\",\"outputJson\":\"plain\"}]");
		// An output that is not JSON comes back as a plain string.
		assertEquals("plain", data("action=@srvjson", "[{\"code\":\"tJs\"}]"));
		// The update moved the sample to path t2, and no file remains under the old path t.
		assertFalse(new File("target/osdijson/t/tJs.json").exists());
		// the input left out of the update keeps its content
		assertEquals(1, first(((JSONObject) data("action=@Json_Query", "[{\"code\":\"tJs\"}]")).get("inputJson")).get("value"));
		data("action=@Json_Delete", "[{\"code\":\"tJs\"}]");
		// Deleting also removes the file under the new path.
		assertFalse(new File("target/osdijson/t2/tJs.json").exists());
		assertEquals("没查询到该服务", call("action=@Json_Query", "[{\"code\":\"tJs\"}]").get("retMessage"));
		// A path that climbs above the root is refused; the list check next shows that nothing was
		// saved.
		assertTrue(call("action=@Json_Save", "[{\"code\":\"tOut\",\"path\":\"../..\",\"outputJson\":\"x\"}]").getString("retMessage").startsWith("文件路径超出根目录"));
		assertEquals(0, ((JSONArray) data("action=@Json_List", null)).size());
	}

	@Test
	public void aServiceSavedThroughTheApiIsCallableAtOnce() throws Exception {
		// Starts from the method's parameter description and adds code, name, group and desc, so
		// the save carries the shape that @srvparameters answers.
		JSONObject s = (JSONObject) data("action=@srvparameters", METHOD);
		// The quote in desc must be doubled in the SQL export, which is checked further down.
		s.putAll(JSONObject.fromObject("{\"code\":\"tSaved\",\"name\":\"saved\",\"group\":\"local\",\"desc\":\"it's\"}"));
		s.getJSONArray("inputparameters").getJSONObject(0).put("must", true);
		// With Wrap as return-schema event, the result comes back under "cities".
		s.put("returnSchemaEvent", JSONArray.fromObject(new String[] { Wrap.class.getName() }));
		data("action=@S_B_F_Save", "[" + s + "]");
		// The saved service can be called at once, without a restart.
		assertEquals("gd", first(((JSONObject) data("action=tSaved", "[{\"value\":\"China\"}]")).get("cities")).get("value"));
		// group, optional and cached come back as saved
		JSONObject saved = (JSONObject) data("action=@srvcfgparameter", "[{\"code\":\"tSaved\"}]");
		assertEquals("local", saved.get("group"));
		JSONObject p = first(saved.getJSONArray("inputparameters"));
		assertEquals(true, p.get("must"));
		assertEquals(false, p.get("iscache"));
		// Gives the row a start timestamp, so the exported insert has to carry a timestamp
		// literal.
		sql("UPDATE CFG_OSDI_SRV_BASE SET STARTDATE = TIMESTAMP '2026-01-02 03:04:05' WHERE SRV_ID = ?", "tSaved");
		// The export answers an array whose first entry is the SQL text.
		String sql = ((JSONArray) data("action=exportSQL2File", "[{\"SRV_CODE\":\"tSaved\"}]")).getString(0);
		assertTrue(sql, sql.contains("VALUES ('tSaved','saved',") && sql.contains("'it''s'") && sql.contains("'ReturnSchemaEvent','" + Wrap.class.getName() + "'"));
		// the exported insert of the row, its date with it, runs as it is
		assertEquals(1, sql("DELETE FROM CFG_OSDI_SRV_BASE WHERE SRV_ID = ?", "tSaved"));
		// substringBetween cuts from this table's insert up to the first ";\n" after it, so
		// exactly that one statement runs and inserts one row.
		assertEquals(1, sql("INSERT INTO cfg_osdi_srv_base" + StringUtils.substringBetween(sql, "INSERT INTO cfg_osdi_srv_base", ";\n")));
		// Matching the same timestamp shows it survived the export; the update then clears it
		// again.
		assertEquals(1, sql("UPDATE CFG_OSDI_SRV_BASE SET STARTDATE = NULL WHERE SRV_ID = ? AND STARTDATE = TIMESTAMP '2026-01-02 03:04:05'", "tSaved"));
		s.put("name", "saved 2");
		// An empty return-schema event drops the wrapper, so the next call answers the bare array.
		s.put("returnSchemaEvent", "");
		data("action=@S_B_F_Update", "[" + s + "]");
		assertEquals("gd", first(data("action=tSaved", "[{\"value\":\"China\"}]")).get("value"));
		// AutoUpdate rebuilds the parameters from the method: the name stays "saved 2", but must
		// falls back to false.
		data("action=@S_B_F_AutoUpdate", "[{\"code\":\"tSaved\"}]");
		JSONObject cfg = (JSONObject) data("action=@srvcfgparameter", "[{\"code\":\"tSaved\"}]");
		assertEquals("saved 2", cfg.get("name"));
		assertEquals(false, first(cfg.getJSONArray("inputparameters")).get("must"));
		data("action=@S_B_F_Delete", "[{\"code\":\"tSaved\"}]");
		// After the delete, the code is unknown to invoke.
		assertEquals("没有此服务:tSaved", call("action=tSaved", "[{\"value\":\"China\"}]").get("retMessage"));
	}

	@Test
	public void packagesAndRulesAreSavedQueriedAndDeleted() throws Exception {
		// Without a packageId the package is created; with one, as further down, the same action
		// updates it.
		data("action=saveServicePackage", "[{\"name\":\"pk\",\"remarks\":\"r\",\"catalog\":\"cat\",\"services\":[\"tOff\"]}]");
		// The new id is read from the package list.
		Object id = first(data("action=queryServicePackage", null)).get("id");
		String byId = "[{\"packageId\":" + id + "}]";
		// The arguments are the service code followed by one rule object with its props.
		data("action=saveServiceRule", "[\"tOff\",{\"code\":\"R1\",\"desc\":\"d\",\"sort\":1,\"props\":[{\"paramRule\":\"a\",\"paramConfig\":\"b\"},{\"paramRule\":\"c\",\"paramConfig\":\"d\"}]}]");
		JSONObject rule = first(data("action=queryServiceRuleByServiceCode", "[{\"serviceCode\":\"tOff\"}]"));
		assertEquals("R1", rule.get("code"));
		assertEquals("d", rule.getJSONArray("props").getJSONObject(1).get("paramConfig"));
		JSONObject srv = first(data("action=queryServiceByPackageId", byId));
		assertEquals("tOff", srv.get("code"));
		// rulecount is the number of rules on the service, here the one just saved.
		assertEquals(1, srv.get("rulecount"));
		data("action=saveServicePackage", "[{\"packageId\":" + id + ",\"name\":\"pk2\",\"remarks\":\"r\",\"catalog\":\"cat\",\"services\":[]}]");
		assertEquals("pk2", ((JSONObject) data("action=queryServicePackageById", byId)).get("name"));
		// Saving the package with an empty services list takes tOff out of it.
		assertEquals(0, ((JSONArray) data("action=queryServiceByPackageId", byId)).size());
		data("action=deleteServicePackage", byId);
		assertEquals(0, ((JSONArray) data("action=queryServicePackage", null)).size());
	}

	@Test
	public void pageSaveAndDeleteRefreshThePages() throws Exception {
		data("action=@Page_Save", "[{\"PAGE_CODE\":\"tPage\",\"PAGE_PATH\":\"demo/t.html\",\"PAGE_TYPE\":\"html\",\"IS_AUTH\":\"N\"}]");
		// The page code redirects to its PAGE_PATH.
		assertTrue(get("/page/tPage").headers().firstValue("Location").get().endsWith("/demo/t.html"));
		data("action=@Page_Delete", "[{\"PAGE_CODE\":\"tPage\"}]");
		// Once the page is deleted, its code answers PAGEFRAME-9007.
		assertEquals("PAGEFRAME-9007", json(get("/page/tPage")).get("retCode"));
	}

	@Test
	public void anEventCacheReloadedBeforeItsFirstGetHasNothingToRefill() {
		// Passes only if reload on a cache that was never read throws nothing.
		new CfgOSDISrvEventCache().reload();
	}

	@Test
	public void withTheParameterTableOffParametersComeFromTheMethod() throws Exception {
		// With the parameter table in use, tOff has no parameter rows and the call fails with
		// -9999.
		assertEquals("-9999", call("action=tOff", "[{\"value\":\"China\"}]").get("retCode"));
		paramTableOff = true;
		try {
			// Sent after the flag changes, so the next calls run under the file with the parameter
			// table off.
			data("action=@S_B_F_Delete", "[{\"code\":\"none\"}]");
			// Now the input comes from the method signature; the second city answered is gx.
			assertEquals("gx", ((JSONArray) data("action=tOff", "[{\"value\":\"China\"}]")).getJSONObject(1).get("value"));
			// A parameter taken from the method is not required.
			assertEquals(false, first(((JSONObject) data("action=@srvcfgparameter", "[{\"code\":\"tOff\"}]")).getJSONArray("inputparameters")).get("must"));
		} finally {
			paramTableOff = false;
			// Restores the shipped settings for later tests in the same JVM.
			data("action=@S_B_F_Delete", "[{\"code\":\"none\"}]");
		}
	}

	@Test
	public void withoutAnExclusionConfigServicesAreListedAndFound() throws Exception {
		// Reads the static excludeClass by reflection so it can be nulled for this test and put
		// back in finally even when an assert fails.
		Field f = OSDIConfigManager.class.getDeclaredField("excludeClass");
		f.setAccessible(true);
		Object excluder = f.get(null);
		f.set(null, null);
		try {
			assertTrue(data("action=@srvcfglist", null).toString().contains("\"code\":\"queryCustInfo\""));
			assertTrue(((JSONArray) data("action=@srvsearch", "[{\"value\":\"pageframe.srv\"}]")).contains("com.jalnovia.pageframe.srv.interfaces.IOSDISV"));
		} finally {
			f.set(null, excluder);
		}
	}

	@Test
	public void anIndentedDataFormateClassIsLoaded() throws Exception {
		OSDIConfig c = new OSDIConfig();
		// The class name has a line break and tabs around it, and the next assert shows it still
		// loads as JSONDataConvert.
		c.setDataFromFile(DocumentHelper.parseText("<root>\n\t<dataformate>\n\t\tcom.jalnovia.pageframe.data.JSONDataConvert\n\t</dataformate>\n\t<datepattern>yyyy-MM-dd</datepattern>\n</root>").getRootElement());
		assertTrue(c.getDataConvert() instanceof JSONDataConvert);
		assertEquals("yyyy-MM-dd", c.getDatePattern());
	}

	@Test
	public void fromAnEmptyCacheThereAreNoPagesAndNoStoredServices() throws Exception {
		String[] tables = { "CFG_PAGE", "CFG_OSDI_SRV_BASE", "CFG_OSDI_SRV_PARAMETERS" };
		for (String t : tables) {
			// Keeps each table's rows in a KEPT_ copy, then empties it, so the cache-only file has
			// nothing to show.
			sql("create table KEPT_" + t + " as select * from " + t);
			sql("delete from " + t);
		}
		fromCache = true;
		try {
			// Reading from the empty cache gives no pages at all.
			assertEquals(0, ((JSONArray) data("action=getPageCfgs", null)).size());
			data("action=@S_B_F_Delete", "[{\"code\":\"none\"}]");
			// tOff exists only as a table row, so it is not listed.
			assertFalse(data("action=@srvlist", null).toString().contains("\"code\":\"tOff\""));
		} finally {
			fromCache = false;
			for (String t : tables) {
				// Copies the rows back before dropping the copies, and the following delete call
				// makes the webapp read the tables again.
				sql("insert into " + t + " select * from KEPT_" + t);
				sql("drop table KEPT_" + t);
			}
			data("action=@S_B_F_Delete", "[{\"code\":\"none\"}]");
		}
	}

	/**
	 * The return-schema event of the saved service: init does nothing, and doEvent wraps the
	 * result under "cities".
	 */
	public static class Wrap implements IEvent {
		public void init(Element cfg) {
		}

		public Object doEvent(String code, ExtMethodParameterProperty p, Object d) {
			JSONObject o = new JSONObject();
			o.put("cities", d);
			return o;
		}
	}
}
