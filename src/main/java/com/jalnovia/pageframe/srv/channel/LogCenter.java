/*
 * Writes one access-log line per request to the weblog file log, but only when the URL carries an
 * action parameter and a user is known. The fields are joined with @@ in a fixed order: request
 * id, server name, service codes, user id, code, organisation and region, client IP and MAC,
 * outcome message, success flag, error trace, start and end times, and the local host address. The
 * message and the trace are each cut to 3000 characters, and the line ends with a newline.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.RetInfoConfig;
import com.jalnovia.tools.locallog.FileLog;
import com.jalnovia.tools.pojo.POJOUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.ArrayUtil;
import com.jalnovia.utils.DateTimeUtil;
import com.jalnovia.utils.StringUtil;

import java.net.InetAddress;
import java.util.Date;

/**
 * 
 * <p>
 * <b>日志中心</b>
 * </p>
 * 记录用户日志功能
 * 
 */
public class LogCenter implements ITask {

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter)serParameters;
		if((null != par.getUrlparameter()) 
				&& (null != par.getUrlparameter().get("action")) 
				&& (null != par.getUserInfo())){
			StringBuffer log = new StringBuffer();
			log.append(par.getRequestId()).append("@@");
			log.append(System.getProperty("appframe.server.name")).append("@@");
			log.append(ArrayUtil.toString(par.getSrvCode())).append("@@");
			log.append(par.getUserInfo().getID()).append("@@");
			log.append(par.getUserInfo().getCode()).append("@@");
			log.append(par.getUserInfo().getOrgId()).append("@@");
			log.append(par.getUserInfo().get("REGION_ID")).append("@@");
			log.append("1000").append("@@");
			log.append(par.getClientInfo().getIP()).append("@@");
			log.append(par.getClientInfo().getMac()).append("@@");
			log.append("").append("@@");
			// The presence of error info decides the outcome: if present, its message is logged
			// with flag 0; if not, a message is read from the return value and logged with flag 1.
			if(null != par.getErrorInfo()){
				String desc = par.getErrorInfo().getRetMessage();
				if(StringUtil.isNotBlank(desc) && (desc.length() > 3000)){
					desc = desc.substring(0,3000);
				}
				log.append(desc).append("@@");
				log.append("0").append("@@");
			}else{
				String ret = "";
				if(null != par.getReturn()){
					try{
						// Reads the field named by the configured return-message key from the
						// return object; if the read fails or returns null, the message stays
						// empty.
						Object[] tem = POJOUtil.getValue(null, new Object[]{par.getReturn()}, 
								RetInfoConfig.getRetMessageKey(), false);
						if(null != tem) ret = tem[0].toString();
					}catch(Exception e){
						//忽略异常，因此处目前暂只适用于特定的服务返回
					}
				}
				if(StringUtil.isNotBlank(ret) && (ret.length() > 3000)){
					ret = ret.substring(0,3000);
				}
				log.append(ret).append("@@");
				log.append("1").append("@@");
			}
			// The error trace is logged only when error info exists, and an empty field is written
			// otherwise, so every line keeps the same number of fields.
			if(null != par.getErrorInfo()){
				String trace = par.getErrorInfo().getTrace();
				if(StringUtil.isNotBlank(trace) && (trace.length() > 3000)){
					trace = trace.substring(0,3000);
				}
				log.append(trace).append("@@");
			}else{
				log.append("").append("@@");
			}
			// The request date is logged as the start and the current time as the end, so the two
			// timestamps bound the handling of this request.
			log.append(DateTimeUtil.date2String(par.getRequestDate())).append("@@");
			log.append(DateTimeUtil.date2String(new Date())).append("@@");
			log.append(InetAddress.getLocalHost().getHostAddress()).append("@@");
			log.append("").append("@@");
			log.append("").append("\n");
			
			FileLog.addLog("weblog", log.toString());
		}
	}

}
