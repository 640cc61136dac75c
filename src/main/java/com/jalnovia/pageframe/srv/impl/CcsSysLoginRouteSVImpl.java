/*
 * Serves the full list of system login routes by passing the call straight to a DAO fetched from
 * the service factory, with no filtering or caching.
 */
package com.jalnovia.pageframe.srv.impl;

import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.dao.interfaces.ICcsSysLoginRouteDAO;
import com.jalnovia.pageframe.ivalues.IBOCcsSysLoginRouteValue;
import com.jalnovia.pageframe.srv.interfaces.ICcsSysLoginRouteSV;

import java.rmi.RemoteException;

public class CcsSysLoginRouteSVImpl implements ICcsSysLoginRouteSV {
	@Override
	public IBOCcsSysLoginRouteValue[] queryAllSysLoginRoute()
			throws Exception, RemoteException {
		ICcsSysLoginRouteDAO dao = (ICcsSysLoginRouteDAO)ServiceFactory.getService(ICcsSysLoginRouteDAO.class);
		return dao.queryAllSysLoginRoute();
	}

}
