/*
 * Draws ids for OSDI service rule rows and batch-saves the rows through DaoUtil.getDao().
 */
package com.jalnovia.pageframe.bo;

import com.jalnovia.pageframe.ivalues.IBOOsdiServiceRuleValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;

/**
 * Writes BOOsdiServiceRule rows through the tree's IDAOSV.
 */
public class BOOsdiServiceRuleEngine {

	/**
	 * Takes the DAO's new id for this bean type and wraps it with BigDecimal.valueOf.
	 */
	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOOsdiServiceRuleBean.S_TYPE));
	}

	public static void saveBatch(IBOOsdiServiceRuleValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
