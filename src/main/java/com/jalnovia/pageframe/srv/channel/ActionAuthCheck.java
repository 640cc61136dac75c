/*
 * Acts as a request-channel task that checks whether each requested service code may be called
 * from the page the request came from, but only when the IS_SRV_CHECK_FLAG setting is Y. It reads
 * the requestcfg resource. When direct service calls are allowed it stops there; otherwise it
 * resolves the page code from the session and page sequence, stores it as the page path, and asks
 * the auth factory for service-type permission per code. In auto-func mode it also saves each
 * page/service pair and refreshes FuncComponentCache. Failures are thrown and end the task.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.cache.ICache;
import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.FuncComponentCache;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.srv.auth.AuthFactory;
import com.jalnovia.pageframe.srv.auth.IAuth;
import com.jalnovia.pageframe.srv.interfaces.IFuncComponentSV;
import com.jalnovia.pageframe.util.PageSeqMgr;
import com.jalnovia.tools.exception.util.ExceptionUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.ArrayUtil;
import com.jalnovia.utils.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionAuthCheck implements ITask {
	private final transient static Log logger = LogFactory.getLog(ActionAuthCheck.class);
	/**
	 * Holds the flag set in the static block. It is non-null after class loading because both the
	 * normal path and the exception path assign it.
	 */
	private static String SRV_CHECK_FLAG = null;
	
	static {
		// Read once when the class loads. If the setting is set nowhere or reading it throws, the
		// check defaults to on ("Y").
		if(SRV_CHECK_FLAG == null){
			try {
				SRV_CHECK_FLAG = StringUtils.defaultString(AIConfigManager.getConfigItem("IS_SRV_CHECK_FLAG"), "Y");
				} catch (Exception ex) {
				logger.error("Get IS_URL_CHECK_FLAG Exception! set default 'Y'",ex);
				SRV_CHECK_FLAG = "Y";
				}
			}
		}
	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		
		// Any value other than exactly "Y" turns the whole check off; the comparison is
		// case-sensitive, so "y" also disables it.
		if(!SRV_CHECK_FLAG.equals("Y"))return;
		RequestChannelParameter par=(RequestChannelParameter) serParameters;
		String[] srvCode=par.getSrvCode();
		
		// A null or empty code array passes without any check.
		if(null!=srvCode&&srvCode.length!=0){
			CfgRequestParse parse=(CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null);
			// When requestcfg allows direct service access, no page binding is required.
			if(!parse.isIsdirectsrv()){
				if(StringUtil.isNotBlank(par.getPageSeq())){
					// Looks up the page code bound to this session and page sequence; a null
					// result means the request did not come through an entry page.
					String pagecode=PageSeqMgr.getPageCode(par, par.getSessionId(), par.getPageSeq());
					if(pagecode==null){
						ExceptionUtil.throwBusinessException("PAGEFRAME-9001","服务["+ArrayUtil.toString(srvCode)+"],根据["+par.getSessionId()+","+par.getPageSeq()+"]查找pagecode失败，请经过入口页面访问该服务");
					}
					// Stored as the page path so BusiLog, if it runs later, can log it as
					// PageCode.
					par.setPagePath(pagecode);
					//检查pagecode和srvcode对应关系，如果对应关系不存在，建立pagecode与srvcode的对应关系
					for(String code:srvCode){
						//如果是开发模式,进行数据库访问并添加至缓存
						if(parse.isAutofunc()){
							IFuncComponentSV fcs = (IFuncComponentSV) ServiceFactory.getService(IFuncComponentSV.class);
							boolean success = fcs.saveCfgFuncComponent(pagecode,code);
							if(success){
								// The cache is refreshed only after a successful save and only if
								// the cache is registered, so the pairing just written gets
								// reloaded.
								ICache cacheInstance = (ICache) CacheFactory._getCacheInstances().get(FuncComponentCache.class);
								if(cacheInstance != null){
									cacheInstance.refresh();
								}
							}
						}
						// Each code is checked separately. The first code the user may not call
						// ends the loop, and pairs for earlier codes that were saved in auto-func
						// mode stay saved.
						boolean ret=AuthFactory.getInstance().auth(par.getUserInfo(), IAuth.AuthType.S, code);
						if(!ret){
							throw new Exception("PageCode:"+pagecode+" "+"无权访问当前服务编码："+code);
						}
					}
				}	
				else{
					// When direct access is off, a blank page sequence is rejected outright.
					ExceptionUtil.throwBusinessException("PAGEFRAME-9001","需要通过页面访问服务："+ArrayUtil.toString(srvCode));
				}
			}
			
		}
	}
}
