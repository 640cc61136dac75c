// Stand-in for com.jalnovia.comm.cache.memcached.load.model.po.CfgOsdiSrvEvent (outside base-data memory loader, not served by any
// registry): one row of table CFG_OSDI_SRV_EVENT, filled by DefaultFactory; each getter names its column as BOTransUtil reads it.
package com.jalnovia.comm.cache.memcached.load.model.po;

public class CfgOsdiSrvEvent {
	private long eventId;
	private String srvId, eventType, eventClazz, eventDesc;
	private int state;

	public long getEventId() { return eventId; }
	public String getSrvId() { return srvId; }
	public String getEventType() { return eventType; }
	public String getEventClazz() { return eventClazz; }
	public String getEventDesc() { return eventDesc; }
	public int getState() { return state; }
}
