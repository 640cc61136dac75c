/*
 * Returns the logged-in operator's menu list as a JSON array. The list is read from the session
 * user under a key taken from the requestcfg resource's local parameters.
 */
package com.jalnovia.pageframe.srv.local;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.secframe.sysmgr.ivalues.IBOSecFunctionValue;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.BoJsonUtil;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;

public class LoginOperatorMenuService implements ITask{

	@Override
	public void doTask(SerParameters parameters) throws Exception {
		CfgRequestParse requestParse = (CfgRequestParse)ResourceUtil.getResource("requestcfg",null,null);
		Map<String,String> paramsMap = requestParse.getLocalParamsMap();
		// The key comes from the userSessionMenu local parameter, and a missing or empty value
		// falls back to MENU_LIST. For example, with no such parameter the user's MENU_LIST entry
		// is read.
		String meunName = StringUtils.defaultIfEmpty(paramsMap.get("userSessionMenu"),"MENU_LIST");
		
		RequestChannelParameter parameter = (RequestChannelParameter)parameters;
		UserInfoInterface user = SessionManager.getUser();
		@SuppressWarnings("unchecked")
        List<IBOSecFunctionValue> values = (List<IBOSecFunctionValue>) user.get(meunName);
		JSONArray menus = BoJsonUtil.toJsonArray(values);
		
		parameter.setReturn(menus);
	}

}
