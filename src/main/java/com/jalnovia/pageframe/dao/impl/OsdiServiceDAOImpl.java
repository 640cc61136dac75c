/*
 * Saves a service value through BOOsdiServiceEngine.save and returns the getSrvId() it holds after
 * the save; no id is assigned here.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOOsdiServiceEngine;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceDAO;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;

public class OsdiServiceDAOImpl implements IOsdiServiceDAO {

    public OsdiServiceDAOImpl() {
    }

    @Override
    public String saveOsdiService(IBOOsdiServiceValue value) throws Exception {
        BOOsdiServiceEngine.save(value);
        return value.getSrvId();
    }
}
