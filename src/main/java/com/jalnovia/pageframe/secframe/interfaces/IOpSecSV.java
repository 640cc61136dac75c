package com.jalnovia.pageframe.secframe.interfaces;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public abstract interface IOpSecSV{
	public IBOSecFunctionValue[] getFunctionsByOperatorId(long opId) throws RemoteException, Exception;

	public abstract UserInfoInterface loginIn(String paramString1, String paramString2, HttpServletRequest request) throws Exception;

	public abstract void changePassword(String paramString1, String paramString2, String paramString3) throws Exception;

}
