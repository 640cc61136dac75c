/*
 * Builds a multi-line trace of one request from the channel parameters and appends it to the file
 * log named chainlog. Optional fields are written only when non-null, so the set of lines varies
 * by request. Request ID, session ID, request type, request duration and task path are always
 * present. When an error is recorded, its trace and the service input data are added, and a blank
 * line ends each record.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.locallog.FileLog;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.ArrayUtil;

public class BusiLog implements ITask{

	@Override
	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter par=(RequestChannelParameter) serParameters;
		StringBuffer log=new StringBuffer();
		log.append("RequestID:"+par.getRequestId()).append("\n");
		log.append("SessionID:"+par.getSessionId()).append("\n");
		log.append("RequestType:"+par.getRequestType()).append("\n");
		if(null!=par.getExportType())
			log.append("ExportType:"+par.getExportType()).append("\n");
		if(null!=par.getPagePath())
			log.append("PageCode:"+par.getPagePath()).append("\n");
		if(null!=par.getSrvCode())
			log.append("SrvCode:"+ArrayUtil.toString(par.getSrvCode())).append("\n");
		if(null!=par.getInvokeDate())
			log.append("InvokeDate:"+par.getInvokeDate()).append("\n");
		if(null!=par.getInvokeDuring())
			log.append("InvokeDuring:"+par.getInvokeDuring()).append("\n");
		// Elapsed milliseconds from the request's start date to now; a request started 250 ms
		// earlier logs RequestDuring:250. getRequestDate must be non-null here or this line
		// throws.
		log.append("RequestDuring:"+(System.currentTimeMillis()-par.getRequestDate().getTime())).append("\n");
		if(null!=par.getUserInfo())
			log.append("OPCode:"+par.getUserInfo().getCode()).append("\n");
		if(null!=par.getClientInfo()){
			// Each client detail is checked on its own, so a client with only an IP still logs
			// ClientIP.
			if(null!=par.getClientInfo().getKind())
				log.append("ClientType:"+par.getClientInfo().getKind()).append("\n");
			if(null!=par.getClientInfo().getBrowser())
				log.append("ClientBrowser:"+par.getClientInfo().getBrowser()).append("\n");
			if(null!=par.getClientInfo().getIP())
				log.append("ClientIP:"+par.getClientInfo().getIP()).append("\n");
			if(null!=par.getClientInfo().getOS())
				log.append("ClientOS:"+par.getClientInfo().getOS()).append("\n");
		}
		log.append("Trace:"+serParameters.getTaskPath()).append("\n");
		if(null!=par.getErrorInfo()){
			log.append("Error:"+par.getErrorInfo().getTrace()).append("\n");
			// Service input data is logged only alongside an error, which keeps normal records
			// short.
			if(null!=par.getOSDIData())
				log.append("SrvData:"+par.getOSDIData().toString()).append("\n");
		}	
		log.append("\n");
		FileLog.addLog("chainlog", log.toString());
	}

}
