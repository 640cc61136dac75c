/*
 * Checks that the current user is granted the requested page code before the page is served. A
 * static block loads the page configuration and reads IS_URL_CHECK_FLAG once, falling back to Y.
 * doTask skips the check when the flag is not Y, when no page code is present, when the page is
 * not addressed by code, or when its configured page bean has auth turned off. Otherwise
 * AuthFactory decides, and a denial raises an exception.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.data.CfgPageBean;
import com.jalnovia.pageframe.data.PageCfgCache;
import com.jalnovia.pageframe.data.PageCfgInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.pageframe.srv.auth.AuthFactory;
import com.jalnovia.pageframe.srv.auth.IAuth;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * 页面请求权限校验管道
 */
public class PageAuthCheck implements ITask
{
    private final static transient Log logger = LogFactory.getLog(PageAuthCheck.class);
    private static String URL_CHECK_FLAG = null;
    
    static PageCfgInfo pageCfgInfo;//页面配置
    static
    {
        try {
        		//初始化页面配置
				pageCfgInfo = (PageCfgInfo)ResourceUtil.getResource("page_config", null, null);
				
				if (URL_CHECK_FLAG == null)// 是否对访问URL进行校验
				{
				    try
				    {
					URL_CHECK_FLAG = StringUtils.defaultString(AIConfigManager.getConfigItem("IS_URL_CHECK_FLAG"), "Y");
				    }
				    catch (Exception ex)
				    {
					// If the flag cannot be read, URL checking defaults to on, as it does when the
					// flag is set nowhere.
					logger.error("Get IS_URL_CHECK_FLAG Exception! set default 'Y'", ex);
					URL_CHECK_FLAG = "Y";
				    }
				}
		} catch (Exception e) {
			logger.error(e);
		}
       
    }

    public void doTask(SerParameters serParameters) throws Exception
    {
	RequestChannelParameter par = (RequestChannelParameter) serParameters;

	// Only the exact string Y enables checking; a lowercase y or any other value turns it off.
	if (!URL_CHECK_FLAG.equals("Y"))
	{
	    return;
	}
	// The page code and page type are read from the thread's request data, while the page bean
	// below is looked up with the parameter's own page path.
	String pageCode = RequestChannelParameter.getThreadRequestData().getPagePath();//取页面编码
	if (StringUtils.isBlank(pageCode))
	{
	    logger.debug("pagecode is null!");
	    return;
	}

	if (!ChannelConst.PageType.Code.getType().equals(RequestChannelParameter.getThreadRequestData().getPageType()))// 如果不是页面编码形式访问，就不用做校验
	{
	    return;
	}
	
	/*
	    根据url找出pageBean
	 */
	CfgPageBean page = pageCfgInfo.getPageBean(par.getPagePath());
	// A page missing from the configuration is still checked; only a configured page whose auth is
	// off is exempt.
	if(null!=page&&!page.isAuth()){
		//必须在页面节点配置auth属性off来关闭指定页面不做权限校验
		return;
	}
	
	//如果页面节点没有auth=off校验访问权限
	UserInfoInterface userInfo = par.getUserInfo();// 获得用户信息
	// Asks for page-type authorization, AuthType P, of this user on the page code.
	boolean ret = AuthFactory.getInstance().auth(userInfo, IAuth.AuthType.P, pageCode); // 获得页面授权
	if (!ret)
	{
	    throw new Exception("无权访问当前页面编码：" + pageCode);
	}
	

    }

    public void redirectErrorPage(HttpServletRequest request, HttpServletResponse response, String errorMsg)
    {
	try
	{

	    // Redirects only when the page config cache holds an errorPage entry, and leaves the
	    // response alone otherwise; the message is URL-encoded as UTF-8 so it can travel as a
	    // query parameter.
	    if (CacheFactory.containsKey(PageCfgCache.class, "errorPage"))
	    {
		response.sendRedirect(request.getContextPath() + "/page/errorPage?errorMsg=" + URLEncoder.encode(errorMsg, "UTF-8"));
	    }
	}
	catch (Exception e)
	{

	    e.printStackTrace();
	}
    }

}
