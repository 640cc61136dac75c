// Stand-in for the implementation of com.ai.secframe.common.service.interfaces.ISecframeFSV (outside framework, not served by any registry):
// reads an operator's functions from tables SEC_OPERATOR_FUNC and SEC_FUNCTION.
package com.ai.secframe.common.service.impl;

import com.ai.appframe2.common.ServiceManager;
import com.ai.secframe.common.service.interfaces.ISecframeFSV;
import com.ai.secframe.sysmgr.bo.BOSecFunctionBean;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class SecframeFSVImpl implements ISecframeFSV {

	/** The seed tables hold no menu type or domain, so the menu is every function of the operator. */
	public IBOSecFunctionValue[] loginMenuList(long operatorId, String menuType, long domainId) throws Exception {
		return getFunctionsByOperatorId(operatorId);
	}

	public IBOSecFunctionValue[] getFunctionsByOperatorId(long operatorId) throws Exception {
		List<IBOSecFunctionValue> list = new ArrayList<IBOSecFunctionValue>();
		try (Connection conn = ServiceManager.getSession().getConnection(null);
				PreparedStatement ps = conn.prepareStatement("SELECT F.FUNC_ID, F.FUNC_CODE, F.NAME, F.VIEWNAME, F.MODULE_TYPE, F.PARENT_ID"
						+ " FROM SEC_FUNCTION F, SEC_OPERATOR_FUNC O WHERE O.FUNC_ID = F.FUNC_ID AND O.OPERATOR_ID = ? ORDER BY F.FUNC_ID")) {
			ps.setLong(1, operatorId);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					BOSecFunctionBean func = new BOSecFunctionBean();
					for (int i = 1; i <= md.getColumnCount(); i++) func.set(md.getColumnLabel(i), rs.getObject(i));
					list.add(func);
				}
			}
		}
		return list.toArray(new IBOSecFunctionValue[0]);
	}
}
