/*
 * Decides whether a request belongs to a logged-in operator and, after login, builds the framework
 * user from the portal's OperInfo. Each method reads the requestcfg resource. When that read fails
 * or isRedisSession is false, state lives in the HttpSession; otherwise it lives in a Redis
 * SessionData keyed by the user's serial id. isLogin checks the SCRM_PORTAL_POPEDOMIMPL_SESSION
 * attribute or the Redis record. doSelfSession writes that attribute, fills a blank
 * UserInfoInterface and passes it to processUserInfo, which adds IP, first-login flag and menu
 * list, binds the user to SessionManager, then stores SessionData either in the session or in
 * Redis with a cookie and a redirect home.
 */
package com.jalnovia.sso;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManager;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.StringUtils;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.PageCfgCache;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.secframe.interfaces.IOpSecSV;
import com.jalnovia.pageframe.srv.interfaces.IOSDISV;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.portal.framework.external.IPopedom;
import com.jalnovia.portal.framework.external.OperInfo;
import com.jalnovia.portal.framework.external.PortalDataFetch;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.HttpUtil;
import com.jalnovia.utils.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  统一登录验证用户，受scrm登录相关对外接口约束
 */

public class SSOClientImpl  extends DefaultPopedomImpl implements IPopedom{

    /**
     * Holds the OperInfo stored by doSelfSession in HttpSession mode; isLogin reads it to decide
     * login state.
     */
    public static final String SCRM_PORTAL_POPEDOMIMPL_SESSION = "SCRM_PORTAL_POPEDOMIMPL_SESSION";
    public static final String SCRM_SESSION_BILL_ID = "SCRM_SESSION_BILL_ID";
    public static final String SCRM_SESSION_SESS_ID = "SCRM_SESSION_SESS_ID";
    public static final String SCRM_SESSION_OP_ID = "SCRM_SESSION_OP_ID";
    public static final String SCRM_SESSION_ORG_ID = "SCRM_SESSION_ORG_ID";
    public static final String FOURA_LOGIN_SERVICE_NAME = "FourALoginAuthenWebService";
    public static final String FOURA_LOGIN_METHOD_NAME = "QueryMainAcctBySessidService";
	
	static final Log LOG = LogFactory.getLog(SSOClientImpl.class);

    
    /**
     * 判断是否是登录用户，当不存在用户信息时，询问是否已经登录【否】，否则【是】
     */
    @Override
    protected boolean isLogin(HttpServletRequest request,
            HttpServletResponse response) {
    	//1.从配置文件来判断是否开启了REDIS缓存，进而
    	//2.若是开启了则应该判断缓存中是否有对应的登录用户信息，若是存在则是登录状态
    	//3.若是未开启则应该判断SESSION中是否有对应的登录用户信息，若是存在则是登录状态
    	
    	//3.判断是否开启了REDIS全局缓存
    	CfgRequestParse cfg=null;
		try {
			 // If the lookup throws, cfg stays null and the code takes the HttpSession branch
			 // below.
			 cfg=(CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null);
		} catch (Exception e) {
			LOG.error("获取配置信息出错",e);
		}
    	if(null==cfg || !cfg.isRedisSession()){
    		//3.1未开启缓存，从SESSION中获取登录标志
    		HttpSession session = request.getSession(false);
            // getSession(false) keeps the check from creating a session; no session or no stored
            // OperInfo means not logged in.
            if (session == null || session.getAttribute(SCRM_PORTAL_POPEDOMIMPL_SESSION) == null) return false;
            OperInfo loginOperInfo = PortalDataFetch.getOperInfo(request);
            OperInfo sessionOperInfo = (OperInfo)request.getSession().getAttribute(SCRM_PORTAL_POPEDOMIMPL_SESSION);
            // A stored OperInfo counts as logged in unless the portal reports a different
            // operator, e.g. stored op id 1001 and portal op id 1002 gives false; if either side
            // is null the stored attribute alone decides.
            if (loginOperInfo != null && sessionOperInfo != null) {
                if (! loginOperInfo.getOpId().equals(sessionOperInfo.getOpId())) return false;
            }
            return true;
    	}else{
    		//3.2开启了缓存，获取登录标志
    		try{
    			// In Redis mode the user is logged in only when a SessionData with a user info is
    			// found; a lookup error counts as not logged in.
    			SessionData sessionData=RedisDataUtil.getSessionData(request);
    			if(null==sessionData ||null==sessionData.getUserInfo()){
    				return false;
    			}
    			return true;
    		}catch(Exception e){
    			LOG.error("查询REDIS缓存获取SessionData出错",e);
    			return false;
    		}
    	}
    }

	
	/**
	 * 登录成功后记录操作员信息并初始化用户信息
	 * @param request
	 * @param response
	 * @param operInfo
	 * @return
	 */
	@Override
	protected boolean doSelfSession(HttpServletRequest request,
            HttpServletResponse response,
            OperInfo operInfo) {
		//1.获取配置变量，判断是否开启了REDIS缓存功能
		CfgRequestParse cfg=null;
		try {
			 cfg=(CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null);
		} catch (Exception e) {
			LOG.error("获取配置信息出错",e);
		}
		//2.未开启缓存，则从SESSION中判断是否有用户信息，而后进行相关的处理
		if(null==cfg || !cfg.isRedisSession()){
			Object sessionOperInfo = request.getSession().getAttribute(SCRM_PORTAL_POPEDOMIMPL_SESSION);
	        // The stored OperInfo is replaced only when absent or held for another op id, so
	        // repeat logins of the same operator keep the first object.
	        if (sessionOperInfo == null || ! ((OperInfo)sessionOperInfo).getOpId().equals(operInfo.getOpId()))
	            request.getSession().setAttribute(SCRM_PORTAL_POPEDOMIMPL_SESSION, operInfo);
		}
        
        request.setAttribute("SSO_SUCCESS", "Y");

        //用户登录已经成功,
        UserInfoInterface userInfo = null;
        try {
            // The user manager class is named by the UserManagerClass config item and built by its
            // no-argument constructor; getBlankUserInfo supplies the object filled below.
            UserManager userManager = (UserManager) Class.forName(
        			AIConfigManager.getConfigItem("UserManagerClass")).newInstance();
            userInfo = userManager.getBlankUserInfo();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        userInfo.setName(operInfo.getOpname()); //用户名
        // The code keeps the op id as text, while the numeric ID is set only when the op id parses
        // as a long, e.g. A01 leaves ID unset; setUserMenuList later queries menus by that ID.
        userInfo.setCode(operInfo.getOpId()); //登录工号（灰白路由按其判断）
        try{
        	userInfo.setID(Long.parseLong(operInfo.getOpId())); //用户ID
        }catch(Exception e){}
        userInfo.setOrgId(Long.parseLong(operInfo.getOporgid()));
        // This serial id becomes the session id, the USERINFO_ATTR session value, the cookie value
        // and the Redis key.
        userInfo.setSerialID(RedisDataUtil.createSerialID(operInfo.getOpId())); //用户SerialID，保证唯一性

        // 需要设置 域 属性
        userInfo.setDomainId(1l);
        processUserInfo(request, response, userInfo);
        return true;

    }

	private void processUserInfo(HttpServletRequest request,
			HttpServletResponse response, UserInfoInterface userInfo) {
		userInfo.setIP(HttpUtil.getIpAddr(request));
        // The session id is the serial id, the same value used as cookie and Redis key in Redis
        // mode.
        userInfo.setSessionID(userInfo.getSerialID());
        try {
            // First-login check and menu load share one try, so a failing isFirstLogin also skips
            // the menu list; either failure is printed and login continues.
            if (isFirstLogin(userInfo.getCode())) {
                userInfo.set("IS_FIRST_LOGIN", Boolean.TRUE);
            }
            setUserMenuList(userInfo);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The user is bound to SessionManager before the mode branch, so both modes do it.
        SessionManager.setUser(userInfo);
        SessionManager.setLocale(request.getLocale());
        SessionData sessionData=new SessionData();
        sessionData.setUserInfo(userInfo);
        
        CfgRequestParse cfg=null;
		try {
			 cfg=(CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null);
		} catch (Exception e) {
			LOG.error("获取配置信息出错",e);
		}
		//若是未开启缓存，则保存其登录的用户信息到SESSION
		if(null==cfg || !cfg.isRedisSession()){
			HttpSession session = request.getSession();
	        // HttpSession mode only: stores the serial id, the session data and the portal's host,
	        // port and session id.
	        session.setAttribute("USERINFO_ATTR", userInfo.getSerialID());
	        session.setAttribute("sessionData", sessionData);
	        String hostIp = PortalDataFetch.getHostIp(request);
	        String hostPort = PortalDataFetch.getPort(request);
	        String sessionId = PortalDataFetch.getSessionId(request);
	        session.setAttribute("SSO_SESSION_HOST", hostIp);
	        session.setAttribute("SSO_SESSION_PORT", hostPort);
	        session.setAttribute("SSO_SESSION_ID", sessionId);
		}else{
			sessionData.setSessionId(userInfo.getSerialID());
			
			/**
			 * 用户登录成功后，将sessionData信息存储缓存中，将存储的key通过cookie的方式传送到前端，
			 * 后续所有跳转到前端的请求都会将其带出
			 */
			//redis全局缓存中存放登录用户的基本信息，后续用户的所有操作都会校验redis缓存中是否存在有效的用户信息
			try {
				// The cookie is added before the Redis write, so it is still sent if the write
				// fails; max age -1 makes it a browser-session cookie and path / sends it for
				// every path of the host.
				Cookie c = new Cookie("CRM_USERINFO_ATTR",userInfo.getSerialID());
				c.setMaxAge(-1);
				c.setPath("/");
				response.addCookie(c);
				//将用户信息存入REDIS全局缓存中
				RedisDataUtil.setSessionData(userInfo.getSerialID(), sessionData, 3);
			} catch (Exception e) {
				LOG.error("设置登录信息出现错误", e);
			}
			
			//重定向到首页
			try {
                // Only Redis mode redirects, and only when the page cache holds a home page;
                // otherwise the response is left as is.
                if(CacheFactory.containsKey(PageCfgCache.class, "home")){
                    response.sendRedirect(request.getContextPath() + "/page/home?version=1.0");
                }
            } catch (Exception e) {
                LOG.error("跳转至首页失败",e);
            }
		}
	}
	
	/**
     * 获取用户菜单信息 输入：用户信息
     * 说明：获取用户菜单信息，仅仅是为渐进模块设置菜单，
     * 如果是异步加载模块或者是普通模块，正常使用时，通常不会使用该方法来设置菜单信息
     * @param user 用户对象
     */
    private static void setUserMenuList(UserInfoInterface user) throws Exception {
    	
        //根据用户ID查询用户资源，包括模块和菜单信息
        long operatorId = user.getID();
        
        // Functions are fetched by the numeric user ID set in doSelfSession.
        IOpSecSV secframeFSV = (IOpSecSV) ServiceFactory.getService(IOpSecSV.class);
        IBOSecFunctionValue[] secFunctionValue = secframeFSV.getFunctionsByOperatorId(operatorId);
        List<IBOSecFunctionValue> secFunctions = new ArrayList<IBOSecFunctionValue>();
        if (null != secFunctionValue) {
            // Only non-null entries with module type 17 are kept, with non-empty view names
            // trimmed; a null result gives an empty list.
            for (int i = 0; i < secFunctionValue.length; i++) {
                // 模块类型 17 为渐进模块
                if (null != secFunctionValue[i] && secFunctionValue[i].getModuleType() == 17) {
                	// 进行严谨性处理，避免数据库中的字段导致前端模块的页面找不到
                    String url = secFunctionValue[i].getViewname();
                    if (!StringUtils.emptyString(url)) secFunctionValue[i].setViewname(StringUtil.trim(url));
                    secFunctions.add(secFunctionValue[i]);
                }
            }
        }
        // MENU_LIST is set even when no function matched.
        user.set("MENU_LIST", secFunctions);
    }

    
    
    /**
     * 初始登录判断。
     *
     * @param userCode 用户编码
     * @return 是否首次登录
     * @throws Exception
     */
    public static boolean isFirstLogin(String userCode) throws Exception {
        // The answer comes from IOSDISV.isFirstLogined for the given user code; lookup or service
        // errors propagate to the caller.
        IOSDISV aIOSDISV = (IOSDISV) ServiceFactory.getService(IOSDISV.class);
        return  aIOSDISV.isFirstLogined(userCode);
    }

    /**
     * Redirects to /page/errorPage only when the page cache holds errorPage, with the message
     * URL-encoded as UTF-8, e.g. bad id becomes bad+id; otherwise nothing is sent, and errors are
     * only printed.
     */
    public void redirectErrorPage(HttpServletRequest request, HttpServletResponse response, String errorMsg){
        try {
        	// 根据是否扫描到redirect 配置的errorPage 这个页面，来判断重定向到错误页面
            if(CacheFactory.containsKey(PageCfgCache.class, "errorPage")){
            	// 如果系统CS构建到时候已经配置好了 errorPage 错误页面，就跳转到错误页面
                response.sendRedirect(request.getContextPath() + "/page/"+ "errorPage?errorMsg=" + URLEncoder.encode(errorMsg, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 对XML转义的字符串进行解码
     * @param str
     * @return
     * @throws Exception
     */
    public static String decodeXml(String str) throws Exception {
    	// Null or empty input is returned unchanged. Otherwise the five XML entities and &nbsp;
    	// are mapped back to characters.
    	if (StringUtils.isEmptyString(str)) return str;

    	// Example: &quot;a&quot; &gt; b decodes to "a" > b.
    	str = StringUtils.replace(str, "&amp;", "&");
    	str = StringUtils.replace(str, "&apos;", "'");
    	str = StringUtils.replace(str, "&quot;", "\"");
    	str = StringUtils.replace(str, "&lt;", "<");
    	str = StringUtils.replace(str, "&gt;", ">");
    	str = StringUtils.replace(str, "&nbsp;", " ");
    	str = StringUtils.replace(str, "&nbsp;&nbsp;", "\t");
    	return str;
    }
}
