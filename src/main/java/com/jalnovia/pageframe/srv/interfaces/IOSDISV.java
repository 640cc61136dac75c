/*
 * Declares the service catalogue operations. These read all services, events, parameters and
 * rules, and save, update, delete or auto-update services. They also manage service packages, save
 * and query service rules, export SQL and check whether service codes exist. Most operations take
 * and return json-lib arrays or objects.
 */
package com.jalnovia.pageframe.srv.interfaces;

import com.ai.appframe2.bo.DataContainer;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.SrvInfo;

import java.rmi.RemoteException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public interface IOSDISV {
    
    /**
     * Returns every registered service's info, alongside the event, parameter and rule readers
     * that each return their complete set.
     */
    public SrvInfo[] getAllSrvInfo() throws RemoteException,Exception;
    
    public DataContainer[] getAllSrvEvent() throws RemoteException,Exception;
    
    public ExtMethodParameterProperty[] getAllSrvParameters() throws RemoteException,Exception;

	void saveService(JSONArray jsonArray) throws RemoteException, Exception;
	void updateService(JSONArray jsonArray) throws RemoteException, Exception;
	void deleteService(JSONArray jsonArray) throws RemoteException, Exception;
	void autoUpdateService(JSONArray jsonArray) throws RemoteException, Exception;
	void saveServicePackage(JSONArray jsonArray) throws RemoteException, Exception;
	JSONArray queryServicePackage() throws RemoteException, Exception;
	JSONArray queryServiceByPackageId(JSONArray jsonArray) throws RemoteException, Exception;
	void deleteServicePackage(JSONArray jsonArray) throws RemoteException, Exception;
	JSONObject queryServicePackageById(JSONArray jsonArray) throws RemoteException, Exception;
	
	DataContainer[] getAllSrvRules()  throws RemoteException, Exception; 
	
	void saveServiceRule(JSONArray jsonArray) throws RemoteException, Exception;
	JSONArray queryServiceRuleByServiceCode(JSONArray jsonArray) throws RemoteException, Exception;
	
	/**
	 * Takes the items to export as a JSON array and returns its result as a JSON array as well.
	 */
	JSONArray exportSQL2File(JSONArray jsonArray)  throws RemoteException, Exception;
	
	/**
	 * Answers for the given org string whether this is its first login.
	 */
	boolean isFirstLogined(String org) throws RemoteException, Exception;
	/**
	 * It is the only method here that declares no checked exceptions, and it takes and returns
	 * JSON arrays of service codes.
	 */
	JSONArray srvCodeIsExist(JSONArray jsonArr);
}
