/*
 * Loads OSDI service rows by condition and saves one row per call through DaoUtil.getDao().
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOOsdiService rows through the tree's IDAOSV.
 */
public class BOOsdiServiceEngine {

	/**
	 * Parameters are copied before the query, and a null map is passed on as null.
	 */
	public static BOOsdiServiceBean[] getBeans(String cond, Map params) throws Exception {
		return (BOOsdiServiceBean[]) DaoUtil.getDao().getBeans(BOOsdiServiceBean.class, BOOsdiServiceBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static void save(IBOOsdiServiceValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}
}
