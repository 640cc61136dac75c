// Stand-in for the framework's SEC_FUNCTION row bean (outside framework, not served by any registry): a row of table SEC_FUNCTION keyed by
// column name, with bean properties for each column (they make the menu's JSON).
package com.ai.secframe.sysmgr.bo;

import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;

import java.io.Serializable;
import java.util.HashMap;

public class BOSecFunctionBean implements IBOSecFunctionValue, Serializable {

	private final HashMap<String, Object> row = new HashMap<String, Object>();

	public Object get(String name) { return row.get(name); }

	public void set(String name, Object value) { row.put(name, value); }

	private Number number(String name) { return row.get(name) == null ? 0 : (Number) row.get(name); }

	public long getFuncId() { return number("FUNC_ID").longValue(); }

	public String getFuncCode() { return (String) get("FUNC_CODE"); }

	public String getName() { return (String) get("NAME"); }

	public String getViewname() { return (String) get("VIEWNAME"); }

	public void setViewname(String value) { set("VIEWNAME", value); }

	public int getModuleType() { return number("MODULE_TYPE").intValue(); }

	public long getParentId() { return number("PARENT_ID").longValue(); }
}
