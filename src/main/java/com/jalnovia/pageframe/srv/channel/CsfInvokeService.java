/*
 * Reads the HTTP request body as UTF-8 text, passes it to the first requested service code through
 * either the OSP helper or the CSF helper, and writes the returned JSON as the response. The
 * platform map from requestcfg chooses the route (type OSP, otherwise CSF) and decides whether a
 * Log4x hook runs. When the hook is on, its class is loaded by name, log4xBefore runs before the
 * call, and log4xAfter runs after it with the success flag, even when the call throws.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.srv.interfaces.ILog4xSV;
import com.jalnovia.pageframe.util.CsfUtil;
import com.jalnovia.pageframe.util.OspUtil;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfInvokeService  implements ITask {
	/**
	 * 记录日志的对象。
	 */
	private static Log LOG = LogFactory.getLog(CsfInvokeService.class);

	/**
	 * 读取请求体并调用对应服务，将结果以JSON输出
	 */
    @Override
    public void doTask(SerParameters serParameters) throws Exception {
    	
       	RequestChannelParameter par=(RequestChannelParameter) serParameters;
    	
       	Map<String, String> platformMap = ((CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null)).getPlatformMap();
    	
    	String[] srvCodes=par.getSrvCode();
    	// Only a null array is rejected here, and only srvCodes[0] is used below.
    	if(null==srvCodes){
    		throw new Exception("没有此服务");
    	}

    	String paramStr = null;
    	// A content length of -1 (unknown) or 0 leaves paramStr null, so the service receives null
    	// rather than an empty string.
    	int len = par.getRequest().getContentLength();
    	if (len > 0) {
    		InputStream in = par.getRequest().getInputStream();
    		byte[] chunk = new byte[8192];
    		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(len, chunk.length));
    		int total = 0;
    		int once;
    		// Reads at most len bytes in chunks of up to 8192 and stops early if read returns -1;
    		// for example, len 20000 is read as 8192, 8192 and then 3616.
    		while (total < len && (once = in.read(chunk, 0, Math.min(chunk.length, len - total))) >= 0) {
    			buffer.write(chunk, 0, once);
    			total += once;
    		}
    		// Trimmed after decoding, so leading and trailing whitespace in the body never reaches
    		// the service.
    		paramStr = new String(buffer.toByteArray(), "UTF-8").trim();
    	}
    	
    	boolean isOpen = BooleanUtils.toBoolean(platformMap.get("isOpenLog4x"));
    	
		ILog4xSV sv = null;
		if (isOpen) {
			String impClazz = platformMap.get("impClazz");
			// impClazz must name an ILog4xSV class with an accessible no-argument constructor;
			// otherwise this throws before the service is called.
			sv = (ILog4xSV) Class.forName(impClazz).newInstance();
			sv.log4xBefore(par);
		}
		
		String outputJson = null;
		boolean isSuccess = true;
		try {
			outputJson = routeInvoke(srvCodes[0], paramStr, platformMap.get("type"),isOpen);
		} catch (Exception e) {
			isSuccess = false;
			// Rethrown so the failure still propagates; the flag only feeds log4xAfter.
			throw e;
		} finally {
			if (isOpen) {
				sv.log4xAfter(par, isSuccess);
			}
		}
    	
		// Discards any buffered output before the JSON is written; this requires a response that
		// is not yet committed.
		par.getResponse().resetBuffer();
		par.getResponse().setContentType("application/json;charset=UTF-8");
		par.getResponse().getOutputStream().write(outputJson.getBytes("UTF-8"));
		par.getResponse().flushBuffer();
	}

	/**
	 * Logs the input and the output at info level around the chosen helper call.
	 */
	public String routeInvoke(String srvCode, String paramStr, String type, boolean isOpen) throws Exception {

		LOG.info("input:" + paramStr);
		String outputJson = "";
		if("OSP".equals(type)){
			outputJson = OspUtil.ospSv(srvCode, paramStr, isOpen);
		}else{
			outputJson = CsfUtil.csfSv(srvCode, paramStr, isOpen);
		}
		LOG.info("output:" + outputJson);
		return outputJson;
	}

}
