/*
 * Drives the data-access layer against the application's database. It covers named and ad hoc SQL
 * through IDAOSV and IDBSV, and the bean engines and DAOs that ServiceFactory returns. It also
 * covers PO-to-bean copying, SQL property and data-source parsing, message texts and the fixed
 * memory cache history. up starts the web application first and then fetches the two shared
 * services. Most checks compare one column of the result rows, joined by commas through col or
 * taken from the first position through first. The tests depend on shipped rows such as the three
 * CFG_PAGE pages, and they write rows under their own keys (T_RULES, T_SRV, J_ORDER and others).
 */
package com.jalnovia.tools.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.WebTestSupport;
import com.jalnovia.pageframe.bo.*;
import com.jalnovia.pageframe.dao.interfaces.*;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageValue;
import com.jalnovia.tools.dao.impl.DBSourceParse;
import com.jalnovia.tools.dao.impl.SqlFileParse;
import com.jalnovia.tools.dao.interfaces.IDAOSV;
import com.jalnovia.tools.dao.interfaces.IDBSV;
import com.jalnovia.tools.exception.interfaces.IResI18nSV;
import com.jalnovia.tools.exception.pojo.InputI18nResArgsDO;
import com.jalnovia.tools.exception.pojo.InputI18nResourceDO;
import com.jalnovia.tools.exception.util.CfgI18nUtil;
import com.jalnovia.tools.fixmemcache.FMC;
import com.jalnovia.tools.fixmemcache.IFMCHis;
import com.jalnovia.utils.BOTransUtil;
import com.jalnovia.utils.SQLUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

/** The data-access jobs on the shipped H2 database, through the services as ServiceFactory hands them out; the LIKE parameter and the PO copies. */
public class DataAccessTest extends WebTestSupport {
	/**
	 * Set once in up and shared by all tests of the class.
	 */
	static IDAOSV dao;
	static IDBSV db;

	@BeforeClass
	public static void up() throws Exception {
		start();
		dao = (IDAOSV) ServiceFactory.getService(IDAOSV.class);
		db = (IDBSV) ServiceFactory.getService(IDBSV.class);
	}

	/**
	 * Pairs alternating arguments into keys and values; an odd count throws
	 * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	static HashMap map(Object... kv) {
		HashMap m = new HashMap();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** The named column of the rows, comma-separated. */
	static String col(Object[] rows, String name) {
		StringBuilder sb = new StringBuilder();
		// The separator depends on the buffer being non-empty, so a first value that is an empty
		// string makes the next value start without a comma.
		for (Object r : rows) sb.append(sb.length() == 0 ? "" : ",").append(((DataContainer) r).getAsString(name));
		return sb.toString();
	}

	static String[] first(String[][] rows) {
		// Takes element 0 of each row; an empty row throws ArrayIndexOutOfBoundsException.
		String[] r = new String[rows.length];
		for (int i = 0; i < rows.length; i++) r[i] = rows[i][0];
		return r;
	}

	@Test
	public void querySqlFiltersByMapKeysPagesAndCounts() throws Exception {
		// A null filter and -1 for both paging bounds return all three pages.
		assertEquals("home,orderList,osdiIndex", col(dao.querySql("query_cfg_page", null, -1, -1), "PAGE_CODE"));
		// A key that matches nothing in the statement (NO_COLUMN) is ignored instead of failing
		// the query; PAGE_TYPE html leaves two pages.
		assertEquals("orderList,osdiIndex", col(dao.querySql("query_cfg_page", map("PAGE_TYPE", "html", "NO_COLUMN", "x"), -1, -1), "PAGE_CODE"));
		assertEquals("orderList,osdiIndex", col(db.querySql("query_cfg_page", map("PAGE_CODE", "o%"), -1, -1), "PAGE_CODE"));
		// With 2 and 2 as the paging bounds, only the second of the two o-codes is returned.
		assertEquals("osdiIndex", col(dao.querySql("query_cfg_page", map("PAGE_CODE", "o%"), 2, 2), "PAGE_CODE"));
		// An empty PAGE_DESC does not narrow the count, which stays 2.
		assertEquals(2, dao.queryCountSql("query_cfg_page", map("PAGE_CODE", "o%", "PAGE_DESC", "")));
		// WHERE_COND passes raw condition text into the statement.
		assertEquals(1, db.queryCountSql("query_cfg_page", map("WHERE_COND", "PARENT_CODE = 'home'")));
	}

	/**
	 * The Java literal "\\o" is backslash then o, and each code is prefixed with a backslash, so
	 * the two codes beginning with o match only if the generated pattern takes the backslash as a
	 * plain character.
	 */
	@Test
	public void aFuzzyParamMatchesTheTextAsWritten() throws Exception {
		// the page codes preceded by a backslash, searched for a backslash then "o"
		assertEquals(2, db.getCount("pageframe", "select PAGE_CODE from CFG_PAGE where '\\' || PAGE_CODE like " + SQLUtils.genFuzzyParam("\\o"), null));
	}

	public static class PageRow {
		/**
		 * Fixed values, so the copies below can be compared with literals.
		 */
		public String getPageCode() { return "home"; }
		public String getPagePath() { return "/demo/home.html"; }
	}

	/** A page row with a getter the page bean has no setter for, a get-named method with a parameter and one with get inside its name. */
	public static class PagePO extends PageRow {
		/**
		 * getNote has no bean setter but still reaches the data container, while getTitle takes a
		 * parameter and budget only contains "get", so neither of those is copied.
		 */
		public String getNote() { return "n"; }
		public String getTitle(String lang) { return lang; }
		public String budget() { return "b"; }
	}

	@Test
	public void aPoIsCopiedByItsGetters() throws Exception {
		BOCfgPageBean bean = (BOCfgPageBean) BOTransUtil.transPOtoBean(new BOCfgPageBean(), new PagePO());
		assertEquals("home^/demo/home.html", bean.getPageCode() + "^" + bean.getPagePath());
		// TreeMap sorts the keys so the printed order is fixed; getter names become upper snake
		// case, getPageCode giving PAGE_CODE.
		assertEquals("{NOTE=n, PAGE_CODE=home, PAGE_PATH=/demo/home.html}", new TreeMap(BOTransUtil.transPOtoDataContainer(new PagePO()).getProperties()).toString());
	}

	@Test
	public void exeSqlSingleAndBatchAndAdHocSql() throws Exception {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		// Three rows with RULE_ID 9001 to 9003 and SORT 10, 20 and 30.
		for (int i = 1; i <= 3; i++) rows.add(map("RULE_ID", 9000 + i, "SRV_ID", "T_RULES", "SORT", i * 10));
		// Each map fills the :NAME placeholders of one execution of the insert.
		dao.exeSql("pageframe", "insert into CFG_OSDI_RULE (RULE_ID, SRV_ID, SORT) values (:RULE_ID,:SRV_ID,:SORT)", rows);
		assertEquals("10,20,30", col(dao.querySql("query_service_rule_by_srvId", map("SRV_ID", "T_RULES"), -1, -1), "SORT"));
		// SORT_0START "15" as text and SORT_0END 30 as a number bound the range; the answer 20,30
		// shows that 30 is included.
		assertEquals("20,30", col(db.querySql("query_service_rule_by_srvId", map("SRV_ID", "T_RULES", "SORT_0START", "15", "SORT_0END", 30), -1, -1), "SORT"));
		// Sets R1 on the rows with SORT 20 and 30, which is why the first RULE_CODE read below is
		// null.
		db.exeSql("pageframe", "update CFG_OSDI_RULE set RULE_CODE = :CODE where SRV_ID = :SRV_ID and SORT >= :SORT", map("CODE", "R1", "SRV_ID", "T_RULES", "SORT", 20));
		// Each inner array binds the ? placeholders of one execution: p1 goes to 9001 and p3 to
		// 9003, leaving 9002 null.
		dao.exeBatchSql(null, "update CFG_OSDI_RULE set PAR_NAME = ? where RULE_ID = ?", new String[][] { { "p1", "9001" }, { "p3", "9003" } });
		String order = " from CFG_OSDI_RULE where SRV_ID = 'T_RULES' order by SORT";
		// The unknown data source name still yields the rows here.
		assertArrayEquals(new String[] { null, "R1", "R1" }, first(dao.query("no.such.ds", "select RULE_CODE" + order, new String[] { "RULE_CODE" })));
		assertArrayEquals(new String[] { "p1", null, "p3" }, first(db.queryAppFrame("pageframe", "select PAR_NAME" + order, new String[] { "PAR_NAME" })));
		db.exeSql("delete_service_rule_by_srvId", map("SRV_ID", "T_RULES"));
		assertEquals(0, db.getCount("pageframe", "select RULE_ID from CFG_OSDI_RULE where SRV_ID = :SRV_ID", map("SRV_ID", "T_RULES")));
		// STATE in the map has no placeholder in the statement; paging 2 to 5 over the two html
		// pages leaves only osdiIndex.
		assertEquals("osdiIndex", col(dao.getBeansFromSql("pageframe", "select PAGE_CODE, STATE from CFG_PAGE where PAGE_TYPE = :T", map("T", "html", "STATE", 1), 2, 5), "PAGE_CODE"));
		String[][] meta = db.getMetaData("pageframe", "CCS_SYS_LOGIN_ROUTE");
		// Element 1 of each metadata row is the column name, in table order.
		assertEquals("LOGIN_CODE,REMARKS,STATE", meta[0][1] + "," + meta[1][1] + "," + meta[2][1]);
		// Two consecutive draws from the same sequence differ by one.
		assertEquals(dao.getNewId("SEQ_CFG_OSDI_RULE") + 1, dao.getNewId("pageframe", "SEQ_CFG_OSDI_RULE"));
	}

	@Test
	public void beansReadInsertAndUpdateThroughTheDaos() throws Exception {
		IFuncComponentDAO fc = (IFuncComponentDAO) ServiceFactory.getService(IFuncComponentDAO.class);
		assertEquals(3, fc.getAllPages().length);
		// Unknown codes in the list are dropped from the answer.
		assertEquals("orderList", fc.getPageByCodes(Arrays.asList("orderList", "nope"))[0].getPageCode());
		assertEquals("home,orderList", col(BOCfgPageEngine.getBeans("PAGE_TYPE = :T or PAGE_CODE = :T1", map("T", "tpl", "T1", "orderList")), "PAGE_CODE"));
		BOCfgPageBean cond = new BOCfgPageBean();
		cond.setPageType("html");
		// The condition bean's page type combines with the extra text STATE = 1, giving two pages.
		assertEquals(2, db.query(BOCfgPageBean.class, BOCfgPageBean.S_TYPE, cond, "STATE = 1", null).length);
		BOCfgFuncComponentBean[] comps = fc.getFuncComponentByFuncCode("orderList");
		BOCfgFuncComponentBean added = new BOCfgFuncComponentBean();
		added.setFuncCode("orderList");
		added.setComponentId("exportOrders");
		comps[0].setRemark("changed");
		// One call updates the existing component and inserts the new one; the insert writes an id
		// of at least 1000 and a create date back into the bean.
		fc.saveFuncComponent(new BOCfgFuncComponentBean[] { comps[0], added });
		assertTrue(added.getFuncCompId() >= 1000 && added.getCreateDate() != null);
		try {
			// Id -1 matches no row, so the call throws with the message checked below.
			db.getBeanById(BOCfgFuncComponentBean.class, BOCfgFuncComponentBean.S_TYPE, -1);
			fail();
		} catch (Exception e) {
			assertEquals("[ERROR]no find one record data", e.getMessage());
		}
		// The REMARK values of the three components: the changed one, the shipped one and null for
		// the new one.
		assertEquals("changed,订单查询服务,null", col(fc.getFuncComponentByFuncCode("orderList"), "REMARK"));
		added.setRemark("again");
		// The bean saved above now exists, so this save updates it.
		assertTrue(db.saveBeans(new BOCfgFuncComponentBean[] { added }));
		assertTrue(fc.checkExist("orderList", "exportOrders") && !fc.checkExist("home", "exportOrders"));
		assertTrue(fc.saveCfgFuncComponent("home", "exportOrders") && fc.checkExist("home", "exportOrders"));
		assertEquals("3", ((ICcsSysLoginRouteDAO) ServiceFactory.getService(ICcsSysLoginRouteDAO.class)).queryAllSysLoginRoute()[0].getLoginCode());

		BOOsdiServiceBean srv = new BOOsdiServiceBean();
		srv.setSrvId("T_SRV");
		srv.setState("1");
		srv.setCatalogId("g");
		srv.setInvoketimeout(500);
		assertEquals("T_SRV", ((IOsdiServiceDAO) ServiceFactory.getService(IOsdiServiceDAO.class)).saveOsdiService(srv));
		IOsdiServiceEventDAO ev = (IOsdiServiceEventDAO) ServiceFactory.getService(IOsdiServiceEventDAO.class);
		BOOsdiServiceEventBean e1 = new BOOsdiServiceEventBean(), e2 = new BOOsdiServiceEventBean();
		// e1 takes its id from the service and e2 is saved in a batch without one; the count of 2
		// shows both rows stored.
		e1.setEventId(ev.getOsdiServiceEventId());
		e1.setSrvId("T_SRV");
		ev.saveOsdiServiceEvent(e1);
		e2.setSrvId("T_SRV");
		ev.saveBatchOsdiServiceEvent(new BOOsdiServiceEventBean[] { e2 });
		assertEquals(2, dao.queryCountSql("ext_cfg_osdi_srv_event", map("SRV_ID", "T_SRV")));
		IOsdiServiceParameterDAO pd = (IOsdiServiceParameterDAO) ServiceFactory.getService(IOsdiServiceParameterDAO.class);
		BOOsdiServiceParameterBean p = new BOOsdiServiceParameterBean();
		p.setParId(pd.getOsdiServiceParameterId());
		p.setSrvId("T_SRV");
		p.setParName("in");
		pd.saveOsdiServiceParameters(new BOOsdiServiceParameterBean[] { p });
		IOsdiServiceRuleDAO rd = (IOsdiServiceRuleDAO) ServiceFactory.getService(IOsdiServiceRuleDAO.class);
		BOOsdiServiceRuleBean r = new BOOsdiServiceRuleBean();
		r.setRuleId(rd.getOsdiServiceRulesId());
		r.setSrvId("T_SRV");
		r.setRuleCode("notNull");
		rd.saveOsdiServiceRules(new BOOsdiServiceRuleBean[] { r });
		assertEquals("500 in notNull", BOOsdiServiceEngine.getBeans("SRV_ID = 'T_SRV'", null)[0].getInvoketimeout() + " "
				+ col(dao.querySql("ext_cfg_osdi_srv_parameters", map("SRV_ID", "T_SRV"), -1, -1), "PAR_NAME") + " " + col(dao.querySql("ext_cfg_osdi_rule", map("SRV_ID", "T_SRV"), -1, -1), "RULE_CODE"));

		IOsdiServicePackageDAO pk = (IOsdiServicePackageDAO) ServiceFactory.getService(IOsdiServicePackageDAO.class);
		BOOsdiServicePackageBean b = new BOOsdiServicePackageBean(), a = new BOOsdiServicePackageBean();
		b.setPackageName("B");
		b.setCatalog("b");
		a.setPackageName("A");
		a.setCatalog("a");
		// B is saved first, so A's id is the larger one, while the list below is ordered by name
		// with A first.
		long idB = pk.saveOsdiServicePackage(b), idA = pk.saveOsdiServicePackage(a);
		assertTrue(idB > 0 && idA > idB);
		BOOsdiServicePackageRelBean rel = new BOOsdiServicePackageRelBean();
		rel.setPackageId(idA);
		rel.setSrvId("T_SRV");
		pk.saveOsdiServiePackageRel(new BOOsdiServicePackageRelBean[] { rel });
		IBOOsdiServicePackageValue[] all = pk.queryOsdiServicePackage();
		assertEquals("A,B", all[0].getPackageName() + "," + all[1].getPackageName());
		IBOOsdiServicePackageValue one = pk.queryOsdiServicePackageById(idA);
		one.setRemarks("first");
		// Saving the loaded value again updates its remarks, as the read below shows.
		pk.saveOsdiServicePackage(one);
		assertEquals("first", pk.queryOsdiServicePackageById(idA).getRemarks());
		// An unknown id answers null instead of throwing.
		assertNull(pk.queryOsdiServicePackageById(-5));
		assertEquals("g", col(dao.querySql("cfg_osdi_srv_base", map("SRV_ID", "T_SRV"), -1, -1), "CATALOG"));
		assertEquals("1", col(dao.querySql("query_service_by_packageId", map("PACKAGE_ID", idA), -1, -1), "RULECOUNT"));

		IOSDIJsonDAO js = (IOSDIJsonDAO) ServiceFactory.getService(IOSDIJsonDAO.class);
		// J_USER gets the name user, and J_PAY gets a description containing ORDERS.
		for (String id : new String[] { "J_ORDER", "J_USER", "J_PAY" }) {
			BOOSDIJsonBean j = new BOOSDIJsonBean();
			j.setSrvId(id);
			j.setSrvName(id.equals("J_USER") ? "user" : "x");
			j.setSrvDesc(id.equals("J_PAY") ? "pay ORDERS" : null);
			js.saveJsonCfg(j);
		}
		assertEquals(3, js.queryJsonBeans().length);
		// A blank condition matches all three configs.
		assertEquals(3, js.queryJsonBeansCondition(" ", -1, -1).length);
		// ORDER matches J_ORDER by its id and J_PAY by its description; paging 2 to 2 then gives
		// J_PAY.
		assertEquals(2, js.queryJsonBeansConditionCount("ORDER"));
		assertEquals("J_PAY", js.queryJsonBeansCondition("ORDER", 2, 2)[0].getSrvId());
		assertEquals("user", js.queryJsonBySrvId("J_USER").getSrvName());
		assertNull(js.queryJsonBySrvId("J_NONE"));
	}

	@Test
	public void sqlPropertiesKeepTheWholeStatementAndEachDataSourceParseLoads() throws Exception {
		File f = File.createTempFile("sql", ".properties");
		f.deleteOnExit();
		// The value holds two "@": the first splits off the data source, and the one inside the
		// LIKE pattern stays part of the statement.
		Files.write(f.toPath(), "q_mail=pageframe@select OP_ID from OP where EMAIL like '%@jalnovia.com'\n".getBytes("ISO-8859-1"));
		SqlFileParse sql = new SqlFileParse();
		sql.setDataFromFile(DocumentHelper.parseText("<root><sqlfile>" + f.getAbsolutePath() + "</sqlfile></root>").getRootElement());
		assertArrayEquals(new String[] { "pageframe", "select OP_ID from OP where EMAIL like '%@jalnovia.com'" }, sql.getStringById("q_mail"));

		DBSourceParse ds = new DBSourceParse();
		ds.init(null);
		assertEquals("pageframe", ds.getDB("com.jalnovia.pageframe.bo.BOCfgPage"));
		// After clear, a second init loads the same mapping again.
		ds.clear();
		ds.init(null);
		assertEquals("pageframe", ds.getDB("com.jalnovia.pageframe.bo.BOCfgPage"));
	}

	@Test
	public void messageTextByKeyAndByReturnCode() throws Exception {
		assertEquals("操作成功", CfgI18nUtil.getResourceByResKey("COMMON_SUCCESS"));
		assertEquals("未找到页面编码:p1<br/>请联系管理员", CfgI18nUtil.getResourceByResKey("PAGE_NOT_FOUND", new Object[] { "p1" }));
		assertEquals("操作成功", CfgI18nUtil.getResourceByReturnCode("0000", "CRM"));
		// A null argument is printed as <null>; return code 9007 under CRM maps to PAGE_NOT_FOUND,
		// while under ESB it yields an empty string.
		assertEquals("未找到页面编码:<null><br/>请联系管理员", CfgI18nUtil.getResourceByReturnCode("9007", "CRM", new Object[] { null }));
		assertEquals("PAGE_NOT_FOUND", CfgI18nUtil.getResKeyByReturnCode("9007", "CRM"));
		assertEquals("", CfgI18nUtil.getResourceByReturnCode("9007", "ESB"));
		InputI18nResourceDO in = new InputI18nResourceDO();
		InputI18nResArgsDO arg = new InputI18nResArgsDO();
		arg.setARGS("home");
		in.setRES_KEY("PAGE_NOT_FOUND");
		in.setARGS_LIST(Arrays.asList(arg));
		assertEquals("未找到页面编码:home<br/>请联系管理员", ((IResI18nSV) ServiceFactory.getService(IResI18nSV.class)).getResourceByResKey(in).getZH_CN());
	}

	@Test
	public void fixMemCacheHistoryKeepsTheFirstValuePerKey() throws Exception {
		IFMCHis his = FMC.getHis("RULE_CHECK_SEQ");
		his.his("k1", "v1");
		// A second value for k1 is ignored, so the history keeps v1; clear then empties every key.
		his.his("k1", "v2");
		his.his("k2", "w");
		assertEquals("v1", his.getHis("k1"));
		assertEquals("w", his.getHis("k2"));
		his.clear();
		assertNull(his.getHis("k1"));
	}
}
