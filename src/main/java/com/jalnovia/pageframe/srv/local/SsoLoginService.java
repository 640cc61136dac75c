/*
 * Builds the address of the single sign-on page the browser should go to and returns it with a
 * status flag as JSON. getSsoURl turns off response caching and picks the SSO server from
 * SSOClientImpl status checks. It then appends, URL-encoded, the success home page from the
 * "requestcfg" resource as the page to return to.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SsoConfig;
import com.jalnovia.pageframe.srv.channel.SsoChannel;
import com.jalnovia.portal.framework.external.PortalDataFetch;
import com.jalnovia.sso.SSOClientImpl;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class SsoLoginService implements ITask {

    @Override
    public void doTask(SerParameters parameters) throws Exception {
        RequestChannelParameter par = (RequestChannelParameter) parameters;
        // ret[0] is the SSO URL; ret[1] is the status flag as the text "true" or "false".
        String[] ret = getSsoURl(par);
        par.setReturn(new JSONObject().accumulate("ssoUrl", ret[0]).accumulate("ssoStatus", ret[1]));
    }


    /*****************************************************************************************************************
     * 函数介绍：跳转至统一认证中心获得链接
     *
     * @param par
     * @return String[0]:sso url String[1]:ssoStatus
     * @throws Exception
     ****************************************************************************************************************/
    public static String[] getSsoURl(RequestChannelParameter par) throws Exception {
        HttpServletResponse response = par.getResponse();
        HttpServletRequest request = par.getRequest();
        // 禁止缓存
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        // setHeader replaces the value set on the line above, so the response finally carries only
        // "Cache-Control: no-store".
        response.setHeader("Cache-Control", "no-store");
        response.setDateHeader("Expires", 0);
        SsoConfig ssoConfig = ((CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null)).getSsoConfig();
        boolean ssoStatus = false;
        String ssoHomePage = "";
        StringBuilder ssoUrl = new StringBuilder();
        // The CRM status is checked first, then 4A; if neither is active it falls back to the CRM
        // server, and every branch sets ssoStatus to true, so ret[1] is always "true".
        if (SSOClientImpl.getCRMSSOStatus(request)) {// 查询系统SSO登录状态
            ssoStatus = true;
            ssoHomePage = SsoChannel.getCRMSSOServerName();
            ssoUrl.append(ssoHomePage).append("?referer=");
        } else if (SSOClientImpl.get4ASSOStatus(request)) {// 4A系统SSO登录状态
            ssoStatus = true;
            ssoHomePage = SsoChannel.get4ASSOServerName();
            // The 4A server takes the return address as "redirectUrl" instead of "referer".
            ssoUrl.append(ssoHomePage).append("?redirectUrl=");
        } else {
            ssoStatus = true;
            ssoHomePage = SsoChannel.getCRMSSOServerName();
            ssoUrl.append(ssoHomePage).append("?referer=");
        }
        CfgRequestParse cfgParse = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
        PortalDataFetch.getOperInfo(request);
        ssoUrl.append(URLEncoder.encode(ssoConfig.getSuccessHome()));
        return new String[] { ssoUrl.toString(), String.valueOf(ssoStatus) };
    }

}
