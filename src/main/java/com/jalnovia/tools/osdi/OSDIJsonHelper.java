package com.jalnovia.tools.osdi;

import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.pageframe.srv.interfaces.IOSDIJsonSV;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.util.JSONUtils;

public class OSDIJsonHelper {

	/**
	 * The sample output stored for the service (IOSDIJsonSV), as JSON when it reads as JSON, else
	 * as its text.
	 */
	public static Object getReturnJson(String srvCode) throws Exception {
		IOSDIJsonSV sv = (IOSDIJsonSV) ServiceFactory.getService(IOSDIJsonSV.class);
		JSONObject query = new JSONObject();
		query.put("code", srvCode);
		String out = sv.queryOsdiJson(query).optString("outputJson");
		return JSONUtils.mayBeJSON(out) ? JSONSerializer.toJSON(out) : out;
	}
}
