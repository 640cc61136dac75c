/*
 * Row object for the business object type named in m_boName, holding LOGIN_CODE, STATE and
 * REMARKS. The object type is resolved once when the class loads, and each instance is bound to
 * it. Each field has init, set, set-null, get and initial-value accessors that store under the
 * column key and convert on read through DataType.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOCcsSysLoginRouteValue;

public class BOCcsSysLoginRouteBean extends DataContainer implements DataContainerInterface, IBOCcsSysLoginRouteValue {
	private static String m_boName = "com.jalnovia.pageframe.bo.BOCcsSysLoginRoute";
	public static final String S_LoginCode = "LOGIN_CODE";
	public static final String S_State = "STATE";
	public static final String S_Remarks = "REMARKS";
	
	/**
	 * If the lookup fails, the static block rethrows, so loading the class fails with
	 * ExceptionInInitializerError and no bean of this type can be built.
	 */
	public static ObjectType S_TYPE = null;
	static {
		try {
			S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public BOCcsSysLoginRouteBean() throws AIException {
		super(S_TYPE);
	}
	
	public static ObjectType getObjectTypeStatic() throws com.ai.appframe2.common.AIException {
		return S_TYPE;
	}
	
	/**
	 * Always throws, keeping each bean tied to the S_TYPE given in the constructor.
	 */
	public void setObjectType(ObjectType objectType) throws com.ai.appframe2.common.AIException {
		throw new AIException("Cannot reset ObjectType");
	}
	
	public void initLoginCode(String value) {
		// The accessors use key literals, not the S_ constants, so renaming a column means
		// changing both.
		initProperty("LOGIN_CODE", value);
	}

	public void setLoginCode(String value) {
		set("LOGIN_CODE", value);
	}

	public void setLoginCodeNull() {
		set("LOGIN_CODE", null);
	}

	public String getLoginCode() {
		return DataType.getAsString(get("LOGIN_CODE"));
	}

	/**
	 * Initial-value getters read the stored object through getOldObj instead of get.
	 */
	public String getLoginCodeInitialValue() {
		return DataType.getAsString(getOldObj("LOGIN_CODE"));
	}

	public void initState(int value) {
		// The int is boxed into an Integer before storage; setStateNull stores null in the same
		// slot.
		initProperty("STATE", new Integer(value));
	}

	public void setState(int value) {
		set("STATE", new Integer(value));
	}

	public void setStateNull() {
		set("STATE", null);
	}

	public int getState() {
		return DataType.getAsInt(get("STATE"));
	}

	public int getStateInitialValue() {
		return DataType.getAsInt(getOldObj("STATE"));
	}

	public void initRemarks(String value) {
		initProperty("REMARKS", value);
	}

	public void setRemarks(String value) {
		set("REMARKS", value);
	}

	public void setRemarksNull() {
		set("REMARKS", null);
	}

	public String getRemarks() {
		return DataType.getAsString(get("REMARKS"));
	}

	public String getRemarksInitialValue() {
		return DataType.getAsString(getOldObj("REMARKS"));
	}


}
