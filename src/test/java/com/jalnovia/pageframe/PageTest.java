/*
 * Drives the running web app over HTTP through inherited get, post and json helpers to check page
 * routing: lookups by page code, files served under a page-sequence segment, forwarding under the
 * header path of the client kind, the sub-page crawl and the page configuration services. Class
 * setup sets the mobile header path before start() so it is in place when the server comes up. Two
 * helpers unwrap a service reply and flatten its rows into one string, so a whole result set is
 * checked with a single assertEquals.
 */
package com.jalnovia.pageframe;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.jalnovia.pageframe.data.PageConfigCache;
import com.jalnovia.pageframe.srv.impl.PageSVImpl;
import com.jalnovia.utils.JsoupUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** Pages by code and under a page sequence, the header path, the page crawl and the page configuration services over HTTP; the services a page calls. */
public class PageTest extends WebTestSupport {
	/**
	 * Markers whose presence in a response body shows which page file was served.
	 */
	static final String HOME = "<p>home</p>", ORDERS = "<p>orderList</p>";

	@BeforeClass
	public static void up() throws Exception {
		// Set before start() so the server already has it; the iPhone test depends on mobile
		// clients resolving under /demo.
		System.setProperty("HEADER_PATH.mobile", "/demo");
		start();
	}

	/**
	 * Fails with the reply's retMessage as the assertion text unless retCode is "200", then
	 * returns the data member as it is (array, object or scalar), or null through opt when it is
	 * absent.
	 */
	static Object data(HttpResponse<String> r) {
		JSONObject o = json(r);
		assertEquals(o.optString("retMessage"), "200", o.getString("retCode"));
		return o.opt("data");
	}

	/** The columns of each row joined by ^, the rows by commas. */
	static String codes(Object rows, String... cols) {
		List<String> l = new ArrayList<String>();
		// Casts rows to JSONArray, so data that is not an array fails here; each value goes
		// through String.valueOf, e.g. rows [{A:1,B:x},{A:2,B:y}] with cols A,B give "1^x,2^y",
		// and an empty array gives "".
		for (Object o : (JSONArray) rows) {
			List<String> v = new ArrayList<String>();
			for (String c : cols)
				v.add(String.valueOf(((JSONObject) o).get(c)));
			l.add(String.join("^", v));
		}
		return String.join(",", l);
	}

	@Test
	public void aTplPageIsForwardedAndAnotherRedirectedUnderItsPageSequence() throws Exception {
		// A tpl page code is served in place, with or without a client-kind segment before the
		// code.
		assertTrue(get("/page/home").body().contains(HOME));
		assertTrue(get("/page/pc/home").body().contains(HOME));
		// A page of another type answers 302 to its file path under its page-sequence segment, and
		// that URL then serves the file.
		HttpResponse<String> r = get("/page/orderList");
		assertEquals(302, r.statusCode());
		assertEquals(base + "/page/b3JkZXJMaXN0/demo/orderList.html", r.headers().firstValue("Location").get());
		assertTrue(get("/page/b3JkZXJMaXN0/demo/orderList.html").body().contains(ORDERS));
	}

	@Test
	public void theServiceConsoleRoutesOpenTheirPages() throws Exception {
		// Follows redirects, so r.uri() is the final URL reached after any 302.
		HttpClient browser = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
		for (String route : new String[] { "index=osdiIndex", "list=ServiceView", "config=ServiceConfig", "page=pageList", "test=ServiceTest" }) {
			// Each route is split into the /osdi route name and the page it must land on, e.g.
			// "list=ServiceView" expects /osdi/list to end at /osdi/ServiceView.html with that
			// title.
			String[] page = route.split("=");
			HttpResponse<String> r = browser.send(HttpRequest.newBuilder(URI.create(base + "/osdi/" + page[0])).build(), HttpResponse.BodyHandlers.ofString());
			assertEquals(route, 200, r.statusCode());
			assertTrue(route, r.uri().getPath().endsWith("/osdi/" + page[1] + ".html") && r.body().contains("<title>" + page[1] + "</title>"));
		}
	}

	@Test
	public void aFileUnderAPageSequenceMustBeASubPageOfItsPage() throws Exception {
		// Under a page's segment, orderList.html (a sub-page) is served, home.html is refused with
		// P0002, and so is any file under an empty segment.
		assertTrue(get("/page/aG9tZQ==/demo/orderList.html").body().contains(ORDERS));
		assertEquals("P0002", json(get("/page/aG9tZQ==/demo/home.html")).getString("retCode"));
		assertEquals("P0002", json(get("/page//demo/orderList.html")).getString("retCode"));
	}

	@Test
	public void aResourceUnderAPageSequenceIsNotForwardedFromWebInf() throws Exception {
		// Even under a page-sequence segment a WEB-INF path is refused, and the message names the
		// full request path.
		assertEquals("不能直接访问页面资源![/page/aG9tZQ==/WEB-INF/web.xml]", json(get("/page/aG9tZQ==/WEB-INF/web.xml")).get("retMessage"));
	}

	@Test
	public void otherUrlsAreForwardedUnderTheHeaderPathOfTheClientKind() throws Exception {
		// An iPhone User-Agent gets /home.html from under the mobile header path; the same URL
		// without that header answers 404.
		HttpResponse<String> r = client.send(HttpRequest.newBuilder(URI.create(base + "/home.html")).header("User-Agent", "Mozilla/5.0 (iPhone)").build(),
				HttpResponse.BodyHandlers.ofString());
		assertTrue(r.body().contains(HOME));
		assertEquals(404, get("/home.html").statusCode());
	}

	@Test
	public void theCrawlAnswersTheSubPagesOfAPage() throws Exception {
		// orderList links back to home: each page is answered once
		Object rows = data(post("/service?action=ParseSubPage", "[{\"PAGE_CODE\":\"home\",\"PAGE_PATH\":\"/demo/home.html\",\"PAGE_TYPE\":\"tpl\"}]"));
		// Rows come in link order with codes of the form demo-home-<index>, the crawled page as
		// parent and its page type.
		assertEquals("demo-home-0^home^/demo/orderList.html^tpl,demo-home-1^home^/demo/help.html^tpl", codes(rows, "PAGE_CODE", "PARENT_CODE", "PAGE_PATH", "PAGE_TYPE"));
		// A page whose file does not exist yields an empty array rather than an error.
		assertEquals(0, ((JSONArray) data(post("/service?action=ParseSubPage", "[{\"PAGE_CODE\":\"x\",\"PAGE_PATH\":\"/demo/none.html\",\"PAGE_TYPE\":\"tpl\"}]"))).size());
	}

	@Test
	public void theServicesOfAPageAreThoseOfItsScriptsAndOfItsSubPages() throws Exception {
		// main.html links to sub.html, and each registers one service through an inline srvMap.add
		// script.
		Path dir = Files.createTempDirectory("pages");
		Files.write(dir.resolve("main.html"), "<a href=\"sub.html\">sub</a><script type=\"text/javascript\">\nsrvMap.add(\"m\", \"mainSrv\");\n</script>".getBytes(UTF_8));
		Files.write(dir.resolve("sub.html"), "<script type=\"text/javascript\">\nsrvMap.add(\"s\", \"subSrv\");\n</script>".getBytes(UTF_8));
		// one stand-in is the request, its session and the servlet context serving dir
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class, HttpSession.class, ServletContext.class },
				(p, m, a) -> m.getName().equals("getResourceAsStream") ? Files.newInputStream(dir.resolve(((String) a[0]).substring(1))) : p);
		// Every proxy call except getResourceAsStream returns the proxy itself, so the session and
		// servlet context are the same object; resource paths drop their leading slash and resolve
		// inside dir. The page's own services are listed before those of the page it links to.
		assertEquals(Arrays.asList("mainSrv", "subSrv"), JsoupUtil.getServicesFromPages("/main.html", request));
	}

	@Test
	public void withoutIsUseDbThePagesComeFromTheMemoryLoader() throws Exception {
		// A properties file holding only is_use_param_table=true, which the swapped loader returns
		// for basedatamem.properties, so the page configuration comes from the memory loader.
		URL noKey = Files.write(Files.createTempFile("basedatamem", ".properties"), "is_use_param_table=true\n".getBytes()).toUri().toURL();
		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		// Only the context class loader is swapped; the finally puts the old one back so later
		// tests read the real file.
		t.setContextClassLoader(new ClassLoader(cl) {
			public URL getResource(String name) {
				return "basedatamem.properties".equals(name) ? noKey : super.getResource(name);
			}
		});
		try {
			// PageConfigCache and PageSVImpl are created fresh here so they load under the swapped
			// loader.
			assertEquals("/demo/home.html", new PageConfigCache().getData().get("home").getPagePath());
			assertEquals("home,osdiIndex", codes(new PageSVImpl().getPageCfgs(), "PAGE_CODE"));
		} finally {
			t.setContextClassLoader(cl);
		}
	}

	@Test
	public void pageAndFunctionComponentRowsAreReadAndSaved() throws Exception {
		// Baseline: only home and osdiIndex exist before the saves.
		assertEquals("home,osdiIndex", codes(data(get("/service?action=getPageCfgs")), "PAGE_CODE"));
		// Saves two rows, t2 naming t1 as its parent.
		data(post("/service?action=savePageCfg", "[{\"PAGE_CODE\":\"t1\",\"PAGE_PATH\":\"/a.html\",\"PAGE_TYPE\":\"html\"},{\"PAGE_CODE\":\"t2\",\"PAGE_PATH\":\"/b.html\",\"PAGE_TYPE\":\"html\",\"PARENT_CODE\":\"t1\"}]"));
		// one row replaces the page of its code
		data(post("/service?action=savePageCfg", "[{\"PAGE_CODE\":\"t1\",\"PAGE_PATH\":\"/c.html\",\"PAGE_TYPE\":\"tpl\",\"IS_AUTH\":\"N\"}]"));
		// t1 now has /c.html, and t2 does not appear in the list.
		assertEquals("home^/demo/home.html,osdiIndex^/osdi/osdiIndex.html,t1^/c.html", codes(data(get("/service?action=getPageCfgs")), "PAGE_CODE", "PAGE_PATH"));
		data(post("/service?action=deletePageCfg", "[{\"PAGE_CODE\":\"t1\"}]"));
		assertEquals("home,osdiIndex", codes(data(get("/service?action=getPageCfgs")), "PAGE_CODE"));
		// The save answers data true; the new row pairs orderList with queryCustInfo as an S
		// component, listed after home's existing one.
		assertEquals(true, data(post("/service?action=saveCfgFuncComponent", "[{\"value\":\"orderList\"},{\"value\":\"queryCustInfo\"}]")));
		assertTrue(codes(data(get("/service?action=getAllFuncComponents")), "funcCode", "componentType", "componentId")
				.endsWith("home^S^queryCountryInfo,orderList^S^queryCustInfo"));
	}
}
