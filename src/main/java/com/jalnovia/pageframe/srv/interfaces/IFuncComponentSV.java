/*
 * Declares lookups of function components and pages, a lookup by function code, a save that links
 * a component code to a function code, and an existence check on a table column.
 */
package com.jalnovia.pageframe.srv.interfaces;

import com.jalnovia.pageframe.bo.BOCfgFuncComponentBean;
import com.jalnovia.pageframe.bo.BOCfgPageBean;
import com.jalnovia.pageframe.srv.auth.FuncComponentBean;

import java.rmi.RemoteException;

public interface IFuncComponentSV {
	BOCfgFuncComponentBean[] getAllFuncComponents() throws RemoteException, Exception;
	BOCfgPageBean[] getAllPages() throws RemoteException, Exception;
	FuncComponentBean getFuncComponetByFuncCode(String funcCode) throws RemoteException, Exception;
	/**
	 * Unlike the other methods here, it declares no checked exceptions and reports its outcome as
	 * a boolean.
	 */
	boolean saveCfgFuncComponent(String componentCode,String funcCode);
	boolean checkExist(String tableName,String column) throws Exception;
}
