package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOOsdiService rows through the tree's IDAOSV.
 */
public class BOOsdiServiceEngine {

	public static BOOsdiServiceBean[] getBeans(String cond, Map params) throws Exception {
		return (BOOsdiServiceBean[]) DaoUtil.getDao().getBeans(BOOsdiServiceBean.class, BOOsdiServiceBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static int getBeansCount(String cond, Map params) throws Exception {
		return DaoUtil.getDao().getBeansCount(BOOsdiServiceBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOOsdiServiceBean.S_TYPE));
	}

	public static Timestamp getSysDate() throws Exception {
		return DaoUtil.getDao().getSysDate(BOOsdiServiceBean.S_TYPE);
	}

	public static void save(IBOOsdiServiceValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}

	/** An empty array saves nothing. */
	public static void save(IBOOsdiServiceValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().save(DaoUtil.getDao().convertValueAttay(values));
	}

	public static void saveBatch(IBOOsdiServiceValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
