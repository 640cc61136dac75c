package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOOsdiServicePackage rows through the tree's IDAOSV.
 */
public class BOOsdiServicePackageEngine {

	public static BOOsdiServicePackageBean[] getBeans(String cond, Map params) throws Exception {
		return (BOOsdiServicePackageBean[]) DaoUtil.getDao().getBeans(BOOsdiServicePackageBean.class, BOOsdiServicePackageBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static int getBeansCount(String cond, Map params) throws Exception {
		return DaoUtil.getDao().getBeansCount(BOOsdiServicePackageBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOOsdiServicePackageBean.S_TYPE));
	}

	public static Timestamp getSysDate() throws Exception {
		return DaoUtil.getDao().getSysDate(BOOsdiServicePackageBean.S_TYPE);
	}

	public static void save(IBOOsdiServicePackageValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}

	/** An empty array saves nothing. */
	public static void save(IBOOsdiServicePackageValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().save(DaoUtil.getDao().convertValueAttay(values));
	}

	public static void saveBatch(IBOOsdiServicePackageValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
