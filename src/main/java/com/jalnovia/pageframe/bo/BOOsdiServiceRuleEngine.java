package com.jalnovia.pageframe.bo;

import com.ai.appframe2.common.DataContainerInterface;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceRuleValue;
import com.jalnovia.tools.dao.DaoUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes BOOsdiServiceRule rows through the tree's IDAOSV.
 */
public class BOOsdiServiceRuleEngine {

	public static BOOsdiServiceRuleBean[] getBeans(String cond, Map params) throws Exception {
		return (BOOsdiServiceRuleBean[]) DaoUtil.getDao().getBeans(BOOsdiServiceRuleBean.class, BOOsdiServiceRuleBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static int getBeansCount(String cond, Map params) throws Exception {
		return DaoUtil.getDao().getBeansCount(BOOsdiServiceRuleBean.S_TYPE, cond, params == null ? null : new HashMap(params));
	}

	public static BigDecimal getNewId() throws Exception {
		return BigDecimal.valueOf(DaoUtil.getDao().getNewId(BOOsdiServiceRuleBean.S_TYPE));
	}

	public static Timestamp getSysDate() throws Exception {
		return DaoUtil.getDao().getSysDate(BOOsdiServiceRuleBean.S_TYPE);
	}

	public static void save(IBOOsdiServiceRuleValue value) throws Exception {
		DaoUtil.getDao().save((DataContainerInterface) value);
	}

	/** An empty array saves nothing. */
	public static void save(IBOOsdiServiceRuleValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().save(DaoUtil.getDao().convertValueAttay(values));
	}

	public static void saveBatch(IBOOsdiServiceRuleValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
