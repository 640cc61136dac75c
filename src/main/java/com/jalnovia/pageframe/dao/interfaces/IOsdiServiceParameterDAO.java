/*
 * Declares fetching a long parameter id and saving an array of service parameter value objects.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.ivalues.IBOOsdiServiceParameterValue;

public interface IOsdiServiceParameterDAO {
	public long getOsdiServiceParameterId()throws Exception;
	public void saveOsdiServiceParameters(IBOOsdiServiceParameterValue[] parameters)throws Exception;
}
