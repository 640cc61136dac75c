/*
 * Declares fetching a long rule id and saving an array of service rule value objects.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.ivalues.IBOOsdiServiceRuleValue;

public interface IOsdiServiceRuleDAO {
	public long getOsdiServiceRulesId()throws Exception;
	public void saveOsdiServiceRules(IBOOsdiServiceRuleValue[] rules)throws Exception;
}
