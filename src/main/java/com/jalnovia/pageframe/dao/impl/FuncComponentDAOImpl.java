/*
 * Reads and writes page, service and function-component records through static BOCfgPageEngine,
 * BOOsdiServiceEngine and BOCfgFuncComponentEngine calls, and keeps no state of its own. Queries
 * build a condition string with named ":name" placeholders plus a map from placeholder name to
 * value, and hand both to getBeans or getBeansCount. The list methods filter on STATE = 1, and the
 * component write paths set STATE to 1, so the rows they write match that filter.
 */
package com.jalnovia.pageframe.dao.impl;

import com.jalnovia.pageframe.bo.BOCfgFuncComponentBean;
import com.jalnovia.pageframe.bo.BOCfgFuncComponentEngine;
import com.jalnovia.pageframe.bo.BOCfgPageBean;
import com.jalnovia.pageframe.bo.BOCfgPageEngine;
import com.jalnovia.pageframe.bo.BOOsdiServiceBean;
import com.jalnovia.pageframe.bo.BOOsdiServiceEngine;
import com.jalnovia.pageframe.dao.interfaces.IFuncComponentDAO;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuncComponentDAOImpl implements IFuncComponentDAO {

    public FuncComponentDAOImpl() {
    }

    @Override
    public BOCfgPageBean[] getAllPages() throws Exception {
        return BOCfgPageEngine.getBeans("STATE = 1", null);
    }

    @Override
    public BOOsdiServiceBean[] getAllService() throws Exception {
        return BOOsdiServiceEngine.getBeans("STATE = 1", null);
    }

    /**
     * Example: funcCode "F01" gives "STATE = 1  and FUNC_CODE = :funcCode " with {funcCode=F01},
     * so the value is bound through the map and is not spliced into the text.
     */
    @Override
    public BOCfgFuncComponentBean[] getFuncComponentByFuncCode(String funcCode) throws Exception {
        StringBuffer sb = new StringBuffer("STATE");
        HashMap<String, String> param = new HashMap<String, String>();
        sb.append(" = 1 ").append(" and ").append("FUNC_CODE").append(" = :funcCode ");
        param.put("funcCode", funcCode);
        return BOCfgFuncComponentEngine.getBeans(sb.toString(), param);
    }

    /**
     * Null or empty input returns without calling the engine.
     */
    @Override
    public void savePage(BOCfgPageBean[] beans) throws Exception {
        if ((beans == null) || (beans.length == 0)) {
            return;
        }
        BOCfgPageEngine.save(beans);
    }

    /**
     * Null or empty arrays return at once. Every bean is prepared before the single save, so a
     * null element throws NullPointerException before anything is saved. Only new beans change:
     * each gets a fresh id that replaces any preset one, STATE 1, and the system date if no create
     * date is set.
     */
    @Override
    public void saveFuncComponent(BOCfgFuncComponentBean[] beans) throws Exception {
        if ((beans == null) || (beans.length == 0)) {
            return;
        }
        for (BOCfgFuncComponentBean bean : beans) {
            if (bean == null) {
                throw new NullPointerException();
            }
            if (bean.isNew()) {
                bean.setFuncCompId(BOCfgFuncComponentEngine.getNewId().longValue());
                bean.setState(1);
                if (bean.getCreateDate() == null) bean.setCreateDate(BOCfgFuncComponentEngine.getSysDate());
            }
        }
        BOCfgFuncComponentEngine.save(beans);
    }

    @Override
    public BOCfgFuncComponentBean[] getAllFuncComponents() throws Exception {
        return BOCfgFuncComponentEngine.getBeans("STATE = 1", null);
    }

    /**
     * Builds one numbered placeholder per code, and the separator is skipped after the last index:
     * ["A","B"] gives "PAGE_CODE in (  :code0 ,  :code1 )" with {code0=A, code1=B}. An empty list
     * leaves "PAGE_CODE in (  )" with no parameters, and a null list throws NullPointerException.
     */
    @Override
    public IBOCfgPageValue[] getPageByCodes(List<String> pageCodes) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuffer condition = new StringBuffer("PAGE_CODE").append(" in ( ");
        String tmp;
        int i = 0;
        for (String code : pageCodes) {
            tmp = "code" + i;
            condition.append(" :").append(tmp);
            if (i != pageCodes.size() - 1) condition.append(" , ");
            params.put(tmp, code);
            i++;
        }
        condition.append(" )");
        return BOCfgPageEngine.getBeans(condition.toString(), params);
    }

    /**
     * Uses the same placeholder scheme as getPageByCodes, matched against SRV_ID.
     */
    @Override
    public IBOOsdiServiceValue[] getServiceByCodes(List<String> srvCodes) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuffer condition = new StringBuffer("SRV_ID").append(" in ( ");
        String tmp;
        int i = 0;
        for (String code : srvCodes) {
            tmp = "code" + i;
            condition.append(" :").append(tmp);
            if (i != srvCodes.size() - 1) condition.append(" , ");
            params.put(tmp, code);
            i++;
        }
        condition.append(" )");
        return BOOsdiServiceEngine.getBeans(condition.toString(), params);
    }

    /**
     * Inserts a component row of type "S" that links pageCode to srvCode, with a new id, the
     * system date and STATE 1. It does not call checkExist first, and it returns true whenever
     * save does not throw.
     */
    @Override
    public boolean saveCfgFuncComponent(String pageCode, String srvCode) throws RemoteException, Exception {
        BOCfgFuncComponentBean value = new BOCfgFuncComponentBean();
        value.setFuncCompId(getNewId());
        value.setFuncCode(pageCode);
        value.setComponentId(srvCode);
        value.setComponentType("S"); // 'S'ERVICE
        value.setCreateDate(BOCfgFuncComponentEngine.getSysDate());
        value.setRemark("自动配置服务关系..");
        value.setState(1);
        BOCfgFuncComponentEngine.save(value);
        return true;
    }

    private long getNewId() throws Exception {
        return BOCfgFuncComponentEngine.getNewId().longValue();
    }

    /**
     * Counts rows that match both trimmed codes in any STATE, so inactive rows count too. A null
     * argument throws NullPointerException from trim().
     */
    @Override
    public boolean checkExist(String pageCode, String srvCode) throws Exception {

        StringBuilder condition = new StringBuilder();
        condition.append("FUNC_CODE=:funcCode").append(" and ");
        condition.append("COMPONENT_ID=:componentId");
        Map parameter = new HashMap();
        parameter.put("funcCode", pageCode.trim());
        parameter.put("componentId", srvCode.trim());
        int count = BOCfgFuncComponentEngine.getBeansCount(condition.toString(), parameter);
        if (count > 0)
            return true;
        return false;
    }
}
