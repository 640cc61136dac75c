package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOCfgPage rows through the tree's IDAOSV.
 */
public class BOCfgPageEngine {

	public static BOCfgPageBean[] getBeans(String cond, Map params) throws Exception {
		return (BOCfgPageBean[]) DaoUtil.getDao().getBeans(BOCfgPageBean.class, BOCfgPageBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static int getBeansCount(String cond, Map params) throws Exception {
		return DaoUtil.getDao().getBeansCount(BOCfgPageBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOCfgPageBean.S_TYPE));
	}

	public static Timestamp getSysDate() throws Exception {
		return DaoUtil.getDao().getSysDate(BOCfgPageBean.S_TYPE);
	}

	public static void save(IBOCfgPageValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}

	/** An empty array saves nothing. */
	public static void save(IBOCfgPageValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().save(DaoUtil.getDao().convertValueAttay(values));
	}

	public static void saveBatch(IBOCfgPageValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
