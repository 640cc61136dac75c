// Stand-in for com.jalnovia.comm.cache.memcached.load.util.OsdiParComparator (outside base-data memory loader, not served by
// any registry): orders OSDI parameters parents first, by PARENT_ID then PAR_ID (roots have PARENT_ID 0).
package com.jalnovia.comm.cache.memcached.load.util;

import com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiSrvParameters;

import java.util.Comparator;

public class OsdiParComparator implements Comparator<CfgOsdiSrvParameters> {

	public int compare(CfgOsdiSrvParameters a, CfgOsdiSrvParameters b) {
		int c = Long.compare(a.getParentId(), b.getParentId());
		return c != 0 ? c : Long.compare(a.getParId(), b.getParId());
	}
}
