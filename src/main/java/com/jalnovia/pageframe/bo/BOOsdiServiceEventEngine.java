/*
 * Gives new ids for OSDI service event rows and saves them one at a time or as a batch through the
 * shared DAO.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceEventValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;

/**
 * Writes BOOsdiServiceEvent rows through the tree's IDAOSV.
 */
public class BOOsdiServiceEventEngine {

	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOOsdiServiceEventBean.S_TYPE));
	}

	public static void save(IBOOsdiServiceEventValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}

	/**
	 * An empty array is skipped before conversion, and a null array fails when its length is read.
	 */
	public static void saveBatch(IBOOsdiServiceEventValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
