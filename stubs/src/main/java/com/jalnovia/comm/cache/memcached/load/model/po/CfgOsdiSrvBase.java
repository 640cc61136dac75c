// Stand-in for com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiSrvBase (outside base-data memory loader, not served by any
// registry): one row of table CFG_OSDI_SRV_BASE, filled by DefaultFactory; each getter names its column as BOTransUtil reads it.
package com.jalnovia.comm.cache.memcached.load.model.po;

import java.sql.Timestamp;

public class CfgOsdiSrvBase {
	private String srvId, srvName, srvType, srvPackage, srvMethod, srvMethodParamType, srvMethodParamName, srvMethodReturnType, srvVersion, srcPath, catalogId, catalogIdPath, remark, state;
	private int invoketimeout;
	private Timestamp startdate, enddate;

	public String getSrvId() { return srvId; }
	public String getSrvName() { return srvName; }
	public String getSrvType() { return srvType; }
	public String getSrvPackage() { return srvPackage; }
	public String getSrvMethod() { return srvMethod; }
	public String getSrvMethodParamType() { return srvMethodParamType; }
	public String getSrvMethodParamName() { return srvMethodParamName; }
	public String getSrvMethodReturnType() { return srvMethodReturnType; }
	public String getSrvVersion() { return srvVersion; }
	public String getSrcPath() { return srcPath; }
	public String getCatalogId() { return catalogId; }
	public String getCatalogIdPath() { return catalogIdPath; }
	public String getRemark() { return remark; }
	public String getState() { return state; }
	public int getInvoketimeout() { return invoketimeout; }
	public Timestamp getStartdate() { return startdate; }
	public Timestamp getEnddate() { return enddate; }
}
