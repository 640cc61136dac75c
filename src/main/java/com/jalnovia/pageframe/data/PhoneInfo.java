/*
 * Serializable holder for one phone number's customer data: fixed bill, customer and region fields
 * plus a free-form attribute map.
 */
package com.jalnovia.pageframe.data;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String BILL_ID;
	private String ISLOCALCUST;
	private String CUST_NAME;
	private String REGION_CODE;
	private String REGION_NAME;
	/**
	 * ConcurrentHashMap accepts no null key or value, so set with a null argument, and get or
	 * remove with a null key, throw NullPointerException. The map is serialized with the object,
	 * so stored values must be serializable.
	 */
	protected Map attrHashMap = new ConcurrentHashMap();

	public void set(String key, Object value) {
		this.attrHashMap.put(key, value);
	}

	public Object get(String key) {
		return this.attrHashMap.get(key);
	}

	public void remove(String key) {
		this.attrHashMap.remove(key);
	}

	public String getBILL_ID() {
		return BILL_ID;
	}

	public void setBILL_ID(String bILL_ID) {
		BILL_ID = bILL_ID;
	}

	public String getISLOCALCUST() {
		return ISLOCALCUST;
	}

	public void setISLOCALCUST(String iSLOCALCUST) {
		ISLOCALCUST = iSLOCALCUST;
	}

	public String getREGION_CODE() {
		return REGION_CODE;
	}

	public void setREGION_CODE(String rEGION_CODE) {
		REGION_CODE = rEGION_CODE;
	}

	public String getREGION_NAME() {
		return REGION_NAME;
	}

	public void setREGION_NAME(String rEGION_NAME) {
		REGION_NAME = rEGION_NAME;
	}

	public String getCUST_NAME() {
		return CUST_NAME;
	}

	public void setCUST_NAME(String cUST_NAME) {
		CUST_NAME = cUST_NAME;
	}

}
