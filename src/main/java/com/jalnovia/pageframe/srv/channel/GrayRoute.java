/*
 * Runs after a single sign-on to keep gray and non-gray operators on matching hosts. A static
 * block runs once per class load. It reads from the requestcfg resource whether routing is on and
 * which page is the gray home page, and it reads from the isGray system property whether this host
 * is gray. doTask looks up the operator's code in the login-route cache through isGrayOperator. On
 * a gray host, an operator who is not gray loses the session login and gets a business exception.
 * On any other host, a gray operator loses it and is redirected to the gray home page.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.jalnovia.pageframe.data.CcsSysLoginRouteCacheImpl;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.data.SsoConfig;
import com.jalnovia.pageframe.ivalues.IBOCcsSysLoginRouteValue;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 灰白路由校验
 */
public class GrayRoute implements ITask {
    private static transient Log log = LogFactory.getLog(GrayRoute.class);
    private static SsoConfig ssoConfig;
    /**
     * Stays false when the configuration is missing or cannot be read, so in that case doTask
     * returns early for every request.
     */
    private static boolean isGrayRoute = false;
    /**
     * Only the value Y, in any letter case, makes this host gray; an absent property or any other
     * value leaves it false.
     */
    private static boolean isGray = false; // 当前是否灰色主机
    private static String grayHomePage; // 灰色重定向主页

    static {
        try {
            ssoConfig = ((CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null)).getSsoConfig();
            if (null != ssoConfig) {
                isGrayRoute = ssoConfig.isGrayRoute();
                grayHomePage = ssoConfig.getSuccessGrayHome();
            }
            if (null != System.getProperty("isGray")) {
                isGray = System.getProperty("isGray").equalsIgnoreCase("Y");
            }
            if (isGray) {
                log.error("---------是否进行灰白路由 ："+isGrayRoute);
                log.error("---------当前是否灰色主机 ："+isGray);
                log.error("---------获取灰色主机首页为 ："+ grayHomePage);
            }
        } catch (Exception e) {
            log.error("判断是否进行灰白路由失败！默认不进行灰白路由！" + e.getMessage());
        }
    }

    /**
     * isGrayRoute TRUE 则开启灰白路由，灰色主机则只能灰工号登录，其他主机只能放非灰工号登录
     */
    @Override
    public void doTask(SerParameters parameters) throws Exception {
        RequestChannelParameter param = (RequestChannelParameter) parameters;
        // Only requests that carry an SSO_SUCCESS request attribute are checked; every other
        // request passes through untouched.
        if (param.getRequest().getAttribute("SSO_SUCCESS") == null) {
            return;
        }
        SessionData aSessionData = (SessionData) param.getRequest().getSession(false).getAttribute("sessionData");
        if (aSessionData == null || aSessionData.getUserInfo() == null) {
            return;
        }
        String userCode = aSessionData.getUserInfo().getCode();
        // This test comes after the user lookup, so a session without user info also ends the task
        // without error, whatever the flag is.
        if (!isGrayRoute) { // 不控制灰白路由的环境，直接返回
            return;
        }
        // 当前是灰色主机逻辑
        if (isGray) {
            // A non-gray operator on a gray host has the session data and the portal's operator
            // removed before the exception is raised, so the rejected login does not stay in the session.
            boolean flag = isGrayOperator(userCode);
            if (!flag) {
                param.getRequest().getSession(false).removeAttribute("sessionData");
                param.getRequest().getSession(false).removeAttribute("SCRM_PORTAL_POPEDOMIMPL_SESSION");
                log.error("当前登录工号没有灰系统权限!" + userCode);
                ExceptionUtil.throwBusinessException("PAGEFRAME-9527", "操作员：" + userCode + "不在灰白名单路由里，禁止访问灰系统！");
            }
        } // 当前不是灰色逻辑
        else {
            boolean flag = isGrayOperator(userCode);
            if (flag) {
                // With no gray home page configured, a gray operator on a non-gray host is let
                // through and keeps the session.
                if (null != grayHomePage) {
                    try {
                        param.getRequest().getSession(false).removeAttribute("sessionData");
                        param.getRequest().getSession(false).removeAttribute("SCRM_PORTAL_POPEDOMIMPL_SESSION");
                        log.error("开始路由到：" + grayHomePage);
                        param.getResponse().sendRedirect(grayHomePage);
                    } catch (IllegalStateException e) {
                        log.error("跳转至灰系统首页失败!");
                    }
                }
            }
        }
    }

    public boolean isGrayOperator(String userCode) throws Exception {
        boolean flag = false;
        // The whole route cache is fetched as a map keyed by operator code, so an operator with no
        // entry counts as not gray.
        HashMap map = CacheFactory.getAll(CcsSysLoginRouteCacheImpl.class);
        IBOCcsSysLoginRouteValue loginRouteValue = (IBOCcsSysLoginRouteValue) map.get(userCode);
        if (null != loginRouteValue && loginRouteValue.getState() == 1) { // =1表示灰色工号，可访问灰色主机
            flag = true;
        }
        return flag;
    }
}
