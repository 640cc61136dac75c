package com.jalnovia.pageframe.srv.local.interfaces;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;

import java.rmi.RemoteException;
import java.util.List;

import net.sf.json.JSONObject;

/**
 * 操作员登录业务服务接口
 * @desc IOperatorLoginSV.java
 */
public interface IOperatorLoginSV {

	/**
	 * 登陆接口
	 * @param userName
	 * @param password
	 * @return
	 * @throws Exception
	 */
	UserInfoInterface login(String userName,String password)throws RemoteException,Exception;
	
	/**
	 * 登陆接口
	 * @param userName
	 * @param password
	 * @param vertifyCode
	 * @return
	 * @throws Exception
	 */
	UserInfoInterface login(String userName,String password,String vertifyCode)throws RemoteException,Exception;

	/**
	 * 获取用户功能菜单权限
	 * @return
	 */
	List<IBOSecFunctionValue> getUserMenuList()throws Exception;
	
	/**
	 * 获取登陆用户信息
	 * @return
	 * @throws Exception
	 */
	JSONObject getUserInfo()throws Exception;
}
