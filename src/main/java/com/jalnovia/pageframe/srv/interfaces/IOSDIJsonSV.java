/*
 * Declares save, delete, update and query operations on JSON records; batch operations take an
 * array, and single-record ones take an object.
 */
package com.jalnovia.pageframe.srv.interfaces;

import java.rmi.RemoteException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public interface IOSDIJsonSV {
	void saveOsdiJson(JSONArray jsonArray) throws RemoteException, Exception;
	void deleteOsdiJson(JSONArray jsonArray) throws RemoteException, Exception;
	JSONObject queryOsdiJson(JSONObject jsonObject) throws RemoteException, Exception;
	void updateOsdiJson(JSONObject jsonObject) throws RemoteException, Exception;
	JSONArray queryOsdiJsonList()  throws RemoteException, Exception;
}
