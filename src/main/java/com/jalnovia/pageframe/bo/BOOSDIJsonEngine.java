/*
 * Reads, counts and saves OSDI JSON rows through DaoUtil.getDao(), and every read passes the DAO a
 * copy of the parameter map.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOOSDIJsonValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOOSDIJson rows through the tree's IDAOSV.
 */
public class BOOSDIJsonEngine {

	public static BOOSDIJsonBean[] getBeans(String cond, Map params) throws Exception {
		return (BOOSDIJsonBean[]) DaoUtil.getDao().getBeans(BOOSDIJsonBean.class, BOOSDIJsonBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	/**
	 * Reads only the given columns of the rows between start and end, as the DAO defines that
	 * range, and hands isShowFK on unchanged.
	 */
	public static BOOSDIJsonBean[] getBeans(String[] cols, String cond, Map params, int start, int end, boolean isShowFK) throws Exception {
		return (BOOSDIJsonBean[]) DaoUtil.getDao().getBeans(BOOSDIJsonBean.class, BOOSDIJsonBean.S_TYPE, cols, cond, params == null ? null : new HashMap(params), start, end, isShowFK);
	}

	public static int getBeansCount(String cond, Map params) throws Exception {
		return DaoUtil.getDao().getBeansCount(BOOSDIJsonBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	/**
	 * Casts the value to DataContainerInterface, the type the DAO's save is called with.
	 */
	public static void save(IBOOSDIJsonValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}
}
