/*
 * Saves service packages and their package-service relations, and reads packages back, through
 * static engine calls with no instance state. saveOsdiServicePackage returns the id it stored,
 * which callers can use when they build relation values for saveOsdiServiePackageRel.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOOsdiServicePackageEngine;
import com.jalnovia.pageframe.bo.BOOsdiServicePackageRelEngine;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServicePackageDAO;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageRelValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageValue;

import java.util.HashMap;
import java.util.Map;

public class OsdiServicePackageDAOImpl implements IOsdiServicePackageDAO {

    public OsdiServicePackageDAOImpl() {
    }

    /**
     * An id of zero or below counts as unassigned and is replaced by a new engine id. For example,
     * 0 becomes a fresh id, while 42 is kept and saved as it is.
     */
    @Override
    public long saveOsdiServicePackage(IBOOsdiServicePackageValue value) throws Exception {
        if(value.getPackageId()<=0)
            value.setPackageId(BOOsdiServicePackageEngine.getNewId().longValue());
        BOOsdiServicePackageEngine.save(value);
        return value.getPackageId();
    }

    @Override
    public void saveOsdiServiePackageRel(IBOOsdiServicePackageRelValue[] values) throws Exception {
        BOOsdiServicePackageRelEngine.saveBatch(values);
    }

    /**
     * Passes an ORDER BY clause in the condition slot, with no filter, so all packages come back
     * sorted by CATALOG ascending.
     */
    @Override
    public IBOOsdiServicePackageValue[] queryOsdiServicePackage() throws Exception {
        StringBuilder orderBy = new StringBuilder();
        orderBy.append(" ORDER BY ").append("CATALOG").append(" ASC ");
        return BOOsdiServicePackageEngine.getBeans(orderBy.toString(),null);
    }

    /**
     * Returns null when the lookup gives null, no rows or more than one row. A package is returned
     * only on exactly one match.
     */
    @Override
    public IBOOsdiServicePackageValue queryOsdiServicePackageById(long packageId) throws Exception {
        IBOOsdiServicePackageValue retValue = null;
        StringBuilder condition = new StringBuilder("PACKAGE_ID")
                .append(" = :packageId ");
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("packageId",packageId);
        IBOOsdiServicePackageValue[] values = BOOsdiServicePackageEngine.getBeans(condition.toString(), parameter);
        if(null!=values && 1==values.length){
            retValue = values[0];
        }
        return retValue;
    }

}
