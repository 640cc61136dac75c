/*
 * Calls a described service with variable arguments and returns its result.
 */
package com.jalnovia.tools.osdi;

import com.jalnovia.tools.osdi.data.SrvInfo;

public interface IInvoker {
	public Object invoke(SrvInfo srvInfo, Object... args) throws Exception;
}
