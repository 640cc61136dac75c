/*
 * Declares reading page configuration as raw records or as JSON, reading marketing template
 * relations, and saving or deleting page rows from JSON or from value objects.
 */
package com.jalnovia.pageframe.srv.interfaces;

import com.ai.appframe2.bo.DataContainer;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;

import java.rmi.RemoteException;

import net.sf.json.JSONArray;

public interface IPageSV {
    
    /**
     * 查询页面配置<PAGE_CODE>,<PAGE_DESC>,<PAGE_PATH>,<PAGE_TYPE>
     * 
     * @return DataContainer[]
     * @throws RemoteException,Exception
     */
    public DataContainer[] getPageCfg() throws RemoteException, Exception;
    
    /**
     * Returns the marketing template relation records as raw data containers.
     */
    public DataContainer[] getMktTplRelCfg() throws RemoteException, Exception;
    
    public JSONArray getPageCfgs() throws RemoteException, Exception;
    
    public void savePageCfg(JSONArray jsonArray) throws RemoteException, Exception;
    
    public void deletePageCfg(JSONArray jsonArray) throws RemoteException, Exception;
    
    public void savePageCfgs(IBOCfgPageValue[] values)throws RemoteException, Exception;
    
}
