/*
 * Calls a remote service through AIESBClient over HTTP and rewraps its JSON reply as a CommonMsg
 * string. ospSv gets system parameters from getSysParam, which reads the platform map of the
 * "requestcfg" resource. It hands those and the caller's JSON body to ospInvoke, which logs the
 * request and the response. It then maps the reply's code, description and result into the
 * CommonMsg.
 */
package com.jalnovia.pageframe.util;

import com.jalnovia.openplatform.AIESBClient;
import com.jalnovia.openplatform.utils.AIESBConfig;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.CommonMsg;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.resource.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OspUtil {

	private static Log LOG = LogFactory.getLog(OspUtil.class);
	/**
	 * Formats the request timestamp as a 14-digit string running from year down to second.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * 请求OSP接口服务
	 * 
	 * @param srvCode
	 * @param inputStr
	 * @param isOpenLog4x
	 * @return
	 * @throws Exception
	 */
	public static String ospSv(String srvCode, String inputStr, boolean isOpenLog4x) throws Exception {
		// 1.请求OSP公共参数，请求参数默认为JSON，响应参数为JSON
		Map<String, String> sysParam = getSysParam(srvCode,isOpenLog4x);

		// 2.执行请求
		String ret = ospInvoke(sysParam, inputStr);

		// 3. 解析返回参数
		CommonMsg json = new CommonMsg();

		// A reply that does not look like JSON yields code -1 and no data, rather than an
		// exception.
		if (!JSONUtils.mayBeJSON(ret)) {
			// 解析返回JSON失败
			json.setRetCode("-1");
			json.setRetMessage("返回失败");
		} else {

			String retCodeName = AIESBConfig.getRespCodeKey();
			JSONObject retjson = JSONObject.fromObject(ret);
			String retCode = "";
			// OSP的retCode属性
			if (retjson.getString(retCodeName).equals("00000") ) {
				retCode = CommonMsg.SYSTEM_SUCCESS_CODE_VALUE;
			} else {
				retCode = retjson.getString(retCodeName);
			}

			String respDesc = retjson.getString("respDesc");

			// result is copied only on success; for any other code the message carries just the
			// code and respDesc.
			if(CommonMsg.SYSTEM_SUCCESS_CODE_VALUE.equals(retCode)){
				Object result = retjson.get("result");
				json.setData(result);
			}
			json.setRetCode(retCode);
			json.setRetMessage(respDesc);
		}
		return json.toString();

	}

	private static Map<String, String> getSysParam(String srvCode, boolean isOpenLog4x) throws Exception {
		Map<String, String> platformMap = ((CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null)).getPlatformMap();
			
		// 2.拼装OSP系统参数
		Map<String, String> sysParam = new HashMap<String, String>();
		String appId = AIESBConfig.getAppId();
		//开启日志跟踪时，将当前请求中的trace参数传给OSP
		if(isOpenLog4x){
			// The trace parameter's name is itself configured under "trace". Its value comes from
			// the current thread's request data and is forwarded only when present.
			String traceName = platformMap.get("trace");
			RequestChannelParameter par = RequestChannelParameter.getThreadRequestData();
			if(par.get(traceName)!=null) {
				LOG.info(par.get(traceName).toString());
				sysParam.put(traceName, par.get(traceName).toString());	
			}
			
		}
		sysParam.put("method", srvCode);
		sysParam.put("format", "json");
		sysParam.put("timestamp", sdf.format(new Date()));
		sysParam.put("appId", appId);
		sysParam.put("version", platformMap.get("version"));
		sysParam.put("accessToken", platformMap.get("accessToken"));
		sysParam.put("busiSerial", platformMap.get("busiSerial"));
		// Replaces the timestamp put above with one from a formatter created for this call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		sysParam.put("timestamp", sdf.format(new Date()));
		return sysParam;
	}

    public static String ospInvoke(Map<String,String> sysParam, String inputStr) throws Exception{
    	LOG.info("OSP request:" + inputStr);
    	String http_response = AIESBClient.execute(sysParam, inputStr, "http");
    	LOG.info("OSP response:" + http_response);
    	return http_response;
    }
}
