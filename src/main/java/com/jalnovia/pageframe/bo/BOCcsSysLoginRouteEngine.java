/*
 * Queries login route rows through the shared DAO as BOCcsSysLoginRouteBean arrays.
 */
package com.jalnovia.pageframe.bo;

import com.jalnovia.tools.dao.DaoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOCcsSysLoginRoute rows through the tree's IDAOSV.
 */
public class BOCcsSysLoginRouteEngine {

	/**
	 * The DAO gets a copy of params, and a null map is passed on as null.
	 */
	public static BOCcsSysLoginRouteBean[] getBeans(String cond, Map params) throws Exception {
		return (BOCcsSysLoginRouteBean[]) DaoUtil.getDao().getBeans(BOCcsSysLoginRouteBean.class, BOCcsSysLoginRouteBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}
}
