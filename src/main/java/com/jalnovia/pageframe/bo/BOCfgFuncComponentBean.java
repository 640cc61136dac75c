/*
 * Row object for the business object type named in m_boName, with eight columns: an id stored as a
 * Long, a creation time as a Timestamp, a state as an Integer and five strings. The object type is
 * resolved once in the static block and passed to each instance through the constructor. Each
 * column has the same five accessors: init and set store a value under its key, the Null variant
 * stores null, and the two getters convert what get or getOldObj returns through the matching
 * DataType method.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOCfgFuncComponentValue;

import java.sql.Timestamp;

public class BOCfgFuncComponentBean extends DataContainer implements DataContainerInterface, IBOCfgFuncComponentValue {
	private static String m_boName = "com.jalnovia.pageframe.bo.BOCfgFuncComponent";
	/**
	 * These constants repeat the keys that the accessors below write as literals; a renamed column
	 * has to be changed in both places.
	 */
	public static final String S_FuncCompId = "FUNC_COMP_ID";
	public static final String S_FuncCode = "FUNC_CODE";
	public static final String S_ComponentType = "COMPONENT_TYPE";
	public static final String S_State = "STATE";
	public static final String S_Remark = "REMARK";
	public static final String S_ComponentId = "COMPONENT_ID";
	public static final String S_CreateDate = "CREATE_DATE";
	public static final String S_IsInit = "IS_INIT";
	
	/**
	 * Public and not final, but setObjectType refuses changes; a failed lookup in the static block
	 * makes class loading fail with ExceptionInInitializerError.
	 */
	public static ObjectType S_TYPE = null;
	static {
		try {
			S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Binds the new instance to the shared S_TYPE, so all beans of this class use one object type.
	 */
	public BOCfgFuncComponentBean() throws AIException {
		super(S_TYPE);
	}
	
	public static ObjectType getObjectTypeStatic() throws com.ai.appframe2.common.AIException {
		return S_TYPE;
	}
	
	/**
	 * Always throws, so the type given to the constructor cannot be replaced.
	 */
	public void setObjectType(ObjectType objectType) throws com.ai.appframe2.common.AIException {
		throw new AIException("Cannot reset ObjectType");
	}
	
	public void initFuncCompId(long value) {
		// The long is boxed into a Long before storage, so the value held for FUNC_COMP_ID is an
		// object that setFuncCompIdNull can replace with null.
		initProperty("FUNC_COMP_ID", new Long(value));
	}

	public void setFuncCompId(long value) {
		set("FUNC_COMP_ID", new Long(value));
	}

	public void setFuncCompIdNull() {
		set("FUNC_COMP_ID", null);
	}

	public long getFuncCompId() {
		// Converts the stored object to a primitive long through DataType.getAsLong.
		return DataType.getAsLong(get("FUNC_COMP_ID"));
	}

	public long getFuncCompIdInitialValue() {
		return DataType.getAsLong(getOldObj("FUNC_COMP_ID"));
	}

	public void initFuncCode(String value) {
		initProperty("FUNC_CODE", value);
	}

	public void setFuncCode(String value) {
		set("FUNC_CODE", value);
	}

	public void setFuncCodeNull() {
		set("FUNC_CODE", null);
	}

	public String getFuncCode() {
		return DataType.getAsString(get("FUNC_CODE"));
	}

	public String getFuncCodeInitialValue() {
		return DataType.getAsString(getOldObj("FUNC_CODE"));
	}

	public void initComponentType(String value) {
		initProperty("COMPONENT_TYPE", value);
	}

	public void setComponentType(String value) {
		set("COMPONENT_TYPE", value);
	}

	public void setComponentTypeNull() {
		set("COMPONENT_TYPE", null);
	}

	public String getComponentType() {
		return DataType.getAsString(get("COMPONENT_TYPE"));
	}

	public String getComponentTypeInitialValue() {
		return DataType.getAsString(getOldObj("COMPONENT_TYPE"));
	}

	public void initState(int value) {
		// STATE is boxed into an Integer in the same way and read back with DataType.getAsInt.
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

	public void initRemark(String value) {
		initProperty("REMARK", value);
	}

	public void setRemark(String value) {
		set("REMARK", value);
	}

	public void setRemarkNull() {
		set("REMARK", null);
	}

	public String getRemark() {
		return DataType.getAsString(get("REMARK"));
	}

	public String getRemarkInitialValue() {
		return DataType.getAsString(getOldObj("REMARK"));
	}

	public void initComponentId(String value) {
		initProperty("COMPONENT_ID", value);
	}

	public void setComponentId(String value) {
		set("COMPONENT_ID", value);
	}

	public void setComponentIdNull() {
		set("COMPONENT_ID", null);
	}

	public String getComponentId() {
		return DataType.getAsString(get("COMPONENT_ID"));
	}

	public String getComponentIdInitialValue() {
		return DataType.getAsString(getOldObj("COMPONENT_ID"));
	}

	public void initCreateDate(Timestamp value) {
		initProperty("CREATE_DATE", value);
	}

	public void setCreateDate(Timestamp value) {
		set("CREATE_DATE", value);
	}

	public void setCreateDateNull() {
		set("CREATE_DATE", null);
	}

	public Timestamp getCreateDate() {
		// CREATE_DATE is read back through DataType.getAsDateTime, the same conversion the
		// initial-value getter applies to getOldObj.
		return DataType.getAsDateTime(get("CREATE_DATE"));
	}

	public Timestamp getCreateDateInitialValue() {
		return DataType.getAsDateTime(getOldObj("CREATE_DATE"));
	}

	public void initIsInit(String value) {
		initProperty("IS_INIT", value);
	}

	public void setIsInit(String value) {
		set("IS_INIT", value);
	}

	public void setIsInitNull() {
		set("IS_INIT", null);
	}

	public String getIsInit() {
		return DataType.getAsString(get("IS_INIT"));
	}

	public String getIsInitInitialValue() {
		return DataType.getAsString(getOldObj("IS_INIT"));
	}


}
