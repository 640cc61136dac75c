/*
 * Classifies each request from its path and query string and records the result on
 * RequestChannelParameter for later tasks. The parsed query becomes the URL parameter map. Paths
 * ending in /service, /download, /upload or /ioFile set a request type and service codes from
 * query keys, and /contextpath is answered directly. Remaining paths become pages under the
 * configured startWith marker or /osdi/, or are forwarded with the RequestDispatcher after
 * setForword flags the parameter.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.pageframe.util.PageUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.ObjectUtil;
import com.jalnovia.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class RequestTypeJudge implements ITask {
    public void doTask(SerParameters serParameters) throws Exception {

        RequestChannelParameter par = (RequestChannelParameter) serParameters;
        String uri = par.getRequest().getRequestURI();
        // The path is taken relative to the web application, e.g. URI "/app/page/12/service" with
        // context "/app" gives "/page/12/service".
        String requestPath = uri.substring(par.getRequest().getContextPath().length());
        String queryString = par.getRequest().getQueryString();
        
        // 参数处理 根据&、= 解析URL
        Map<String, String> map = getParameter(queryString);
        // 无查询串时按空参数处理
        if (null == map) {
            // A request without a query string gets an empty map, so the lookups below return null
            // instead of failing.
            map = new HashMap<String, String>();
        }
        par.setUrlparameter(map);
        
        PageUtil.getHeaderPath(par.getClientInfo());

        if (requestPath.endsWith("/service")) {
            if (requestPath.startsWith("/"+par.getRequestCfg().getStartWith()+"/")) {
                int index = requestPath.lastIndexOf("/"+par.getRequestCfg().getStartWith()+"/");
                if (index >= 0) {
               		// The fixed offset 6 equals the marker's length only when startWith has four
               		// characters. With "page", "/page/12/service" gives sub "12/service" and
               		// pageSeq "12".
               		String sub = requestPath.substring(index + 6);
               		if(sub.contains("/")){
               			String pageseq = sub.substring(0, sub.indexOf("/"));
               			par.setPageSeq(pageseq);
               		}
                }
            }
            // Query keys decide the kind of service call in this order: csfAction, export,
            // rulecheck, then plain data. The comma list becomes srvCode, e.g. action=a,b gives
            // {"a","b"}.
            if (map.get("csfAction")!=null) {
                par.setRequestType("csfAction");
                String[] action = map.get("csfAction").split(",");
                par.setSrvCode(action);
            }else if(null != map.get("export")) {
                par.setRequestType(ChannelConst.RequestType.Export.getType());
                par.setExportType(map.get("export"));
                String[] action = map.get("action").split(",");
                par.setSrvCode(action);
            }
            else if(null != map.get("rulecheck") && ObjectUtil.isTrue(map.get("rulecheck"))){
            	par.setRequestType(ChannelConst.RequestType.Data.getType());
                String[] action = map.get("action").split(",");
                //设置是否为规则调用
                par.setCheckRule(true);
                par.setSrvCode(action);
            }else{
                par.setRequestType(ChannelConst.RequestType.Data.getType());
                String[] action = map.get("action").split(",");
                par.setSrvCode(action);
            }
            return;
        } else if (requestPath.endsWith("/download")) {
            // Download, upload and I/O file requests set srvCode only for a non-blank action;
            // otherwise it is not set here, and the sub-channel's fallback applies.
            if(StringUtil.isNotBlank(map.get("action")))
                par.setSrvCode(map.get("action").split(","));
            par.setRequestType(ChannelConst.RequestType.DownloadFile.getType());
            return;
        } else if (requestPath.endsWith("/upload")) {
            par.setRequestType(ChannelConst.RequestType.UploadFile.getType());
            if(StringUtil.isNotBlank(map.get("action")))
                par.setSrvCode(map.get("action").split(","));
            return;
        } else if (requestPath.endsWith("/ioFile")) {
            par.setRequestType(ChannelConst.RequestType.IOFile.getType());
            if(StringUtil.isNotBlank(map.get("action")))
                par.setSrvCode(map.get("action").split(","));
            return;
        } else if (requestPath.contains("/contextpath")) {
            par.setRequestType(ChannelConst.RequestType.ContextPath.getType());
            JSONObject p = new JSONObject();
            p.put("contextpath", par.getRequest().getContextPath());
            par.setReturn(p);
            par.setInterrupt();
            return;
        }
        
        if (requestPath.startsWith("/"+par.getRequestCfg().getStartWith()+"/") || requestPath.indexOf("/"+par.getRequestCfg().getStartWith()+"/")!=-1) {
            int index = requestPath.lastIndexOf("/"+par.getRequestCfg().getStartWith()+"/");
            
            if (requestPath.length() > index + 6) {
				String sub = requestPath.substring(index + 6);
				//请求方式  page/code/systemName/module/function [静态页面模板]/page/file/pageSequence/systemName/module/function [正常页面资源]
				par.setRequestType(ChannelConst.RequestType.Page.getType());
				// A sub path without a dot is a code page, and any leading segment before the
				// first slash is dropped. For example, "crm/mod/func" gives pagePath "mod/func",
				// while "func" stays whole.
				if (!sub.contains(".")) {
					if(sub.indexOf("/")>0){//是否带了平台
						//带平台的将平台带入后台进行处理
						par.setPagePath(sub.substring(sub.indexOf("/") + 1));
					}else{
						par.setPagePath(sub);
					}
					par.setPageType(ChannelConst.PageType.Code.getType());
				} else {
					//屏蔽加载URL
					if (par.getRequestCfg().isAuth(requestPath)) {
						// For an authorised path the first segment is the page sequence, and the
						// remainder keeps its leading slash. For example, "12/crm/a.html" gives
						// pageSeq "12" and pagePath "/crm/a.html".
						String pageseq = sub.substring(0, sub.indexOf("/"));
						par.setPageSeq(pageseq);
						//sub有可能带平台进入，根据i网配置进行处理
						sub = sub.substring(pageseq.length());
						par.setPagePath(sub);
						par.setPageType(ChannelConst.PageType.File.getType());
					} else {
						// Sub minus its first segment is forwarded from the site root, but only
						// after every decoded segment passes the check below. Each segment is
						// first stripped of any ';' parameter, so "..;x" still counts as "..".
						sub = sub.substring(sub.indexOf("/") + 1);
						//只转发站点公开目录下的资源：不进 WEB-INF、META-INF，不用 .. 跳出
						for (String seg : URLDecoder.decode(sub, "UTF-8").split("/")) {
							seg = seg.replaceFirst(";.*", "");
							if ("..".equals(seg) || "WEB-INF".equalsIgnoreCase(seg) || "META-INF".equalsIgnoreCase(seg)) {
								throw new Exception("不能直接访问页面资源![" + requestPath + "]");
							}
						}
						par.setForword();
						par.getRequest().getRequestDispatcher("/" + sub).forward(par.getRequest(),par.getResponse() );
					}
				}
			}
        } else if (requestPath.startsWith("/osdi/")){
        	int index = requestPath.indexOf("/osdi/");
        	if (requestPath.length() > index + 6){
        		// Only these five exact OSDI paths are handled as code pages. Any other path under
        		// /osdi/ with something after the prefix is forwarded unchanged.
        		if(requestPath.equals("/osdi/config") || requestPath.equals("/osdi/list") || requestPath.equals("/osdi/page") || requestPath.equals("/osdi/test") || requestPath.equals("/osdi/index")){
        			//osdi标签配置功能不走i网平台逻辑
        			par.setRequestType(ChannelConst.RequestType.Page.getType());
    				par.setPagePath(requestPath);
    				par.setPageType(ChannelConst.PageType.Code.getType());
        		}else{
        			par.setForword();
                	par.getRequest().getRequestDispatcher(requestPath).forward(par.getRequest(), par.getResponse());
        		}
        	}
        } else {
            // URL 权限屏蔽
            if(par.isLoginCheckURL() && par.getRequestCfg().isAuth(requestPath) && !par.getRequestCfg().isAllowURL()){
                throw new Exception("不能直接访问页面资源![" + requestPath + "]");
            }
            if(requestPath.indexOf("/"+par.getRequestCfg().getStartWith()+"/")==-1){
            	// The header path is prefixed only once: headpath "/h" turns "/x.jsp" into
            	// "/h/x.jsp" but leaves "/h/x.jsp" as it is. Paths for which
            	// PageMatch.isUnInTmlPage is true keep their own path.
            	if( !PageMatch.isUnInTmlPage(requestPath)){//不是未接入i网的页面，需要拼装session中保存的路径
            		String headpath = PageUtil.getHeaderPath(par.getClientInfo());
    	            if(null != headpath && !requestPath.startsWith(headpath + "/"))//加入判断：防止重复加路径
    	        		requestPath = headpath + requestPath;
            	}
        		// isForword is null when no earlier step flagged a forward. Only an explicit true
        		// suppresses this forward.
        		if(null == par.isForword() || !par.isForword()){//如果是走iwang处理的转发的时候不再进行导向
        			par.setForword();
        			par.getRequest().getRequestDispatcher(requestPath).forward(par.getRequest(), par.getResponse());
        		}
            } else {
            	par.setRequestType(ChannelConst.RequestType.Page.getType());
            }
        }
    }

    private Map<String, String> getParameter(String queryStr) throws UnsupportedEncodingException {
        if (null != queryStr) {
            queryStr = URLDecoder.decode(queryStr, "UTF-8");
            Map<String, String> map = new HashMap<String, String>();
            // The whole query is decoded before it is split, so an encoded "%26" or "%3D" inside a
            // value acts as a separator.
            String[] ps = queryStr.split("\\&");
            // Walking the pairs backwards and keeping the first key seen makes the last occurrence
            // win, e.g. "a=1&a=2" gives a=2.
            for (int i = ps.length - 1; i >= 0; i--) {
                if (StringUtil.isNotBlank(ps[i])) {
                    String[] kv = ps[i].split("\\=");
                    // Only pairs with exactly one '=' and a non-blank key and value are kept, so
                    // "a=" and "a=b=c" are dropped.
                    if (kv.length == 2 && StringUtil.isNotBlank(kv[0]) && StringUtil.isNotBlank(kv[1]) && !map.containsKey(kv[0])) {
                        map.put(kv[0], kv[1]);
                    }
                }
            }
            return map;
        }
        return null;
    }
}
