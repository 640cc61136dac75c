/*
 * Each static method hands one call for function component rows to DaoUtil.getDao(), naming the
 * row type by S_TYPE. Reads take a condition and its parameters, and writes take values that are
 * cast or converted for the DAO.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOCfgFuncComponentValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOCfgFuncComponent rows through the tree's IDAOSV.
 */
public class BOCfgFuncComponentEngine {

	public static BOCfgFuncComponentBean[] getBeans(String cond, Map params) throws Exception {
		return (BOCfgFuncComponentBean[]) DaoUtil.getDao().getBeans(BOCfgFuncComponentBean.class, BOCfgFuncComponentBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	/**
	 * Counts rows with the same condition and parameter copy as getBeans, without loading them.
	 */
	public static int getBeansCount(String cond, Map params) throws Exception {
		return DaoUtil.getDao().getBeansCount(BOCfgFuncComponentBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	/**
	 * Wraps the DAO's next id for this bean type in a BigDecimal.
	 */
	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOCfgFuncComponentBean.S_TYPE));
	}

	public static Timestamp getSysDate() throws Exception {
		return DaoUtil.getDao().getSysDate(BOCfgFuncComponentBean.S_TYPE);
	}

	/**
	 * The value must also be a DataContainerInterface, or the cast throws ClassCastException.
	 */
	public static void save(IBOCfgFuncComponentValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}

	/** An empty array saves nothing. */
	public static void save(IBOCfgFuncComponentValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().save(DaoUtil.getDao().convertValueAttay(values));
	}
}
