/*
 * Runs the request pipeline end to end against the started web app and checks its jobs: forwarding
 * and refusal of page resources, JSON error replies, the login gate, ETag caching, session-store
 * failure, request defence, region proxying, business-log flushing, action monitoring and
 * service-chain tasks. Most tests change live configuration through cfg, which reparses an XML
 * fragment into the shared requestcfg resource, and put the default back in finally so later tests
 * see it; system properties are set and cleared the same way. session() reaches the server-side
 * Jetty session behind the client's cookie, and MonitorLog keeps ActionMonitor lines for
 * assertions. The nested Mark, Boom and Caught classes supply the task methods that service chains
 * call.
 */
package com.jalnovia.pageframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.DefendParams;
import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.util.JvmCasheFactory;
import com.jalnovia.tools.fixmemcache.FMC;
import com.jalnovia.tools.locallog.LocalLogParse;
import com.jalnovia.tools.resource.FileDecliare;
import com.jalnovia.tools.resource.Resource;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.resource.impl.GetterFile;
import com.jalnovia.tools.resource.impl.NormalFileResourceCache;
import com.jalnovia.tools.resource.impl.TyperXml;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.tools.sermgr.ServiceConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.impl.SimpleLog;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the request pipeline (ControlFilter, requestchannel, requestreturn) over HTTP. */
public class PipelineTest extends WebTestSupport {
	/**
	 * Marker of the app's index page.
	 */
	static final String HOME = "<p>pageframe</p>";

	@BeforeClass
	public static void up() throws Exception {
		// every commons-logging log goes through MonitorLog, which keeps the ActionMonitor lines
		System.setProperty("org.apache.commons.logging.Log", MonitorLog.class.getName());
		start();
		// Gives PAGEFRAME-9007 a template with one {0} slot, which the error test expects filled
		// with the lookup failure text.
		sql("INSERT INTO CFG_I18N_RESOURCE (RES_KEY, ZH_CN) VALUES ('PAGEFRAME-9007', '页面不存在（{0}）')");
	}

	/**
	 * Wraps the fragment in a root element and feeds it to the live requestcfg resource; the tests
	 * rely on the next request seeing the change.
	 */
	static void cfg(String xml) throws Exception {
		((CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null)).setDataFromFile(DocumentHelper.parseText("<r>" + xml + "</r>").getRootElement());
	}

	static HttpSession session() throws Exception {
		get("/contextpath");
		// The request makes sure a JSESSIONID cookie exists; getId strips the node suffix from the
		// cookie value to get the id the session handler looks sessions up by.
		String id = ((CookieManager) client.cookieHandler().get()).getCookieStore().getCookies().stream()
				.filter(c -> "JSESSIONID".equals(c.getName())).findFirst().get().getValue();
		SessionHandler h = ((WebAppContext) server.getHandler()).getSessionHandler();
		return h.getSession(h.getSessionIdManager().getId(id));
	}

	static String waitFor(Path dir, String s) throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds, joining the text of every file in
		// dir each round; listFiles is null while dir does not exist yet and is treated as empty.
		for (int i = 0; i < 50; i++, Thread.sleep(100)) {
			String t = "";
			for (File f : dir.toFile().listFiles() == null ? new File[0] : dir.toFile().listFiles())
				t += FileUtils.readFileToString(f, "UTF-8");
			if (t.contains(s))
				return t;
		}
		// fail throws, so the null return is never reached.
		fail(s + " not written in " + dir);
		return null;
	}

	@Test
	public void contextPathWithAndWithoutQueryString() throws Exception {
		// The query string must not leak into the context path.
		assertEquals("/pageframe", json(get("/contextpath")).getJSONObject("data").getString("contextpath"));
		assertEquals("/pageframe", json(get("/contextpath?a=b")).getJSONObject("data").getString("contextpath"));
		// The init flag reads Y once startup has completed.
		assertEquals("Y", JvmCasheFactory.getInitStatus("IS_INIT_SUCCESS"));
	}

	@Test
	public void otherUrlsAreForwardedAndPageResourcesRefusedWhenNotAllowed() throws Exception {
		// By default a path outside /page is forwarded and served.
		assertTrue(get("/index.html").body().contains(HOME));
		// With only .jsp as an auth file type, /page/x/index.html is served instead of being
		// refused.
		cfg("<page><authfile>.jsp</authfile></page>");
		try {
			assertTrue(get("/page/x/index.html").body().contains(HOME));
		} finally {
			cfg("<page><authfile>.html;.jsp</authfile></page>");
		}
		// With isallowurl false a direct URL gets -9999 and a refusal naming the path.
		cfg("<page><isallowurl>false</isallowurl></page>");
		try {
			JSONObject o = json(get("/index.html"));
			assertEquals("-9999", o.getString("retCode"));
			assertEquals("不能直接访问页面资源![/index.html]", o.getString("retMessage"));
		} finally {
			cfg("<page><isallowurl>true</isallowurl></page>");
		}
	}

	@Test
	public void errorsComeBackAsTheJsonErrorTaskBuilds() throws Exception {
		// A fresh client, so no session or cookie from earlier tests carries over.
		client = newClient();
		JSONObject o = json(get("/service?action=nosuch"));
		assertEquals("-9999", o.getString("retCode"));
		assertEquals("没有此服务:nosuch", o.getString("retMessage"));
		// While isshowtrace is true the reply carries the stack trace, which passes through
		// InvokeService.
		assertTrue(o.getString("trace").contains("InvokeService"));
		o = json(get("/service?action=getUserInfo"));
		assertEquals("PAGEFRAME-9000", o.getString("retCode"));
		assertEquals("未获取到用户信息", o.getString("retMessage"));
		// the message tables hold a text for PAGEFRAME-9007
		o = json(get("/page/nosuchcode"));
		assertEquals("PAGEFRAME-9007", o.getString("retCode"));
		assertEquals("页面不存在（未找到页面编码:nosuchcode）", o.getString("retMessage"));
		assertEquals("/index.html", o.getString("homepageUrl"));
		cfg("<error><isshowtrace>false</isshowtrace></error>");
		try {
			assertFalse(json(get("/service?action=nosuch")).containsKey("trace"));
		} finally {
			cfg("<error><isshowtrace>true</isshowtrace></error>");
		}
	}

	@Test
	public void loginGateRefusesRequestsWithoutASessionUser() throws Exception {
		client = newClient();
		// Turns the login gate on for the requests below; the finally clears it so other tests run
		// without it.
		System.setProperty("IS_LOGIN_CHECK_FLAG", "Y");
		try {
			// A service call without a session user gets PAGEFRAME-9527 and the home page URL as
			// JSON, while a page request is redirected there instead.
			JSONObject o = call("action=queryCountryInfo", "");
			assertEquals("PAGEFRAME-9527", o.getString("retCode"));
			assertEquals("/index.html", o.getString("homepageUrl"));
			HttpResponse<String> r = get("/page/somecode");
			assertEquals(302, r.statusCode());
			assertTrue(r.headers().firstValue("Location").get().endsWith("/index.html"));
		} finally {
			System.clearProperty("IS_LOGIN_CHECK_FLAG");
		}
	}

	@Test
	public void withoutAuthAndCacheFileListsNoFileIsEither() throws Exception {
		// A fresh parser, not the shared resource, so the empty page section affects nothing else;
		// with no authfile or cachefile lists no path matches either.
		CfgRequestParse c = new CfgRequestParse();
		c.setDataFromFile(DocumentHelper.parseText("<r><page/></r>").getRootElement());
		assertFalse(c.isAuth("/index.html") || c.isCacheFile("/a.js"));
	}

	@Test
	public void cacheFilesGetTheirETagAndA304WhenItMatches() throws Exception {
		// Makes .html a cache file type so index.html gets ETag handling.
		cfg("<page><cachefile>.html</cachefile></page>");
		try {
			HttpResponse<String> r = get("/index.html");
			assertEquals(200, r.statusCode());
			assertTrue(r.body().contains(HOME));
			assertEquals(String.valueOf(r.body().length()), r.headers().firstValue("Content-Length").get());
			String tag = r.headers().firstValue("ETag").get();
			// Sending the ETag back as If-None-Match gets 304 with an empty body.
			r = client.send(HttpRequest.newBuilder(URI.create(base + "/index.html")).header("If-None-Match", tag).build(), HttpResponse.BodyHandlers.ofString());
			assertEquals(304, r.statusCode());
			assertEquals("", r.body());
		} finally {
			cfg("<page><cachefile>.js;.css;.png;.jpg;.gif</cachefile></page>");
		}
	}

	@Test
	public void aRequestTheSessionStoreCannotServeIsAnsweredAsAFailure() throws Exception {
		System.setProperty("REDIS_PORT", "1"); // no Redis there, and this JVM uses none elsewhere
		// The CRM_USERINFO_ATTR cookie makes the pipeline look up a Redis session on port 1; the
		// failed lookup ends in status 500.
		cfg("<session isRedisSession=\"true\"/>");
		try {
			assertEquals(500, client.send(HttpRequest.newBuilder(URI.create(base + "/contextpath")).header("Cookie", "CRM_USERINFO_ATTR=1-x").build(),
					HttpResponse.BodyHandlers.ofString()).statusCode());
		} finally {
			cfg("<session isRedisSession=\"false\"/>");
			System.clearProperty("REDIS_PORT");
		}
	}

	@Test
	public void highRequestDefenceIsKeptInTheSession() throws Exception {
		// The defence settings are found in the session under initDefended with these configured
		// values.
		DefendParams d = (DefendParams) session().getAttribute("initDefended");
		assertEquals(60, d.getRequestTimes());
		assertEquals(1.0, d.getRequestFrenqucy(), 0);
		assertEquals(0.8, d.getRequestTimesOfWarning(), 0);
		assertTrue(d.isShowWarning());
	}

	@Test
	public void proxiedRequestsGoToTheTargetHostOfTheCustomersRegion() throws Exception {
		// Echoes method, URI, Content-Type and body with status 201, so the reply shows exactly
		// what the proxy forwarded; port 0 picks a free port.
		HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		target.createContext("/", x -> {
			byte[] b = (x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Content-Type") + " "
					+ IOUtils.toString(x.getRequestBody(), "UTF-8")).getBytes("UTF-8");
			x.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
			x.sendResponseHeaders(201, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		target.start();
		// Paths starting with prx are proxied, and region r1 maps to the echo server.
		cfg("<httpproxy><proxy code='p1'><encoding>UTF-8</encoding><proxyhosts><proxyhost code='r1'>http://127.0.0.1:"
				+ target.getAddress().getPort() + "</proxyhost></proxyhosts><startwith>prx</startwith></proxy></httpproxy>");
		// no customer in hand, so no host: handled locally, and the failed POST gets an empty body
		assertEquals("", post("/prx/service?action=nosuch", "").body());
		// A phone of region r1 in the logged-in session selects the r1 host.
		PhoneInfo phone = new PhoneInfo();
		phone.setREGION_CODE("r1");
		LoginSessionTest.login("admin", "admin123");
		((SessionData) session().getAttribute("sessionData")).setCurrentPhoneInfo(phone);
		HttpResponse<String> r = get("/prx/a.js?x=1");
		assertEquals(201, r.statusCode());
		// The forwarded GET keeps path and query and carries no Content-Type and no body.
		assertEquals("GET /prx/a.js?x=1 null ", r.body());
		// A path outside prx is proxied too when its Referer is a page under base/prx, and it
		// keeps its own path.
		assertEquals("GET /a.js null ", referred("/a.js", base + "/prx/p.html").body());
		// a referer of another host, or shorter than this root, names no proxy: handled locally
		for (String ref : new String[] { "http://a.example/pageframe/prx/p.html", "http://x/", base })
			assertEquals(ref, 404, referred("/a.js", ref).statusCode());
		// POST body and Content-Type pass through in UTF-8, and the target's Content-Type comes
		// back unchanged.
		r = post("/prx/service?action=nosuch", "{\"a\":\"中\"}");
		assertEquals("text/plain;charset=utf-8", r.headers().firstValue("Content-Type").get());
		assertEquals("POST /prx/service?action=nosuch application/json {\"a\":\"中\"}", r.body());
		target.stop(0);
		// With the target stopped, the failed proxy call again yields an empty body.
		assertEquals("", post("/prx/service?action=nosuch", "{}").body());
	}

	/**
	 * GET through the shared client with the given Referer, for the proxy's referer matching.
	 */
	static HttpResponse<String> referred(String path, String referer) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).header("Referer", referer).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void businessLogsAreFlushedByCountAndByTime() throws Exception {
		// Log entries record the operator, so logging in first gives OPCode admin.
		LoginSessionTest.login("admin", "admin123");
		Path dir = Files.createTempDirectory("locallog");
		// Attributes shared by both logs, which both write into run under dir.
		String a = " suffix='.log' runningpath='" + dir + "/run' hispath='" + dir + "/his' pattern='yyyyMMdd' remaintime='7' splittime='60'";
		((LocalLogParse) ResourceUtil.getResource("locallog", null, null)).setDataFromFile(DocumentHelper.parseText("<r><log id='chainlog' code='chainlog' filename='chain' memsecond='600' memmaxcount='3'"
				+ a + "/><log id='weblog' code='weblog' filename='web' memsecond='1' memmaxcount='1000'" + a + "/></r>").getRootElement());
		// chainlog flushes after 3 entries (memmaxcount) with a 600 second timer, weblog after 1
		// second (memsecond) with a count of 1000, so these three unknown-service calls trigger
		// one flush by count and one by time.
		for (int i = 1; i <= 3; i++)
			get("/service?action=logm" + i);
		// the third entry flushes them (a late entry of the login request may take logm3's place)
		String chain = waitFor(dir.resolve("run"), "SrvCode:logm2");
		// Each chain entry has SrvCode and OPCode lines, and a failed call its exception.
		assertTrue(chain.contains("SrvCode:logm1\n") && chain.contains("OPCode:admin\n"));
		assertTrue(chain.contains(".BusiLog\nError:java.lang.Exception: 没有此服务:logm1"));
		String web = waitFor(dir.resolve("run"), "@@logm2@@");
		// Web log entries are fields joined by @@, including the service code, the operator and
		// the error message.
		assertTrue(web.contains("@@logm2@@1@@admin@@") && web.contains("@@没有此服务:logm2@@0@@"));
	}

	@Test
	public void actionMonitorAndBusiSeq() throws Exception {
		LoginSessionTest.login("admin", "admin123");
		// The key joins session id, operator and service code; a successful call removes the
		// seeded entry.
		String key = session().getId() + ".admin.queryCountryInfo";
		FMC.addCacheData("RULE_CHECK_SEQ", key, "1");
		assertEquals("200", json(get("/service?action=queryCountryInfo")).getString("retCode"));
		assertNull(FMC.getCacheData("RULE_CHECK_SEQ", key));
		// Monitor lines take the form kind, code, time and outcome for data services and pages
		// alike; the missing page is logged as ok too.
		assertTrue(MonitorLog.seen.stream().anyMatch(s -> s.matches("Data queryCountryInfo \\d+ms ok")));
		get("/page/nosuchcode");
		assertTrue(MonitorLog.seen.stream().anyMatch(s -> s.matches("Page nosuchcode \\d+ms ok")));
	}

	static void chains() throws Exception {
		// Adds the test chains once per JVM; a known gtA means they are already loaded.
		if (null == ServiceConfig.getServiceInfo("gtA"))
			ServiceConfig.addServiceConfig("pipeline/resourcelist.xml");
	}

	@Test
	public void groupLevelTasksRunForEachServiceOfTheirGroup() throws Exception {
		chains();
		// The number of m shows how many Mark tasks ran, group-level ones included; for gtB,
		// Caught's two-argument doTask set the return and a Mark then appended m.
		assertEquals("mmm", json(get("/service?action=gtA")).getString("data"));
		assertEquals("caughtm", json(get("/service?action=gtB")).getString("data"));
		assertEquals("mm", json(get("/service?action=gtC")).getString("data"));
	}

	@Test
	public void errorStepNamingItsMethodGetsTheThrowable() throws Exception {
		chains();
		// Caught.handle reads the cause's message, so Boom's exception arrives wrapped; a Mark
		// then appends m.
		assertEquals("handled boomm", json(get("/service?action=gtD")).getString("data"));
	}

	@Test
	public void undeclaredFilesAreReadByTheirExtension() throws Exception {
		// A file with no resource declaration is typed by its .xml extension, giving one Element
		// whose first child is c.
		List<?> all = ResourceUtil.getAllResource("pageframe/fmc.xml", null, null);
		assertEquals(1, all.size());
		assertEquals("c", ((Element) ((Element) all.get(0)).elements().get(0)).getName());
		// Read through GetterFile alone, the data is the raw stream, which the try-with-resources
		// closes.
		Resource raw = new Resource(DocumentHelper.parseText("<resource id='raw' store='file' type='xml'><getter clazz='"
				+ GetterFile.class.getName() + "'/></resource>").getRootElement());
		try (InputStream in = (InputStream) raw.getData("pageframe/fmc.xml", null, null)) {
			assertTrue(IOUtils.toString(in, "UTF-8").contains("RULE_CHECK_SEQ"));
		}
	}

	@Test
	public void aReloadThatFailsKeepsTheLastGoodFile() throws Exception {
		Path f = Files.createTempFile("cfg", ".xml");
		Files.write(f, "<root><a/></root>".getBytes("UTF-8"));
		FileDecliare fd = new FileDecliare(DocumentHelper.parseText("<file path='" + f + "'/>").getRootElement());
		NormalFileResourceCache c = new NormalFileResourceCache();
		// The cache is wired by hand with a file getter and an XML typer.
		c.setGetter(new GetterFile());
		c.setTyper(new TyperXml());
		Object good = c.get(fd, null, null);
		// The unclosed root makes the reload's parse fail.
		Files.write(f, "<root><a/>".getBytes("UTF-8"));
		c.reload();
		// The cache still returns the object parsed before the failed reload.
		assertEquals(good, c.get(fd, null, null));
	}

	public static class Mark {
		public void doTask(SerParameters p) {
			// Starts from "" when there is no return yet, so each run adds one m and the reply
			// counts the runs.
			p.setReturn((null == p.getReturn() ? "" : p.getReturn()) + "m");
		}
	}

	public static class Boom {
		public void doTask(SerParameters p) throws Exception {
			// Always throws, to drive the error path of a chain.
			throw new Exception("boom");
		}
	}

	public static class Caught {
		/**
		 * This two-argument form takes the throwable of a failed step.
		 */
		public void doTask(SerParameters p, Throwable t) {
			p.setReturn("caught");
		}

		public void handle(SerParameters p, Throwable t) {
			// The message comes from the cause, so t wraps the task's exception; a t without a
			// cause would throw NullPointerException here.
			p.setReturn("handled " + t.getCause().getMessage());
		}
	}

	public static class MonitorLog extends SimpleLog {
		/**
		 * Copy-on-write list, so request threads can append while a test reads it.
		 */
		static final List<String> seen = new CopyOnWriteArrayList<String>();

		public MonitorLog(String name) {
			super(name);
		}

		protected void log(int type, Object message, Throwable t) {
			// Only loggers whose name ends in .ActionMonitor are recorded; every message is still
			// logged as usual.
			if (logName.endsWith(".ActionMonitor"))
				seen.add(String.valueOf(message));
			super.log(type, message, t);
		}
	}
}
