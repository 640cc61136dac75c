/*
 * Reads every login route record by passing the always-true condition "1=1" with no parameters to
 * BOCcsSysLoginRouteEngine.getBeans and returning the array it gives back.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOCcsSysLoginRouteEngine;
import com.jalnovia.pageframe.dao.interfaces.ICcsSysLoginRouteDAO;
import com.jalnovia.pageframe.ivalues.IBOCcsSysLoginRouteValue;

public class CcsSysLoginRouteDAOImpl implements ICcsSysLoginRouteDAO {
    public CcsSysLoginRouteDAOImpl() {
    }

    @Override
    public IBOCcsSysLoginRouteValue[] queryAllSysLoginRoute() throws Exception {
        return BOCcsSysLoginRouteEngine.getBeans("1=1 ", null);
    }
}
