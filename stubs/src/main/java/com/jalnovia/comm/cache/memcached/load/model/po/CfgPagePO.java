// Stand-in for com.jalnovia.comm.cache.memcached.load.model.po.CfgPagePO (outside base-data memory loader, not served by any
// registry): one row of table CFG_PAGE, filled by DefaultFactory; each getter names its column as BOTransUtil reads it.
package com.jalnovia.comm.cache.memcached.load.model.po;

import java.sql.Timestamp;

public class CfgPagePO {
	private String pageCode, pageType, pagePath, pageDesc, parentCode, terminalType, queryString, isAuth;
	private int state;
	private Timestamp createDate;

	public String getPageCode() { return pageCode; }
	public String getPageType() { return pageType; }
	public String getPagePath() { return pagePath; }
	public String getPageDesc() { return pageDesc; }
	public String getParentCode() { return parentCode; }
	public String getTerminalType() { return terminalType; }
	public String getQueryString() { return queryString; }
	public String getIsAuth() { return isAuth; }
	public int getState() { return state; }
	public Timestamp getCreateDate() { return createDate; }
}
