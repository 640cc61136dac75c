/*
 * Draws ids for OSDI service parameter rows and saves the rows in batches through the shared DAO.
 */
package com.jalnovia.pageframe.bo;

import com.jalnovia.pageframe.ivalues.IBOOsdiServiceParameterValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;

/**
 * Writes BOOsdiServiceParameter rows through the tree's IDAOSV.
 */
public class BOOsdiServiceParameterEngine {

	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOOsdiServiceParameterBean.S_TYPE));
	}

	/**
	 * Values go through convertValueAttay before saveBatch, and nothing happens for an empty
	 * array.
	 */
	public static void saveBatch(IBOOsdiServiceParameterValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
