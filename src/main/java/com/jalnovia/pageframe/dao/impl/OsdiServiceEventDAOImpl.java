/*
 * Saves service event values through static BOOsdiServiceEventEngine calls, one at a time or as a
 * batch, and hands out new ids from the engine. No id is set on a value here, so callers assign
 * ids drawn from getOsdiServiceEventId.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOOsdiServiceEventEngine;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceEventDAO;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceEventValue;

public class OsdiServiceEventDAOImpl implements IOsdiServiceEventDAO {
    public OsdiServiceEventDAOImpl() {
    }

    @Override
    public void saveOsdiServiceEvent(IBOOsdiServiceEventValue value) throws Exception {
        BOOsdiServiceEventEngine.save(value);
    }

    @Override
    public long getOsdiServiceEventId() throws Exception {
        return BOOsdiServiceEventEngine.getNewId().longValue();
    }

    @Override
    public void saveBatchOsdiServiceEvent(IBOOsdiServiceEventValue[] values) throws Exception {
        BOOsdiServiceEventEngine.saveBatch(values);
    }

}
