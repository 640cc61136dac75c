/*
 * Supplies new parameter ids from BOOsdiServiceParameterEngine.getNewId and saves parameter arrays
 * in one saveBatch call. Ids are not set on the values here, so callers assign them using
 * getOsdiServiceParameterId.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOOsdiServiceParameterEngine;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceParameterDAO;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceParameterValue;

public class OsdiServiceParameterDAOImpl implements IOsdiServiceParameterDAO {

    public OsdiServiceParameterDAOImpl() {
    }

    @Override
    public long getOsdiServiceParameterId() throws Exception {
        return BOOsdiServiceParameterEngine.getNewId().longValue();
    }


    @Override
    public void saveOsdiServiceParameters(IBOOsdiServiceParameterValue[] values) throws Exception {
        BOOsdiServiceParameterEngine.saveBatch(values);
    }
}
