/*
 * Page permission checker whose behaviour depends on the page type of the current thread's
 * request. For code requests, the requested page code must equal one of the operator's function
 * codes once the request prefix is stripped. For file requests, the URL and its query string are
 * mapped to a page config, which is then checked through the base class by its page code. Unknown
 * page types and unmapped URLs are allowed.
 */
package com.jalnovia.pageframe.srv.auth;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.PageConfigCache;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.tools.resource.ResourceUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>操作员的页面权限</p>
 * @Package com.jalnovia.pageframe.srv.auth
 * @ClassName: OperatorPageAuth
 */
public class OperatorPageAuth extends OperatorAuth implements IAuth {
	private static final transient Log logger = LogFactory.getLog(OperatorPageAuth.class);
	/**
	 * This is read once at class load from IS_URL_CHECK_FLAG. Only "N", in any case, turns page
	 * checking off, and a failed lookup leaves it at "Y".
	 */
	private static String URL_CHECK_FLAG = "Y";// URL地址校验标志 默认判断

	static {
		try {
			URL_CHECK_FLAG = AIConfigManager.getConfigItem("IS_URL_CHECK_FLAG");
		} catch (Exception ex) {
			logger.error("Get IS_URL_CHECK_FLAG Exception! set default 'Y'", ex);
			URL_CHECK_FLAG = "Y";
		}
	}

	/** 
	* @param user
	*/
	OperatorPageAuth(UserInfoInterface user)
	{
		this.user = user;
	}

	@Override
	boolean needAuth(String pageCode) throws Exception {
		if ("N".equalsIgnoreCase(URL_CHECK_FLAG)) {
			return false;
		}

		// query page
		IBOCfgPageValue page = (IBOCfgPageValue) CacheFactory.get(PageConfigCache.class, pageCode);

		// A page code that has no configuration is still checked, not exempted.
		if (page == null) {
			logger.warn("Not found page config,default return true. pagecode:" + pageCode);
			return true;
		}

		// Pages configured with an isAuth of "N" skip the check.
		if ("N".equalsIgnoreCase(page.getIsAuth())) {
			return false;
		}

		return true;
	}

	@Override
	public boolean auth(String authCode) throws Exception {
		String pageType = RequestChannelParameter.getThreadRequestData().getPageType();
		if (ChannelConst.PageType.Code.getType().equals(pageType)) {
			if (!needAuth(authCode)) {
				return true;
			}

			boolean ret = false;
			List<String> funcs = super.getOpFunctionsFromRemote();
			if (funcs == null) {
				return false;
			}// end-if

			CfgRequestParse requestParse = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);// 获取配置信息
			String startWith = requestParse.getStartWith();// 请求前缀过滤配置
			for (String func : funcs) {
				// 替换operator'pagecode中startwith,因为对权限组件缓存中是没有此内容
				func = StringUtils.removeStart(func, startWith + "/");
				func = StringUtils.removeStart(func, "/" + startWith + "/");
				// Here the match is a direct string comparison with the page code, not a component
				// cache lookup.
				if (func.equals(authCode)) {
					ret = true;
					break;
				}
			}// end-for
			return ret;
		} else if (ChannelConst.PageType.File.getType().equals(pageType)) {
			if (logger.isDebugEnabled()) {
				logger.debug("request url is:" + authCode);
			}
			String key = authCode;
			String queryString = RequestChannelParameter.getThreadRequestData().getRequest().getQueryString();
			if (StringUtils.isNotBlank(queryString)) {
				// The query string becomes part of the lookup key, so "/a.html" with "x=1" is
				// looked up as "/a.html?x=1" and must be configured that way.
				key += "?" + queryString;
			}
			IBOCfgPageValue page = (IBOCfgPageValue) CacheFactory.get(PageConfigCache.class, key);

			if (page == null) {
				logger.warn("Not found this url : " + key +" ,default pass!");
				return true;
			}

			// The base auth applies needAuth and the component cache to the page code found for
			// the URL.
			return super.auth(page.getPageCode());

		} else {
			logger.error("Unrecognized authentication pagetype,default pass! " + ChannelConst.PageType.Code.getType());
			return true;
		}
	}

}
