// Stand-in for com.jalnovia.comm.cache.memcached.load.util.OsdiRuleComparator (outside base-data memory loader, not served by
// any registry): orders OSDI rules by SORT then RULE_ID.
package com.jalnovia.comm.cache.memcached.load.util;

import com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiRule;

import java.util.Comparator;

public class OsdiRuleComparator implements Comparator<CfgOsdiRule> {

	public int compare(CfgOsdiRule a, CfgOsdiRule b) {
		int c = Integer.compare(a.getSort(), b.getSort());
		return c != 0 ? c : Long.compare(a.getRuleId(), b.getRuleId());
	}
}
