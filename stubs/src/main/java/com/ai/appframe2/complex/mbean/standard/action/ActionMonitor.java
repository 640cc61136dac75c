// Stand-in for com.ai.appframe2.complex.mbean.standard.action.ActionMonitor (outside framework, not served by any registry): reports each
// monitored request (type, path, time taken, success) to its commons-logging log; monitoring is on while that log is at INFO level.
package com.ai.appframe2.complex.mbean.standard.action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionMonitor {

	private static final Log log = LogFactory.getLog(ActionMonitor.class);

	public static boolean isEnable() {
		return log.isInfoEnabled();
	}

	public static void actionInvoke(String type, String path, long millis, boolean success) {
		log.info(type + " " + path + " " + millis + "ms " + (success ? "ok" : "failed"));
	}
}
