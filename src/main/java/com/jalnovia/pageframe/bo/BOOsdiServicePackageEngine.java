/*
 * Loads OSDI service package rows by condition, draws new ids for them and saves one row at a time
 * through DaoUtil.getDao().
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOOsdiServicePackage rows through the tree's IDAOSV.
 */
public class BOOsdiServicePackageEngine {

	public static BOOsdiServicePackageBean[] getBeans(String cond, Map params) throws Exception {
		return (BOOsdiServicePackageBean[]) DaoUtil.getDao().getBeans(BOOsdiServicePackageBean.class, BOOsdiServicePackageBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	/**
	 * Takes the new id from the DAO for this bean type and wraps it as a BigDecimal.
	 */
	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOOsdiServicePackageBean.S_TYPE));
	}

	/**
	 * Saves one row per call, and the value must implement DataContainerInterface.
	 */
	public static void save(IBOOsdiServicePackageValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}
}
