/*
 * Single static entry point that fetches the IDAOSV service from ServiceFactory on each call.
 */
package com.jalnovia.tools.dao;

import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.tools.dao.interfaces.IDAOSV;

/**
 * 此类的作用是为了统一获取IDAOSV。
 * 
 */
public class DaoUtil {
	public static IDAOSV getDao() {
		return (IDAOSV) ServiceFactory.getService(IDAOSV.class);
	}

}
