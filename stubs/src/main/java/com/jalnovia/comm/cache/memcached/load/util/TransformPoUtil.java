// Stand-in for com.jalnovia.comm.cache.memcached.load.util.TransformPoUtil (outside base-data memory loader, not served by
// any registry): the same conversions as the project's com.jalnovia.utils.BOTransUtil, to which it hands over.
package com.jalnovia.comm.cache.memcached.load.util;

import com.ai.appframe2.bo.DataContainer;
import com.jalnovia.utils.BOTransUtil;

public class TransformPoUtil {

	public static Object transPOtoBean(Object bean, Object po) {
		return BOTransUtil.transPOtoBean(bean, po);
	}

	public static DataContainer transPOtoDataContainer(Object po) {
		return BOTransUtil.transPOtoDataContainer(po);
	}
}
