/*
 * Answers with the logged-in operator's name, org id and org name, wrapped under userInfo in a
 * success message set as the request's return.
 */
package com.jalnovia.pageframe.srv.local;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SuccessMsg;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import net.sf.json.JSONObject;

public class LoginOperatorInfoService implements ITask {

	@Override
	public void doTask(SerParameters parameters) throws Exception {
		RequestChannelParameter parameter = (RequestChannelParameter)parameters;
		// Relies on a user being bound to the current session, since its getters are called
		// without a null check.
		UserInfoInterface user = SessionManager.getUser();
		JSONObject userinfo = new JSONObject();
		userinfo.accumulate("name", user.getName());
		userinfo.accumulate("orgId", user.getOrgId());
		userinfo.accumulate("orgName", user.getOrgName());
		SuccessMsg success = new SuccessMsg();
		success.put("userInfo", userinfo);
		parameter.setReturn(success);
	}
}
