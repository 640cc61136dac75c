/*
 * Declares the operator security operations the page framework relies on: fetching an operator's
 * function list, logging a user in against an HTTP request, and changing a password.
 */
package com.jalnovia.pageframe.secframe.interfaces;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public interface IOpSecSV{
	public IBOSecFunctionValue[] getFunctionsByOperatorId(long opId) throws RemoteException, Exception;

	public UserInfoInterface loginIn(String userName, String userPassword, HttpServletRequest request) throws Exception;

	public void changePassword(String code, String oldPassword, String newPwd) throws Exception;

}
