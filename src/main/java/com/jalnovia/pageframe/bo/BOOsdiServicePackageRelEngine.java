/*
 * Saves OSDI service package relation rows as one DAO batch.
 */
package com.jalnovia.pageframe.bo;

import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageRelValue;
import com.jalnovia.tools.dao.DaoUtil;

/**
 * Writes BOOsdiServicePackageRel rows through the tree's IDAOSV.
 */
public class BOOsdiServicePackageRelEngine {

	/**
	 * An empty array never reaches the DAO, and the array must not be null.
	 */
	public static void saveBatch(IBOOsdiServicePackageRelValue[] values) throws Exception {
		if (values.length > 0) DaoUtil.getDao().saveBatch(DaoUtil.getDao().convertValueAttay(values));
	}
}
