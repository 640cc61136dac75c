/*
 * Turns a requested page into a forward or a redirect to its real resource. A File request is
 * forwarded to its own path only if PageSeqMgr accepts its page sequence as a sub page for the
 * session; otherwise it fails. For a page-code request, five fixed /osdi paths map to their HTML
 * pages. Any other code is mapped through the page configuration to a URL, which is prefixed with
 * the client's header path unless the page is listed as not using templates. Pages of type tpl are
 * forwarded as UTF-8 HTML, and all others go through redirectPage.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.common.AIConfigManager;
import com.jalnovia.pageframe.data.CfgPageBean;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.PageCfgInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.pageframe.util.PageSeqMgr;
import com.jalnovia.pageframe.util.PageUtil;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p>
 * <b>页面简写匹配</b>
 * </p>
 * <ul>
 * <li>解析页面定义信息
 * <li>将简写的页面定位到完全路径
 * </ul>
 * <p/>
 * 
 */
public class PageMatch implements ITask {
	
	static Log log = LogFactory.getLog(PageMatch.class);
	/**
	 * 简写和完整的路径的对应关系
	 */
	static Map<String, String> map = new HashMap<String, String>();
	static PageCfgInfo pageCfgInfo;
	
	/**
	 * Replaced in init with the config items of kind UN_IN_TML_PAGE, whose keys are page paths or
	 * prefixes ending in an asterisk.
	 */
	static HashMap<String, String> UN_IN_TML_PAGE = new HashMap<String, String>();// 不启用模板页面定义
	
	static {
		init();
	}

	/**
	 * Public, so it can be called again to reload both fields; a step that fails is logged and
	 * leaves its field unchanged.
	 */
	public static void init() {
		try {
			pageCfgInfo = (PageCfgInfo)ResourceUtil.getResource("page_config", null, null);
			UN_IN_TML_PAGE = AIConfigManager.getConfigItemsByKind("UN_IN_TML_PAGE");
		} catch (Exception e) {
			log.error(e);
		}
		
	}

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter) serParameters;
		if (par.getPageType().equals(ChannelConst.PageType.File.getType())) {// 普通文件
			// 如果sessionId和pageseq与用户保存的pageSeq是主从关系，就可以执行
			if (PageSeqMgr.isSubPage(par, 
					par.getSessionId(), par.getPageSeq(), par.getPagePath(), par.getClientInfo())
			) {
				par.setForword();
				par.getRequest().getRequestDispatcher(par.getPagePath())
						.forward(par.getRequest(), par.getResponse());
			} else {
				ExceptionUtil.throwBusinessException("P0002",
						"该页面异常，请重新访问入口页面!");
			}
		} else {// 页面编码
			// The header path is computed once from the client info and used both for the fixed
			// /osdi pages and as the prefix of configured URLs.
			String header = PageUtil.getHeaderPath(par.getClientInfo());
			if("/osdi/config".equals(par.getPagePath())){
				par.setForword();
				redirectPage(par, header+"/osdi/ServiceConfig.html", true);
			}else if("/osdi/list".equals(par.getPagePath())){
				par.setForword();
				redirectPage(par, header+"/osdi/ServiceView.html", true);
			}else if("/osdi/page".equals(par.getPagePath())){
				par.setForword();
				redirectPage(par, header+"/osdi/pageList.html", true);
			}else if("/osdi/test".equals(par.getPagePath())){
				par.setForword();
				redirectPage(par, header+"/osdi/ServiceTest.html", true);
			}else if("/osdi/index".equals(par.getPagePath())){
				par.setForword();
				redirectPage(par, header+"/osdi/osdiIndex.html", true);
			}else{
				// 根据资源上下文路径和模块路径找到page.xml中的实体
				CfgPageBean page = pageCfgInfo.getPageBean(par.getPagePath());
				// 获取实体里面的url
				if (null == page)
					ExceptionUtil.throwBusinessException("PAGEFRAME-9007", "未找到页面编码:"+par.getPagePath());
				String url = page.getUrl();
				if (!isUnInTmlPage(par.getPagePath())) {
					// Example: header /h and configured url a/b.html give /h/a/b.html; a null or
					// empty header leaves the configured url as it is.
					if (null != header && !("").equals(header)) {
						url = header + "/" + url;
					}
				}
				
				// A tpl page is forwarded inside the server with a UTF-8 HTML content type set
				// first; any other type, or none, goes through redirectPage.
				if(null != page.getType()&&"tpl".equalsIgnoreCase(page.getType())){
					par.getResponse().setContentType("text/html;charset=UTF-8");
					par.getResponse().setCharacterEncoding("UTF-8");
					par.setForword();
					par.getRequest().getRequestDispatcher(url).forward(par.getRequest(),par.getResponse());
				}else{
					redirectPage(par, url, true);
				}
			}
			
		}
	}

	/**
	 * 用于内部转跳页面
	 * 
	 * @param par
	 * @param url
	 * @throws Exception
	 */
	public static void redirectPage(RequestChannelParameter par, String url,
			boolean isInputPage) throws Exception {
		CfgRequestParse parser = (CfgRequestParse) ResourceUtil.getResource(
				"requestcfg", null, null);
		// Whether the redirect may be cached is read from the requestcfg resource on each call.
		PageUtil.pageRedirect(par, map, url, isInputPage, parser.isIscache());
	}

	/**
	 * 判断此页面是否需要内含(HEAD和NAVI)，不包含的话，不启用模板页面
	 * 
	 * @param path 页面访问的路径
	 * @return 存在或不存在不启用模板的页面,存在不启用返回true
	 */
	public static boolean isUnInTmlPage(String path) {
		boolean flag = false;
		if (UN_IN_TML_PAGE.isEmpty()) {
			return flag;
		} else {
			Iterator<Entry<String, String>> entries = UN_IN_TML_PAGE.entrySet().iterator();
			while (entries.hasNext()) {
				Entry<String, String> pageMap = entries.next();
				String key = pageMap.getKey();
				String value = pageMap.getValue();
				// Only entries whose value is present and is not Y count; an entry set to Y leaves
				// the page prefixed like any other.
				if (!StringUtil.isNull(value) && !StringUtil.equals(value, "Y")) {// 配置类型为非Y，切该页面此类型存在
					if(StringUtil.equals(key, path)){
						flag=true;
						break;
					}else if(key.endsWith("*")){//统一有后缀为“*”，配置的是去掉这个*后的一段的模块
						key=StringUtil.removeEnd(key, "*");
						if(path.startsWith(key)){
							flag=true;
							break;
						}
					}
				}
			}
		}
		return flag;
	}
}
