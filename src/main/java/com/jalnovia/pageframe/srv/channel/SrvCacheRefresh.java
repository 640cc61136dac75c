/*
 * Refreshes configuration caches after a request whose service codes change page or service
 * configuration. The service save, update, delete and auto-update codes and "saveServiceRule"
 * refresh four OSDI service caches and then reload OSDIConfigManager. "@Page_Save" and
 * "@Page_Delete" refresh two page caches and reload the formats and the cache from the
 * "page_config" declarations. Both groups run when the codes contain members of each.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.cache.ICache;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.ArrayUtil;

public class SrvCacheRefresh implements ITask {
	public void doTask(SerParameters parameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter) parameters;
		if (null != par.getSrvCode()) {
			String[] clazzs = null;
			if (ArrayUtil.isInStringArray(par.getSrvCode(), "@S_B_F_Save")
					|| ArrayUtil.isInStringArray(par.getSrvCode(),"@S_B_F_Update")
					|| ArrayUtil.isInStringArray(par.getSrvCode(), "@S_B_F_Delete")
					|| ArrayUtil.isInStringArray(par.getSrvCode(),"@S_B_F_AutoUpdate")
					|| ArrayUtil.isInStringArray(par.getSrvCode(),"saveServiceRule")){
				clazzs = new String[] {
						"com.jalnovia.pageframe.data.CfgOSDISrvBaseCache",
						"com.jalnovia.pageframe.data.CfgOSDICfgSrvParametersCache",
						"com.jalnovia.pageframe.data.CfgOSDISrvEventCache",
						"com.jalnovia.pageframe.data.OSDIRulesCache" };
			}
			if (ArrayUtil.isInStringArray(par.getSrvCode(), "@Page_Save")
					|| ArrayUtil.isInStringArray(par.getSrvCode(), "@Page_Delete")) {
				String pageClass = "com.jalnovia.pageframe.data.PageCfgCache";
				Class c = Class.forName(pageClass);
				// A cache class is refreshed only if CacheFactory already holds an instance for
				// it, and unregistered classes are skipped. Class.forName still throws if the
				// class cannot be loaded.
				if (CacheFactory._getCacheInstances().containsKey(c)) {
					ICache cache = (ICache) CacheFactory._getCacheInstances()
							.get(c);
					cache.refresh();
				}
				// the pages the rights check reads
				Class pages = Class.forName("com.jalnovia.pageframe.data.PageConfigCache");
				if (CacheFactory._getCacheInstances().containsKey(pages)) {
					((ICache) CacheFactory._getCacheInstances().get(pages)).refresh();
				}
				OSDIConfigManager.reloadFormate(ResourceUtil.getFileDecliares("page_config"));
				OSDIConfigManager.reloadCache(ResourceUtil.getFileDecliares("page_config"));
				
			}
			// clazzs stays null unless a service-configuration code matched, so
			// OSDIConfigManager.reload() runs only after such a change.
			if (null != clazzs) {
				for (String clazz : clazzs) {
					Class c = Class.forName(clazz);
					if (CacheFactory._getCacheInstances().containsKey(c)) {
						ICache cache = (ICache) CacheFactory
								._getCacheInstances().get(c);
						cache.refresh();
					}
				}
				OSDIConfigManager.reload();
			}
		}
	}
}
