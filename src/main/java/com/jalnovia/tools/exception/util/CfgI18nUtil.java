/*
 * Resolves message text from cached configuration rows. getResourceByResKey reads the first row
 * cached under a resource key, takes its ZH_CN text and fills positional {0}, {1}, … placeholders
 * from an optional context array. The return-code methods first look up a RES_KEY under the return
 * code joined to a system id, then resolve that key. Resource-key lookups throw RuntimeException
 * when nothing is found, while return-code lookups print the failure and return an empty string.
 */
package com.jalnovia.tools.exception.util;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.jalnovia.tools.exception.cache.CfgI18nResourceCacheImpl;
import com.jalnovia.tools.exception.cache.CfgIntfCodeMappingCacheImpl;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CfgI18nUtil {
	
	public static final String SYS_ID_ESB = "ESB";

	public CfgI18nUtil() {
	}

	/**
	 * Only the first cached row is used. If both ZH_CN and HTML_CODE are non-blank, every literal
	 * "<html>" in the text is replaced by HTML_CODE. A blank ZH_CN is returned unchanged. A
	 * failing cache call or an empty list throws RuntimeException.
	 */
	public static  String getResourceByResKey(String resKey) {
		List<DataContainer> list = null;
		try {
			list = (List<DataContainer>) CacheFactory.get(CfgI18nResourceCacheImpl.class, resKey);
		} catch (Throwable ex) {
			throw new RuntimeException("key:" + resKey + ",resource found exception", ex);
		}
		if ((list != null) && (list.size() != 0)) {
			String msg = (list.get(0)).getAsString("ZH_CN");
			String htmlCode = list.get(0).getAsString("HTML_CODE");
			if (StringUtils.isNotBlank(msg) && StringUtils.isNotBlank(htmlCode)) {
				msg = msg.replace("<html>", htmlCode);
			}
			return msg;
		} else {
			throw new RuntimeException("key:" + resKey + ",resource not found");
		}
	}

	/**
	 * Placeholders are filled in index order, each by one replaceOnce. Example: "Order {0} failed:
	 * {1}" with context {"42", null} becomes "Order 42 failed: <null>". A placeholder written
	 * twice keeps its second copy, and a null or empty context leaves the text as fetched.
	 */
	public static  String getResourceByResKey(String resKey,
			Object[] context) {
		String msg = getResourceByResKey(resKey);
		if ((context != null) && (context.length > 0)) {
			for (int i=0; i<context.length; i++) {
				if (context[i] != null)
					msg = StringUtils.replaceOnce(msg, "{" + i + "}",
							context[i].toString());
				else {
					msg = StringUtils.replaceOnce(msg, "{" + i + "}", "<null>");
				}
			}
		}
		return msg;
	}
	
	
	//异常编码与系统ID联合作为关键字
	public static String getResourceByReturnCode(String rtnCode,String sysId) {
		// The cache key is the two strings joined with no separator, e.g. "E001" + "ESB" gives
		// "E001ESB". Any failure, including an unknown RES_KEY during the second lookup, is caught
		// here.
		try {
			List<DataContainer> list = null;
			try {
				list = (List<DataContainer>) CacheFactory.get(CfgIntfCodeMappingCacheImpl.class,
						rtnCode+sysId);
			} catch (Throwable ex) {
				throw new RuntimeException("rtnCode:" +rtnCode+", sysId:"+sysId+", resource found exception", ex);
			}
			if ((list == null) || (list.size() == 0)) {
				throw new RuntimeException("rtnCode:" +rtnCode+", sysId:"+sysId+", resource found exception");
			}
			String resKey = (list.get(0)).getAsString("RES_KEY");
			return 	getResourceByResKey(resKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Same mapping as the two-argument form, but the resolved text also has its context
	 * placeholders filled.
	 */
	public static String getResourceByReturnCode(String rtnCode,String sysId,Object[] context) {
		try {
			List<DataContainer> list = null;
			try {
				list = (List<DataContainer>) CacheFactory.get(CfgIntfCodeMappingCacheImpl.class,
						rtnCode+sysId);
			} catch (Throwable ex) {
				throw new RuntimeException("rtnCode:" +rtnCode+", sysId:"+sysId+", resource found exception", ex);
			}
			if ((list == null) || (list.size() == 0)) {
				throw new RuntimeException("rtnCode:" +rtnCode+", sysId:"+sysId+", resource found exception");
			}
			String resKey = (list.get(0)).getAsString("RES_KEY");
			return 	getResourceByResKey(resKey,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Returns the mapped RES_KEY without resolving its text. An empty result also covers a failed
	 * lookup.
	 */
	public static String getResKeyByReturnCode(String rtnCode,String sysId) {
		try {
			List<DataContainer> list = null;
			try {
				list = (List<DataContainer>) CacheFactory.get(CfgIntfCodeMappingCacheImpl.class,
						rtnCode+sysId);
			} catch (Throwable ex) {
				throw new RuntimeException("rtnCode:" +rtnCode+", sysId:"+sysId+", resource found exception", ex);
			}
			if ((list == null) || (list.size() == 0)) {
				throw new RuntimeException("rtnCode:" +rtnCode+", sysId:"+sysId+", resource found exception");
			}
			return (list.get(0)).getAsString("RES_KEY");
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
