/*
 * Crawls HTML pages read from the servlet context, starting at one page and following .html
 * references, into a flat JSON array of PARENT_PATH/PAGE_PATH pairs. doIt turns that array into
 * coded child entries through format, while getServicesFromPages reads inline scripts and external
 * script files of every crawled page for service names. The filterScript names mark library
 * scripts that are never read.
 */
package com.jalnovia.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsoupUtil {

	private static Log log = LogFactory.getLog(JsoupUtil.class);
	private static String[] filterScript = { "json2.js", "jquery.js",
			"handlebars.js", "helpers.js", "artDialog.js", "iframeTools.js",
			"WdatePicker.js", "jquery.blockUI.js", "config.js", "Rose.src.js",
			"verify.common.js", "fis.form.js", "Comm.js" };

	/**
	 * 根据主页面解析分析后的json值 解析获取所有的子页面HTML
	 * 
	 * @param mainJson 当前节点的info
	 * @throws Exception
	 */
	public static JSONArray doIt(JSONObject mainJson,
			HttpServletRequest request) throws Exception {
		// A null root throws at once; later failures are printed and whatever was built so far is
		// returned.
		if (null == mainJson)
			throw new Exception();
		JSONArray srcJsonArray = new JSONArray();
		JSONArray targetJsonArray = new JSONArray();
		try {
			String path = mainJson.getString("PAGE_PATH");
			getSubPagePath(path, request, srcJsonArray);
			// The prefix is the page's directory with its slashes removed plus "-", so
			// "/a/b/p.html" gives "ab-".
			format(mainJson, srcJsonArray, targetJsonArray, mainJson
					.getString("PAGE_CODE"), path.substring(0,
					path.lastIndexOf("/")).replace("/", "")
					+ "-");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return targetJsonArray;
	}

	/**
	 * 根据页面上ajax等链接拿到子页面地址
	 * 
	 * @param path
	 * @param request
	 * @throws Exception
	 */
	public static void getSubPagePath(String path,
			HttpServletRequest request, JSONArray aJsonArray) throws Exception {
		List<String> aList = new ArrayList<String>();
		InputStream in = request.getSession().getServletContext()
				.getResourceAsStream(path);
		if (in == null)
			return;
		// The prefix keeps its trailing slash and links are joined to it without normalizing, so
		// "x.html" from "/a/p.html" becomes "/a/x.html" and "../" parts stay in the text.
		String prefPath = path.substring(0, path.lastIndexOf("/") + 1);
		Document doc = Jsoup.parse(in, "utf-8", "");
		Elements links = doc.select("a[href]"); // a with href
		Elements media = doc.select("[src]"); // any element with src
		Elements scripts = doc.select("script[type=text/javascript]");

		for (Element src : media) {
			// Only src values on tags other than img and script are taken, and only when they end
			// in ".html".
			if (src.tagName().equals("img") || src.tagName().equals("script"))
				continue;

			if (src.attr("src").trim().endsWith(".html")) {

				if (!aList.contains(src.attr("src").trim())) {
					aList.add(src.attr("src").trim());
				}
			}
		}

		for (Element link : links) {
			// This test has no dot, so any href ending in "html", such as "page.xhtml", is also
			// taken.
			if (link.attr("href").trim().endsWith("html")) {
				if (!aList.contains(link.attr("href").trim())) {
					aList.add(link.attr("href").trim());
				}

			}
		}
		for (Element script : scripts) {

			if (script.html() != "") {
				String criptstr = script.html().trim();
				parseScript(criptstr, aList);
			}

		}
		if (aList != null && aList.size() > 0) {
			for (String srt : aList) {
				JSONObject aJson = new JSONObject();
				srt = prefPath + srt;
				// A page met before (this page, the first page or one listed already) is neither
				// listed nor crawled again, so pages that link to each other end the crawl.
				boolean seen = srt.equals(path);
				for (int i = 0; i < aJsonArray.size() && !seen; i++)
					seen = srt.equals(aJsonArray.getJSONObject(i).getString("PAGE_PATH")) || srt.equals(aJsonArray.getJSONObject(i).getString("PARENT_PATH"));
				if (seen)
					continue;
				aJson.accumulate("PARENT_PATH", path);
				aJson.accumulate("PAGE_PATH", srt);
				aJsonArray.add(aJson);
				// Each child is added before its own children are crawled, so the array lists
				// pages depth-first.
				getSubPagePath(srt, request, aJsonArray);
			}
		}
	}

	/**
	 * Takes page names from lines that start with "window": only double-quoted pieces are used,
	 * and the query is cut off, so window.location.href="edit.html?id=1" adds "edit.html".
	 */
	public static void parseScript(String str, List<String> strList) {
		String[] astrs = str.split("\n");
		for (String astr : astrs) {

			if (astr.trim().startsWith("window")) {
				String[] bstrs = astr.trim().split("\"");
				for (String bstr : bstrs) {
					if (bstr.indexOf(".html") > -1) {
						String[] cstrs = bstr.split("\\?");
						for (String cstr : cstrs) {
							if (cstr.endsWith(".html")) {

								if (!strList.contains(cstr))
									strList.add(cstr);

							}
						}
					}
				}

			}

		}
	}

	/**
	 * On a line with "action=" and exactly one "?", the value of each query parameter containing
	 * "action=" is added, so "url?action=doSave&x=1" adds "doSave".
	 */
	public static void parseScripts(String str, List<String> strList) {
		String[] astrs = str.trim().split("\n");
		for (String astr : astrs) {
			if (astr.trim().indexOf("action=") > -1
					&& astr.trim().indexOf("?") > -1) {
				String[] bstrs = astr.trim().split("\\?");
				if (bstrs.length != 2)
					continue;
				String[] cstrs = bstrs[1].split("&");
				for (String cstr : cstrs) {
					if (cstr.indexOf("action=") > -1
							&& !strList.contains(cstr.split("=")[1])) {

						strList.add(cstr.split("=")[1]);

					}
				}
			}
			if (astr.trim().startsWith("srvMap.add")) {

				String rstr = astr.trim().replace(" ", "").replace("\"", "'");

				// After removing spaces and turning double quotes into single ones, the text
				// between the last comma plus its opening quote and the last quote is kept:
				// srvMap.add("a", "b/c.json") gives "b/c.json".
				rstr = rstr.substring(rstr.lastIndexOf(",") + 2, rstr
						.lastIndexOf("'"));

				if (!strList.contains(rstr))
					strList.add(rstr);

			}
		}
	}

	/**
	 * Reads an external script relative to the page's directory and applies the same srvMap.add
	 * extraction to each line; any failure ends the read silently with the names found so far.
	 */
	public static void ParseScriptFile(String prefPath, String scriptSrc,
			HttpServletRequest request, List<String> strList) {
		try {
			if (!checkScript(scriptSrc))
				return;
			InputStream in = request.getSession().getServletContext()
					.getResourceAsStream(prefPath + scriptSrc);
			if (in != null) {
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						in));
				String line = null;
				while ((line = buf.readLine()) != null) {
					if (line.trim().indexOf("srvMap.add") > -1) {
						String rstr = line.trim().replace(" ", "").replace(
								"\"", "'");
						rstr = rstr.substring(rstr.lastIndexOf(",") + 2, rstr
								.lastIndexOf("'"));
						if (!strList.contains(rstr))
							strList.add(rstr);
					}
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Matching is by substring, so any src that contains a listed name, including "my-jquery.js",
	 * is skipped.
	 */
	public static boolean checkScript(String scriptSrc) {
		for (String str : filterScript) {
			if (scriptSrc.indexOf(str) > -1)
				return false;
		}
		return true;
	}

	/**
	 * For each entry whose parent is the given page, makes a child entry and recurses into it, so
	 * the whole subtree is emitted. PARENT_CODE is always the root code passed in, and the suffix
	 * is the entry's index in the whole source array. With root "P" and prefix "ab-", a child at
	 * index 0 gets "ab-P-0" and its child at index 1 gets "ab-P-0-1", because the prefix is first
	 * removed from the parent code.
	 */
	public static void format(JSONObject aJSONObject, JSONArray srcJSONArray,
			JSONArray targetJSONArray, String pageCode, String prefix) {
		for (int i = 0; i < srcJSONArray.size(); i++) {
			JSONObject json = srcJSONArray.getJSONObject(i);
			JSONObject srcJSONObject = new JSONObject();
			String path = json.getString("PARENT_PATH");
			if (path.equals(aJSONObject.getString("PAGE_PATH"))) {

				srcJSONObject.accumulate("PAGE_CODE", prefix
						+ aJSONObject.getString("PAGE_CODE").replace(prefix,
								"")
						+ "-" + i);
				srcJSONObject.accumulate("PARENT_CODE", pageCode);
				srcJSONObject.accumulate("PAGE_PATH", json
						.getString("PAGE_PATH"));
				// PAGE_TYPE is copied down from the root, which therefore needs PAGE_CODE,
				// PAGE_PATH and PAGE_TYPE.
				srcJSONObject.accumulate("PAGE_TYPE", aJSONObject
						.getString("PAGE_TYPE"));
				srcJSONObject.accumulate("PAGE_DESC", "");
				targetJSONArray.add(srcJSONObject);
				format(srcJSONObject, srcJSONArray, targetJSONArray, pageCode,
						prefix);

			}
		}

	}

	/**
	 * 递归解析从页面到子级页面对服务的调用链
	 * 
	 * @param path：源页面对应请求路径
	 * @param request
	 * @return
	 */
	public static List<String> getServicesFromPages(String path,
			HttpServletRequest request) {
		List<String> aList = new ArrayList<String>();
		JSONArray aJsonArray = new JSONArray();
		try {
			getSubPagePath(path, request, aJsonArray);
		} catch (Exception e) {
			// A failed crawl is only logged; the root page is still parsed below.
			log.debug("请检查路径：" + path + " 资源是否存在！", e);
		}
		aList.addAll(parseServicesFromPage(path, request));

		if (aJsonArray.size() > 0) {
			Iterator ite = aJsonArray.iterator();
			while (ite.hasNext()) {
				JSONObject aJSONObject = (JSONObject) ite.next();
				String pagePath = aJSONObject.getString("PAGE_PATH");
				// Each page's list is appended as is, so a service used on several pages appears
				// several times.
				aList.addAll(parseServicesFromPage(pagePath, request));
			}
		}
		return aList;
	}

	/**
	 * 根据页面全路径请求，获取该页面对应的服务
	 * 
	 * @param pagePath：当前页面请求路径
	 * @return
	 */
	public static List<String> parseServicesFromPage(String pagePath,
			HttpServletRequest request) {

		List<String> aList = new ArrayList<String>();

		try {
			String prefPath = pagePath.substring(0, pagePath.lastIndexOf("/") + 1);
			InputStream in = request.getSession().getServletContext()
					.getResourceAsStream(pagePath);
			Document doc = Jsoup.parse(in, "utf-8", "");
			Elements scripts = doc.select("script[type=text/javascript]");
			for (Element script : scripts) {

				// A script that StringUtil reports as empty is read through its src file; one with
				// a body is parsed as inline code.
				if (StringUtil.isEmpty(script.html())) {
					String scriptPath = script.attr("src");
					if(scriptPath!= null && scriptPath!=""){
						ParseScriptFile(prefPath,scriptPath,request,aList);
					}

				} else {
					String criptstr = script.html().trim();
					parseScripts(criptstr, aList);

				}

			}

		} catch (Exception e) {
		}

		return aList;

	}

}
