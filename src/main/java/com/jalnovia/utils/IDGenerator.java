/*
 * Builds an ID string from an optional caller prefix, then the local IP with its dots removed,
 * then the current date-time text; a null prefix or a null IP is simply left out.
 */
package com.jalnovia.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IDGenerator {

	private static Log log = LogFactory.getLog(IDGenerator.class);
	
	static String ip = null;
	
	
    public static String getId(String busiHeader) throws Exception {
    	
    	StringBuffer ret = new StringBuffer();
    	
    	if(null!=busiHeader)
    		ret.append(busiHeader);
    	
    	// The IP is kept in the static field once found, so a null lookup is tried again on the
    	// next call.
    	if (ip == null)
            ip = NetUtil.getLocalIP();
        
        if (null!=ip)
        	ret.append(ip.replaceAll("\\.", ""));
        
        ret.append(DateTimeUtil.getAllCurrentDateTime());
        
        return ret.toString();
    }
    
    public static void main(String[] args) {
    	try{
    		System.out.println(getId(""));	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    }
}
