/*
 * Row object for the business object type named in m_boName, covering ten page columns: eight
 * strings, an int STATE and a Timestamp CREATE_DATE. The object type is looked up once in the
 * static block and handed to each instance through the constructor, after which setObjectType
 * refuses any change. Each column has init, set, set-null, get and initial-value accessors. Writes
 * store the value under the column key; reads pass what get or getOldObj returns through DataType,
 * using getAsString for the strings, getAsInt for STATE and getAsDateTime for CREATE_DATE.
 */
package com.jalnovia.pageframe.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.jalnovia.pageframe.ivalues.IBOCfgPageValue;

import java.sql.Timestamp;

public class BOCfgPageBean extends DataContainer implements DataContainerInterface, IBOCfgPageValue {
	private static String m_boName = "com.jalnovia.pageframe.bo.BOCfgPage";
	/**
	 * The keys here are repeated as literals in the accessors, so renaming a column means editing
	 * both the constant and its five accessors.
	 */
	public static final String S_PageType = "PAGE_TYPE";
	public static final String S_CreateDate = "CREATE_DATE";
	public static final String S_PagePath = "PAGE_PATH";
	public static final String S_PageDesc = "PAGE_DESC";
	public static final String S_ParentCode = "PARENT_CODE";
	public static final String S_TerminalType = "TERMINAL_TYPE";
	public static final String S_QueryString = "QUERY_STRING";
	public static final String S_State = "STATE";
	public static final String S_IsAuth = "IS_AUTH";
	public static final String S_PageCode = "PAGE_CODE";
	
	/**
	 * Shared by every instance; if the lookup below throws, the class fails to load with
	 * ExceptionInInitializerError.
	 */
	public static ObjectType S_TYPE = null;
	static {
		try {
			S_TYPE = ServiceManager.getObjectTypeFactory().getInstance(m_boName);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public BOCfgPageBean() throws AIException {
		super(S_TYPE);
	}
	
	public static ObjectType getObjectTypeStatic() throws com.ai.appframe2.common.AIException {
		return S_TYPE;
	}
	
	/**
	 * Always throws, keeping each bean on S_TYPE.
	 */
	public void setObjectType(ObjectType objectType) throws com.ai.appframe2.common.AIException {
		throw new AIException("Cannot reset ObjectType");
	}
	
	public void initPageType(String value) {
		// Init methods call initProperty and set methods call set; these are distinct
		// DataContainer calls, and a new column should follow the same pairing.
		initProperty("PAGE_TYPE", value);
	}

	public void setPageType(String value) {
		set("PAGE_TYPE", value);
	}

	public void setPageTypeNull() {
		set("PAGE_TYPE", null);
	}

	public String getPageType() {
		return DataType.getAsString(get("PAGE_TYPE"));
	}

	public String getPageTypeInitialValue() {
		return DataType.getAsString(getOldObj("PAGE_TYPE"));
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
		// The Timestamp comes from DataType.getAsDateTime applied to the stored object.
		return DataType.getAsDateTime(get("CREATE_DATE"));
	}

	public Timestamp getCreateDateInitialValue() {
		return DataType.getAsDateTime(getOldObj("CREATE_DATE"));
	}

	public void initPagePath(String value) {
		initProperty("PAGE_PATH", value);
	}

	public void setPagePath(String value) {
		set("PAGE_PATH", value);
	}

	public void setPagePathNull() {
		set("PAGE_PATH", null);
	}

	public String getPagePath() {
		return DataType.getAsString(get("PAGE_PATH"));
	}

	public String getPagePathInitialValue() {
		return DataType.getAsString(getOldObj("PAGE_PATH"));
	}

	public void initPageDesc(String value) {
		initProperty("PAGE_DESC", value);
	}

	public void setPageDesc(String value) {
		set("PAGE_DESC", value);
	}

	public void setPageDescNull() {
		set("PAGE_DESC", null);
	}

	public String getPageDesc() {
		return DataType.getAsString(get("PAGE_DESC"));
	}

	public String getPageDescInitialValue() {
		return DataType.getAsString(getOldObj("PAGE_DESC"));
	}

	public void initParentCode(String value) {
		initProperty("PARENT_CODE", value);
	}

	public void setParentCode(String value) {
		set("PARENT_CODE", value);
	}

	public void setParentCodeNull() {
		set("PARENT_CODE", null);
	}

	public String getParentCode() {
		return DataType.getAsString(get("PARENT_CODE"));
	}

	public String getParentCodeInitialValue() {
		return DataType.getAsString(getOldObj("PARENT_CODE"));
	}

	public void initTerminalType(String value) {
		initProperty("TERMINAL_TYPE", value);
	}

	public void setTerminalType(String value) {
		set("TERMINAL_TYPE", value);
	}

	public void setTerminalTypeNull() {
		set("TERMINAL_TYPE", null);
	}

	public String getTerminalType() {
		return DataType.getAsString(get("TERMINAL_TYPE"));
	}

	public String getTerminalTypeInitialValue() {
		return DataType.getAsString(getOldObj("TERMINAL_TYPE"));
	}

	public void initQueryString(String value) {
		initProperty("QUERY_STRING", value);
	}

	public void setQueryString(String value) {
		set("QUERY_STRING", value);
	}

	public void setQueryStringNull() {
		set("QUERY_STRING", null);
	}

	public String getQueryString() {
		return DataType.getAsString(get("QUERY_STRING"));
	}

	public String getQueryStringInitialValue() {
		return DataType.getAsString(getOldObj("QUERY_STRING"));
	}

	public void initState(int value) {
		// The int is boxed into an Integer; setStateNull stores null in its place.
		initProperty("STATE", new Integer(value));
	}

	public void setState(int value) {
		set("STATE", new Integer(value));
	}

	public void setStateNull() {
		set("STATE", null);
	}

	public int getState() {
		// Reduces the stored object to a primitive int through DataType.getAsInt.
		return DataType.getAsInt(get("STATE"));
	}

	public int getStateInitialValue() {
		return DataType.getAsInt(getOldObj("STATE"));
	}

	public void initIsAuth(String value) {
		initProperty("IS_AUTH", value);
	}

	public void setIsAuth(String value) {
		set("IS_AUTH", value);
	}

	public void setIsAuthNull() {
		set("IS_AUTH", null);
	}

	public String getIsAuth() {
		return DataType.getAsString(get("IS_AUTH"));
	}

	public String getIsAuthInitialValue() {
		return DataType.getAsString(getOldObj("IS_AUTH"));
	}

	public void initPageCode(String value) {
		initProperty("PAGE_CODE", value);
	}

	public void setPageCode(String value) {
		set("PAGE_CODE", value);
	}

	public void setPageCodeNull() {
		set("PAGE_CODE", null);
	}

	public String getPageCode() {
		return DataType.getAsString(get("PAGE_CODE"));
	}

	public String getPageCodeInitialValue() {
		// Like every initial-value getter here, it reads through getOldObj rather than get and
		// converts with getAsString.
		return DataType.getAsString(getOldObj("PAGE_CODE"));
	}


}
