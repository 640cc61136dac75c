/*
 * Declares hooks called before and after a request channel call, with the after hook also
 * receiving a boolean result.
 */
package com.jalnovia.pageframe.srv.interfaces;

import com.jalnovia.pageframe.data.RequestChannelParameter;

public interface ILog4xSV {
	
	public void log4xBefore(RequestChannelParameter par) throws Exception;
	public void log4xAfter(RequestChannelParameter par,boolean result) throws Exception;
}
