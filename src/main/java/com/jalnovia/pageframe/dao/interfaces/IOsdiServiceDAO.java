/*
 * Declares saving one service value object, returning a String result.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;

public interface IOsdiServiceDAO {
	public String saveOsdiService(IBOOsdiServiceValue service) throws Exception;
}
