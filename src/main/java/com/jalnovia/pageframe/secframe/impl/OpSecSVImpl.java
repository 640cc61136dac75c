/*
 * Adapts the security-framework services behind IOpSecSV: the operator's menu functions come from
 * the ISecframeFSV service, while login and password changes are passed to the appframe user
 * manager.
 */
package com.jalnovia.pageframe.secframe.impl;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManagerFactory;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.secframe.common.service.interfaces.ISecframeFSV;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;
import com.jalnovia.pageframe.secframe.interfaces.IOpSecSV;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public class OpSecSVImpl implements IOpSecSV {

	@Override
	public IBOSecFunctionValue[] getFunctionsByOperatorId(long opId) throws RemoteException, Exception {
		// The service is looked up on every call rather than held in a field, so the class keeps
		// no state of its own.
		ISecframeFSV secframeFSV = (ISecframeFSV) ServiceFactory.getService(ISecframeFSV.class);
		return secframeFSV.loginMenuList(opId, "H", -1L);
	}

	@Override
	public UserInfoInterface loginIn(String userName, String userPassword, HttpServletRequest request) throws Exception
	{
		// The fault count kept for this HTTP session is read first and then handed to loginIn
		// along with the credentials and the request.
		int curTime = UserManagerFactory.getUserManager().getFaultTime(request.getSession().getId());
		return UserManagerFactory.getUserManager().loginIn(userName, userPassword, -1L, curTime, request);

	}

	@Override
	public void changePassword(String code, String oldPassword, String newPwd) throws Exception
	{

		UserManagerFactory.getUserManager().changePassword(code, oldPassword, newPwd);
	}

}
