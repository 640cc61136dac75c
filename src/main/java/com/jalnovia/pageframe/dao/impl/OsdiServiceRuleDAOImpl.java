/*
 * Supplies new rule ids from BOOsdiServiceRuleEngine.getNewId and saves rule arrays in one
 * saveBatch call. No ids are set on the values here, so callers assign them before saving.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOOsdiServiceRuleEngine;
import com.jalnovia.pageframe.dao.interfaces.IOsdiServiceRuleDAO;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceRuleValue;

public class OsdiServiceRuleDAOImpl implements IOsdiServiceRuleDAO {
    public OsdiServiceRuleDAOImpl() {
    }

    @Override
    public long getOsdiServiceRulesId() throws Exception {
        return BOOsdiServiceRuleEngine.getNewId().longValue();
    }

    @Override
    public void saveOsdiServiceRules(IBOOsdiServiceRuleValue[] values) throws Exception {
        BOOsdiServiceRuleEngine.saveBatch(values);
    }

}
