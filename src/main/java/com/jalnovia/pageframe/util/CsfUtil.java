/*
 * Calls CSF services by code and turns their results and failures into the page framework's
 * message objects. csfSv parses the JSON input to a map, optionally copies the trace parameter
 * onto the session user, invokes the service and wraps the result in a SuccessMsg string.
 * getCsfErrorMsg builds the matching ErrorMsg for a failure.
 */
package com.jalnovia.pageframe.util;

import com.ai.aif.csf.client.service.factory.CsfServiceFactory;
import com.ai.aif.csf.client.service.interfaces.IClientSV;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.appframe2.common.SessionManager;
import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.ErrorMsg;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SuccessMsg;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.JsonUtil;
import com.jalnovia.utils.ObjectUtil;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CSF服务调用工具类
 * @desc CsfUtil.java
 */
public class CsfUtil {
	private static Log LOG = LogFactory.getLog(CsfUtil.class);

	public static String csfSv(String srvCode,final String inputStr,boolean isOpen)  throws Exception {
		final Map map = JsonUtil.toMapFromJsonString(inputStr);
		if(isOpen){
			beforeCsfInvoke();//处理csf服务调用之前的AF框架参数
		}
		Object ret =  csfInvoke(srvCode,map);
		SuccessMsg msg = new SuccessMsg();
		// A null result leaves the data unset; strings and numbers go in as they are, arrays and
		// lists as a JSONArray, and any other object as a JSONObject.
		if(!ObjectUtil.isNotNull(ret)){
			//不处理
		}else if(ret instanceof String || ret instanceof Number){//简单类型直接返回
			msg.setData(ret);
		}else if(ObjectUtil.isArray(ret) || ret instanceof List){//数组或者列表直接用JSONArray转换
			JSONArray jsonArray = JSONArray.fromObject(ret);
			msg.setData(jsonArray);
		}else{
			//包装类对象转为JSONObject
			JSONObject retjson = JSONObject.fromObject(ret);
			msg.setData(retjson);
		}
		return msg.toString();
	}
	
	public static Object csfInvoke(String srvCode,Map inputMap) throws Exception{
		IClientSV sv_b = CsfServiceFactory.getService(srvCode);
		return sv_b.service(inputMap);
	}
	
	/**
	 * CSF服务调用接口，在调用之前，需要处理AF框架参数。
	 */
	private static void beforeCsfInvoke() throws Exception{
		//用户信息Session安全性扩展,更新
		Map<String,String> platformMap = ((CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null)).getPlatformMap();
		RequestChannelParameter par = RequestChannelParameter.getThreadRequestData();
		// The key name comes from the platform map entry trace, and the value is the
		// request-channel parameter of that name, so the session user carries the current
		// request's trace value into the call.
		if(SessionManager.getUser() != null){
			String trace = platformMap.get("trace");
			SessionManager.getUser().set(trace, par.get(trace));
		}
	}
	
	public static ErrorMsg getCsfErrorMsg(Throwable throwable){
		ErrorMsg errorMsg = null;
		// Only a CsfException supplies a code, a message and its exceptionStack entry as the
		// trace; anything else gets a default ErrorMsg.
		if (throwable instanceof CsfException) {
			CsfException e = (CsfException) throwable;
			errorMsg = new ErrorMsg(e.getExceptionCode(),e.getExceptionMessage());
			errorMsg.setTrace(e.toMap().get("exceptionStack").toString());
		}else{
			errorMsg = new ErrorMsg();
		}
		return errorMsg;
	}
}
