/*
 * Logs a user out of the portal and the SSO server and tells the caller where to go next. doTask
 * first deletes the Redis session data found through the CRM_USERINFO_ATTR cookie, but only when
 * the request config uses Redis sessions. It then posts a logout to the SSO server at the
 * request's host and port. Finally it returns JSON with the SSO page URL from getSsoURl, which
 * repeats the login service's server choice, and the user's serial ID.
 */
package com.jalnovia.pageframe.srv.local;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.data.SsoConfig;
import com.jalnovia.pageframe.srv.channel.SsoChannel;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.portal.framework.external.HttpPost;
import com.jalnovia.portal.framework.external.PortalDataFetch;
import com.jalnovia.sso.SSOClientImpl;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.StringUtil;

import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SsoLogoutService implements ITask {

    /**
     * Used by removeRedisInfo to report cookie problems.
     */
    private static transient Log LOG = LogFactory.getLog(SsoLogoutService.class);

    /**
     * 单点登出方法，三个参数都不为空时向单点服务发送登出请求
     * 
     * @param ssoip
     * @param ssoport
     * @param ssosessionid
     */
    public static void ssoLogout(String ssoip, String ssoport, String ssosessionid) {
        // If any of the three values is blank, nothing is sent and no error is raised.
        if (StringUtil.isNotBlank(ssoip) && StringUtil.isNotBlank(ssoport) && StringUtil.isNotBlank(ssosessionid)) {
            StringBuilder ssoLogoutUrl = new StringBuilder();
            ssoLogoutUrl.append("http://").append(ssoip).append(":").append(ssoport)
                    .append("/ssologin?actionName=logout&sessId=").append(ssosessionid);
            // The logout request is a POST with an empty body.
            HttpPost.doHttpPost(ssoLogoutUrl.toString(), "");
        }
    }

    @Override
    public void doTask(SerParameters parameters) throws Exception {
        RequestChannelParameter par = (RequestChannelParameter) parameters;
        HttpServletRequest request = par.getRequest();
        // Host, port and session id come from the incoming request and feed ssoLogout below.
        String hostIp = PortalDataFetch.getHostIp(request);
        String hostPort = PortalDataFetch.getPort(request);
        String sessionId = PortalDataFetch.getSessionId(request);

        //redis会话时清除redis里关联的用户数据
        CfgRequestParse cfg = par.getRequestCfg();
        // Falls back to the globally registered request config when the request carries none.
        if (cfg == null) {
            cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
        }
        if (cfg != null && cfg.isRedisSession()) {
            removeRedisInfo(request, par.getResponse());
        }
        ssoLogout(hostIp, hostPort, sessionId);

        // Only the URL (ret[0]) is used; the status flag is ignored here.
        String[] ret = getSsoURl(par);
        
        //返回登录时保存的用户序列号，用于确定要删除的Redis Session
        UserInfoInterface user= par.getUserInfo();
        String userSerialID= user.getSerialID();
        
        // The response holds two keys: "ssoLogoutUrl" and "sessionId", the latter set to the
        // user's serial ID.
        par.setReturn(new JSONObject().accumulate("ssoLogoutUrl", ret[0]).accumulate("sessionId",userSerialID));
    }

    /*****************************************************************************************************************
     * 函数介绍：跳转至统一认证获得链接
     * 
     * @param par
     * @return String[0]:sso url String[1]:ssoStatus
     * @throws Exception
     ****************************************************************************************************************/
    public String[] getSsoURl(RequestChannelParameter par) throws Exception {
        HttpServletResponse response = par.getResponse();
        HttpServletRequest request = par.getRequest();
        // 禁止缓存
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        // This replaces the "no-cache" value just set, leaving only "no-store".
        response.setHeader("Cache-Control", "no-store");
        response.setDateHeader("Expires", 0);
        CfgRequestParse cfgParse = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
        SsoConfig ssoConfig = cfgParse.getSsoConfig();
        boolean ssoStatus = false;
        String ssoHomePage = "";
        StringBuilder ssoUrl = new StringBuilder();
        // Same choice as at login: CRM first, then 4A, otherwise CRM, with ssoStatus true in every
        // branch.
        if (SSOClientImpl.getCRMSSOStatus(request)) {// 查询系统SSO登录状态
            ssoStatus = true;
            ssoHomePage = SsoChannel.getCRMSSOServerName();
            ssoUrl.append(ssoHomePage).append("?referer=");
        } else if (SSOClientImpl.get4ASSOStatus(request)) {// 4A系统SSO登录状态
            ssoStatus = true;
            ssoHomePage = SsoChannel.get4ASSOServerName();
            ssoUrl.append(ssoHomePage).append("?redirectUrl=");
        } else {
            ssoStatus = true;
            ssoHomePage = SsoChannel.getCRMSSOServerName();
            ssoUrl.append(ssoHomePage).append("?referer=");
        }
        PortalDataFetch.getOperInfo(request);
        // The configured success home page is URL-encoded and becomes the value of referer or
        // redirectUrl.
        ssoUrl.append(URLEncoder.encode(ssoConfig.getSuccessHome()));
        return new String[] { ssoUrl.toString(), String.valueOf(ssoStatus) };
    }

    public void removeRedisInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String serialID = null;
        SessionData sessionData = null;
        try {
            Cookie[] cookies = request.getCookies();
            // When the request has no cookies, getCookies returns null, so this check throws and
            // the catch below logs it; serialID then stays null and nothing is removed.
            if (cookies.length == 0) {
                if (LOG.isDebugEnabled()) LOG.info("浏览器不支持cookie");

            } else {
                for (int i = 0; i < cookies.length; i++) {
                    // Each cookie with this name is expired (max age 0) and sent back so the
                    // browser deletes it; if the name appears more than once, the last value
                    // becomes serialID.
                    if (cookies[i].getName().equals("CRM_USERINFO_ATTR")) {

                        serialID = cookies[i].getValue();
                        cookies[i].setMaxAge(0);
                        response.addCookie(cookies[i]);
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("权限校验时获取cookie出现错误", e);
        }
        // A blank or missing serial ID skips Redis entirely.
        if (StringUtils.isNotBlank(serialID)) {
            // The session is looked up first and deleted only if it exists.
            sessionData = RedisDataUtil.getSessionDataById(serialID);
            if (sessionData != null) {
                RedisDataUtil.removeSessionData(serialID);
            }
        }
    }

}
