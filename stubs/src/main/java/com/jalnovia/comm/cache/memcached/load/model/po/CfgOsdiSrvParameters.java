// Stand-in for com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiSrvParameters (outside base-data memory loader, not served by any
// registry): one row of table CFG_OSDI_SRV_PARAMETERS, filled by DefaultFactory; each getter names its column as BOTransUtil reads it.
package com.jalnovia.comm.cache.memcached.load.model.po;

public class CfgOsdiSrvParameters {
	private long parId, parentId;
	private String srvId, parType, parName, parAliasname, parClazz, parDependfield, clazzAnalyse, value, valueAction, valueBusitype;
	private int clazzIsarray, clazzIsbinary, clazzIsgeneric, clazzIsprimitive, valueIsmust, valueIscache, isshow, clazzModifier, valueMaxlen, state;

	public long getParId() { return parId; }
	public long getParentId() { return parentId; }
	public String getSrvId() { return srvId; }
	public String getParType() { return parType; }
	public String getParName() { return parName; }
	public String getParAliasname() { return parAliasname; }
	public String getParClazz() { return parClazz; }
	public String getParDependfield() { return parDependfield; }
	public String getClazzAnalyse() { return clazzAnalyse; }
	public String getValue() { return value; }
	public String getValueAction() { return valueAction; }
	public String getValueBusitype() { return valueBusitype; }
	public int getClazzIsarray() { return clazzIsarray; }
	public int getClazzIsbinary() { return clazzIsbinary; }
	public int getClazzIsgeneric() { return clazzIsgeneric; }
	public int getClazzIsprimitive() { return clazzIsprimitive; }
	public int getValueIsmust() { return valueIsmust; }
	public int getValueIscache() { return valueIscache; }
	public int getIsshow() { return isshow; }
	public int getClazzModifier() { return clazzModifier; }
	public int getValueMaxlen() { return valueMaxlen; }
	public int getState() { return state; }
}
