/*
 * Declares data access for pages, function components and services. It offers bulk reads of each
 * entity, component lookup by function code, and page and service lookup by lists of codes. It
 * also saves arrays of pages or components, and saves a page/service link that has a matching
 * existence check.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.bo.BOCfgFuncComponentBean;
import com.jalnovia.pageframe.bo.BOCfgPageBean;
import com.jalnovia.pageframe.bo.BOOsdiServiceBean;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServiceValue;

import java.rmi.RemoteException;
import java.util.List;

/**
 * 获取功能构造树的数据
 *
 */
public interface IFuncComponentDAO {
    public BOCfgPageBean[] getAllPages() throws Exception;
    public BOCfgFuncComponentBean[] getAllFuncComponents() throws Exception;
    public BOOsdiServiceBean[] getAllService() throws Exception;
    public BOCfgFuncComponentBean[] getFuncComponentByFuncCode(String funcCode) throws Exception;
    //保存page
    public void savePage(BOCfgPageBean[] pages) throws Exception;
    public void saveFuncComponent(BOCfgFuncComponentBean[] beans) throws Exception;
    public IBOCfgPageValue[] getPageByCodes(List<String> codes) throws  Exception;
    public IBOOsdiServiceValue[] getServiceByCodes(List<String> codes) throws Exception;
    
    public boolean saveCfgFuncComponent(String pageCode, String srvCode) throws RemoteException,Exception;
    
    /**
     * Takes the same page code and service code pair as saveCfgFuncComponent.
     */
    public boolean checkExist(String pageCode, String srvCode) throws Exception;
    
    
}
