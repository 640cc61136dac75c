/*
 * Declares the data-access contract that loads every system login route record as value objects.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.ivalues.IBOCcsSysLoginRouteValue;

public interface ICcsSysLoginRouteDAO {
		public IBOCcsSysLoginRouteValue[] queryAllSysLoginRoute() throws Exception;

}
