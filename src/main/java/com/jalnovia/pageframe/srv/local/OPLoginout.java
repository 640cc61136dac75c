/*
 * Logs the operator out and answers with a message holding the homepage URL to return to. It then
 * removes session state, either from the HTTP session or through SsoLogoutService's Redis cleanup,
 * depending on the request config.
 */
package com.jalnovia.pageframe.srv.local;

import com.ai.appframe2.privilege.UserManagerFactory;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SuccessMsg;
import com.jalnovia.pageframe.util.PageUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

public class OPLoginout implements ITask {
	
    public void doTask(SerParameters parameters) throws Exception {
        RequestChannelParameter par = (RequestChannelParameter)parameters;
        // With no user info, no return message is set, but the session cleanup below still runs.
        if(null != par.getUserInfo()){
            UserManagerFactory.getUserManager().loginOut(par.getUserInfo());
            String header = PageUtil.getHeaderPath(par.getClientInfo());
            // The header path from the client info is put in front when it is non-empty. For
            // example, header "/ctx" and homepage "index.html" give "/ctx/index.html", and an
            // empty header gives "/index.html".
            String url = "/" + par.getHomepage();
            if(null!= header && !"".equals(header)){
            	url = header + url;
            }
            SuccessMsg msg = new SuccessMsg("操作员注销成功！");
            msg.put("homepageUrl", url);
            par.setReturn(msg);
        }
        // The config attached to the request takes precedence, and the shared requestcfg resource
        // is used only when the request has none.
        CfgRequestParse cfg = par.getRequestCfg();
        if (cfg == null){
        	cfg = (CfgRequestParse)ResourceUtil.getResource("requestcfg",null,null);
        }
        // The HTTP session is cleared and invalidated only when sessions are not kept in Redis.
        // This includes the case where no config is found. Otherwise the Redis entry and its cookie go.
        if(cfg==null||!cfg.isRedisSession()){
            par.getRequest().getSession().removeAttribute("USERINFO_ATTR"); 
			par.getRequest().getSession().removeAttribute("sessionData"); 
			par.getRequest().getSession().removeAttribute("SCRM_PORTAL_POPEDOMIMPL_SESSION"); 
			par.getRequest().getSession().invalidate();  
        }else new SsoLogoutService().removeRedisInfo(par.getRequest(), par.getResponse());
    }
}
