/*
 * Queries and saves OSDI JSON beans through static BOOSDIJsonEngine calls and keeps no instance
 * state. The paged list and its count build the same optional keyword filter, so a page and its
 * total are computed from one condition.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOOSDIJsonBean;
import com.jalnovia.pageframe.bo.BOOSDIJsonEngine;
import com.jalnovia.pageframe.dao.interfaces.IOSDIJsonDAO;
import com.jalnovia.utils.ObjectUtil;


import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class OSDIJsonDAOImpl implements IOSDIJsonDAO {
    @Override
    public BOOSDIJsonBean[] queryJsonBeans() throws Exception {
        return BOOSDIJsonEngine.getBeans(null, new HashMap());
    }

    /**
     * A non-blank keyword is wrapped as %keyword% and bound once to :condition, which is tested
     * with like against SRV_ID, SRV_NAME and SRV_DESC, joined by or. For example, "pay" matches a
     * row where any of the three contains pay. A blank or null keyword sends an empty condition
     * and null parameters.
     */
    @Override
    public BOOSDIJsonBean[] queryJsonBeansCondition(String condition, int start, int end) throws Exception {
        StringBuilder where = new StringBuilder();
        Map<String, String> params = null;
        if (StringUtils.isNotBlank(condition)) {
            params = new HashMap<String, String>();
            params.put("condition", "%" + condition + "%");
            where.append("SRV_ID").append(" like :condition");
            where.append(" or ");
            where.append("SRV_NAME").append(" like :condition");
            where.append(" or ");
            where.append("SRV_DESC").append(" like :condition");
        }
        return BOOSDIJsonEngine.getBeans(null, where.toString(), params, start, end, false);
    }

    /**
     * Builds the same filter as queryJsonBeansCondition so the count matches the listed rows.
     */
    @Override
    public long queryJsonBeansConditionCount(String condition) throws Exception {
        StringBuilder where = new StringBuilder();
        Map<String, String> params = null;
        if (StringUtils.isNotBlank(condition)) {
            params = new HashMap<String, String>();
            params.put("condition", "%" + condition + "%");
            where.append("SRV_ID").append(" like :condition");
            where.append(" or ");
            where.append("SRV_NAME").append(" like :condition");
            where.append(" or ");
            where.append("SRV_DESC").append(" like :condition");
        }
        return BOOSDIJsonEngine.getBeansCount(where.toString(), params);
    }

    /**
     * Returns the first bean, or null when none come back. A blank srvId sends an empty condition
     * with null parameters, so the result then comes from a query with no SRV_ID filter.
     */
    @Override
    public BOOSDIJsonBean queryJsonBySrvId(String srvId) throws Exception {

        StringBuilder where = new StringBuilder();
        Map<String, String> params = null;
        if (StringUtils.isNotBlank(srvId)) {
            params = new HashMap<String, String>();
            params.put("SRV_ID", srvId);
            where.append("SRV_ID").append(" =:").append("SRV_ID");
        }
        BOOSDIJsonBean[] beans = BOOSDIJsonEngine.getBeans(null, where.toString(), params, -1, -1, false);
        if (!ObjectUtil.isBlank(beans))
            return beans[0];
        return null;
    }

    @Override
    public void saveJsonCfg(BOOSDIJsonBean bean) throws Exception {
        BOOSDIJsonEngine.save(bean);
    }
}
