/*
 * Static entry point that hands log lines, keyed by config id, to the asynchronous containers
 * loaded by setConfig; setConfig must run first, and lines for unknown ids are dropped without
 * error.
 */
package com.jalnovia.tools.locallog;

import com.jalnovia.tools.resource.ResourceUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileLog {
	static Log log = LogFactory.getLog(FileLog.class);
	static LocalLogParse localLogParse=null;
	public static void setConfig(String xmlFile) throws Exception{
		ResourceUtil.addFileList(xmlFile);
		localLogParse=(LocalLogParse)ResourceUtil.getResource("locallog", null, null);
	}
	public static void addLog(String id,String data)throws Exception{
		if(null!=localLogParse.getContainer().get(id)){
			localLogParse.getContainer().get(id).insert(data);
		}
	}
}
