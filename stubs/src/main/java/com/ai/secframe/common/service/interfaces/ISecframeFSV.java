// Stand-in for com.ai.secframe.common.service.interfaces.ISecframeFSV (outside framework, not served by any registry): the functions
// (menus and rights) granted to an operator.
package com.ai.secframe.common.service.interfaces;

import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;

public interface ISecframeFSV {

	public IBOSecFunctionValue[] loginMenuList(long operatorId, String menuType, long domainId) throws Exception;

	public IBOSecFunctionValue[] getFunctionsByOperatorId(long operatorId) throws Exception;
}
