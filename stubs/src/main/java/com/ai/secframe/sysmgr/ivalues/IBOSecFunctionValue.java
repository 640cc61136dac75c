// Stand-in for com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue (outside framework, not served by any registry): one function (menu entry
// or right) of table SEC_FUNCTION.
package com.ai.secframe.sysmgr.ivalues;

import com.ai.appframe2.common.DataStructInterface;

public interface IBOSecFunctionValue extends DataStructInterface {

	public String getViewname();

	public void setViewname(String value);

	/** 17 marks a menu module. */
	public int getModuleType();
}
