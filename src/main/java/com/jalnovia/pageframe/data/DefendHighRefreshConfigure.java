/*
 * Loads the anti-refresh settings once, in a static initializer, from
 * pageframe/defendRefresh.properties on the context class loader. Each setting is then exposed
 * through a static getter that parses the stored string on every call. isEnable reports whether
 * the file was found and read; when it was not, the property set stays empty. Callers should check
 * isEnable first: the numeric getters throw on a missing key, while the boolean getters return
 * false.
 */
package com.jalnovia.pageframe.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 防刷新配置文件类
 *
 */
public class DefendHighRefreshConfigure {
	private transient static Log log = LogFactory.getLog(DefendHighRefreshConfigure.class);
	
	private final static Properties pro = new Properties();
	
	/**
	 * Set to true only after the load succeeds, so it stays false when the file is absent or
	 * reading it fails.
	 */
	private static boolean isEnable = false;
	
	static {
		try {
			// Resolved by the thread's context class loader, so the file must sit at this path on
			// the application classpath.
			InputStream input = Thread.currentThread().getContextClassLoader().getResourceAsStream("pageframe/defendRefresh.properties");
			
			if(input == null){
				if (log.isDebugEnabled()) {
					log.debug("can't find the file : defendRefresh.properties");
				}
			}else{
				pro.load(input);
				if(pro != null){
					isEnable = true;
				}
				
				if (log.isDebugEnabled()) {
					log.debug("success load the file : defendRefresh.properties");
				}
				input.close();
			}
		}catch (IOException e) {
			e.printStackTrace();
			if (log.isErrorEnabled()) {
				log.error(e);
			}
		}	
	}
	
	private static Properties getProperties(){
		return pro;
	}
	
	public static boolean isEnable(){
		return isEnable;
	}
	
	public static long getRequestTimes(){
		// Throws NumberFormatException if RequestTimes is missing or not an integer, for example
		// when the file was not loaded.
		return Long.parseLong((String)getProperties().get("RequestTimes"));
	}
	
	public static double getRequestFrenqucy(){
		return Double.parseDouble((String)getProperties().get("RequestFrenqucy"));	
	}
	
	public static double getRequestTimesOfWarning(){
		return Double.parseDouble((String)getProperties().get("RequestTimesOfWarning"));
	}
	
	public static boolean isShowWarning(){
		return Boolean.parseBoolean((String)getProperties().get("isShowWarning"));
	}
	
	public static boolean isDestrorySession(){
		return Boolean.parseBoolean((String)getProperties().get("isDestrorySession"));
	}
	
	public static boolean isputBlack(){
		return Boolean.parseBoolean((String)getProperties().get("putIPBlack"));
	}
	
}
