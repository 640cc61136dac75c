/*
 * Declares a service that returns every configured system login route as value objects.
 */
package com.jalnovia.pageframe.srv.interfaces;

import com.jalnovia.pageframe.ivalues.IBOCcsSysLoginRouteValue;

import java.rmi.RemoteException;

public interface ICcsSysLoginRouteSV{
	IBOCcsSysLoginRouteValue[] queryAllSysLoginRoute() throws Exception,RemoteException;
}
