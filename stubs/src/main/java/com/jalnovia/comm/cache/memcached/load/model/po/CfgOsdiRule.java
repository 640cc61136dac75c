// Stand-in for com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiRule (outside base-data memory loader, not served by any
// registry): one row of table CFG_OSDI_RULE, filled by DefaultFactory; each getter names its column as BOTransUtil reads it.
package com.jalnovia.comm.cache.memcached.load.model.po;

public class CfgOsdiRule {
	private long ruleId;
	private String srvId, ruleCode, ruleDesc, parName, parValue;
	private int sort;

	public long getRuleId() { return ruleId; }
	public String getSrvId() { return srvId; }
	public String getRuleCode() { return ruleCode; }
	public String getRuleDesc() { return ruleDesc; }
	public String getParName() { return parName; }
	public String getParValue() { return parValue; }
	public int getSort() { return sort; }
}
