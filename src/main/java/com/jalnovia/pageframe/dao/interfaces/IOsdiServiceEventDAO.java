/*
 * Declares service event persistence: fetching a numeric id, and saving either one event or an
 * array of events.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.ivalues.IBOOsdiServiceEventValue;

public interface IOsdiServiceEventDAO {
	public long getOsdiServiceEventId() throws Exception;
	public void saveOsdiServiceEvent(IBOOsdiServiceEventValue event) throws Exception;
	public void saveBatchOsdiServiceEvent(IBOOsdiServiceEventValue[] events) throws Exception;
}
