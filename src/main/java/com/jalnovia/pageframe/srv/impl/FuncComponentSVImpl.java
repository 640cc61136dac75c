/*
 * Service layer over the function-component DAO. List queries, saves and existence checks pass
 * straight through, while lookup by function code builds a bean from the component rows. Each call
 * fetches the DAO from the service factory afresh, and the class keeps no state of its own.
 */
package com.jalnovia.pageframe.srv.impl;

import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.bo.BOCfgFuncComponentBean;
import com.jalnovia.pageframe.bo.BOCfgPageBean;
import com.jalnovia.pageframe.dao.interfaces.IFuncComponentDAO;
import com.jalnovia.pageframe.ivalues.IBOCfgFuncComponentValue;
import com.jalnovia.pageframe.srv.auth.FuncComponentBean;
import com.jalnovia.pageframe.srv.auth.IAuth;
import com.jalnovia.pageframe.srv.interfaces.IFuncComponentSV;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FuncComponentSVImpl implements IFuncComponentSV {
	private static final transient Log LOG = LogFactory.getLog(FuncComponentSVImpl.class);
	
	
	@Override
    public BOCfgFuncComponentBean[] getAllFuncComponents() throws RemoteException,
			Exception {
		IFuncComponentDAO dao = (IFuncComponentDAO)ServiceFactory.getService(IFuncComponentDAO.class);
		return dao.getAllFuncComponents();
	}

	@Override
    public BOCfgPageBean[] getAllPages() throws RemoteException, Exception {
		IFuncComponentDAO dao = (IFuncComponentDAO)ServiceFactory.getService(IFuncComponentDAO.class);
		return dao.getAllPages();
	}

	@Override
    public FuncComponentBean getFuncComponetByFuncCode(String funcCode) throws RemoteException, Exception {
		// A blank or null code returns null without touching the DAO, and so does a code with no
		// component rows.
		if(StringUtils.isBlank(funcCode)) return null;
		IFuncComponentDAO dao = (IFuncComponentDAO)ServiceFactory.getService(IFuncComponentDAO.class);
		IBOCfgFuncComponentValue[] beans = dao.getFuncComponentByFuncCode(funcCode);
		if(null==beans || 0== beans.length) return null;
		FuncComponentBean bean = new FuncComponentBean();
		bean.setFuncCode(funcCode);
		List<String> pageCodes = new ArrayList<String>();
		List<String> srvCodes = new ArrayList<String>();
		for(IBOCfgFuncComponentValue b : beans){
			// Component types are matched case-insensitively against the names of AuthType P and
			// S; rows of any other type are dropped silently.
			if(b.getComponentType().equalsIgnoreCase(IAuth.AuthType.P.name())){
				pageCodes.add(b.getComponentId());
			}else if(b.getComponentType().equalsIgnoreCase(IAuth.AuthType.S.name())){
				srvCodes.add(b.getComponentId());
			}
		}
		bean.setPages(dao.getPageByCodes(pageCodes));
		// Each page code must resolve to a page: three codes with only two pages returned throws,
		// and the message lists all three codes.
		if(bean.getPages().length!=pageCodes.size()){
			throw new Exception("不存在的页面配置！"+pageCodes);
		}
		// Services get the same count check, but only after the page check has passed.
		bean.setServices(dao.getServiceByCodes(srvCodes));
		if(bean.getServices().length!=srvCodes.size()){
			throw new Exception("不存在的服务配置！"+srvCodes);
		}
		
		return bean;
	}

	@Override
    public boolean saveCfgFuncComponent(String pageCode, String srvCode) {
		IFuncComponentDAO dao = (IFuncComponentDAO)ServiceFactory.getService(IFuncComponentDAO.class);
		boolean ret = false;
		try {
			ret = dao.saveCfgFuncComponent(pageCode, srvCode);
		} catch (Exception e) {
			// Any DAO exception becomes a false result and is logged only at debug level, so a
			// false return covers both a thrown exception and a DAO result of false.
			if(LOG.isDebugEnabled()) LOG.debug(e);
			ret = false;
		}
		return ret;
	}

	@Override
    public boolean checkExist(String pageCode, String srvCode) throws Exception {
		IFuncComponentDAO dao = (IFuncComponentDAO)ServiceFactory.getService(IFuncComponentDAO.class);
		return dao.checkExist(pageCode, srvCode);
	}

}
