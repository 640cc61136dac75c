package com.jalnovia.tools.fixmemcache.impl;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.SsoConfig;
import com.jalnovia.pageframe.srv.local.SsoLogoutService;
import com.jalnovia.tools.fixmemcache.IFMCLifeCycle;
import com.jalnovia.tools.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.lang.StringUtils;

public class SessionLifeCycle implements HttpSessionListener,IFMCLifeCycle{
	/**
	 * Static, so the maps of all caches given this lifecycle are registered here and shared by
	 * every listener instance.
	 */
	static List<Map> list = new ArrayList<Map>();
	public void init(Object data) {
		list.add((Map)data);
	}

	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
	}

	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		httpSessionEvent.getSession().removeAttribute("sessionData");
		// drop cached entries whose key contains this session id
		for(Map map : list){
			// Removes from each registered map every key whose text contains the session id. Keys
			// are collected first and removed after the scan, since removing during iteration
			// would throw ConcurrentModificationException. The scan runs over a copy of the keys,
			// taken under the map's lock, as request threads add and evict entries meanwhile.
			Iterator its = new ArrayList(map.keySet()).iterator();
			List<String> li = new ArrayList<String>();
			while(its.hasNext()){
				String key = (String)its.next();
				if(key.contains(httpSessionEvent.getSession().getId())){
					li.add(key);
				}
			}
			if(li.size() > 0){
				for(String k : li){
					map.remove(k);
				}
			}
		}
		
		HttpSession session = httpSessionEvent.getSession();
		//单点登录会话登出
		try{
            SsoConfig ssoconfig = ((CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null)).getSsoConfig();
            // SSO logout runs only when an SSO implementation class is configured; then all
            // remaining session attributes are removed too. Any exception here is ignored, so
            // session teardown always completes.
            if (StringUtils.isNotBlank(ssoconfig.getStrImplClassName())) {
                String ssoip = (String)session.getAttribute("SSO_SESSION_HOST");
                String ssoport = (String)session.getAttribute("SSO_SESSION_PORT");
                String ssosessionid = (String)session.getAttribute("SSO_SESSION_ID");
                SsoLogoutService.ssoLogout(ssoip, ssoport, ssosessionid);
                //同时清理session属性
                Enumeration em = httpSessionEvent.getSession().getAttributeNames();
                while(em.hasMoreElements()){
                	httpSessionEvent.getSession().removeAttribute(em.nextElement().toString());
                }
            }
		}catch(Exception e){
	
		}

	}
}
