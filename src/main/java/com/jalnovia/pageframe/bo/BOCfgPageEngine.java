package com.jalnovia.pageframe.bo;

import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOCfgPage rows through the tree's IDAOSV.
 */
public class BOCfgPageEngine {

	public static BOCfgPageBean[] getBeans(String cond, Map params) throws Exception {
		return (BOCfgPageBean[]) DaoUtil.getDao().getBeans(BOCfgPageBean.class, BOCfgPageBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	/** An empty array saves nothing. */
	public static void save(IBOCfgPageValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().save(DaoUtil.getDao().convertValueAttay(values));
	}
}
