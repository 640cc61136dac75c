/*
 * Routes a request that earlier tasks have already classified to the sub-channel task for its
 * type, through ServiceManager.doTask with a task name. Page requests go to "pagechannel", data
 * and export to "actionchannel", and "csfAction" to "csfActionchannel". Download and upload go to
 * a task named by the first service code or to "ftpchannel", and I/O file requests go to
 * "ioFilechannel". The request type, page path and service codes on RequestChannelParameter decide
 * the route. When ActionMonitor is enabled, the call's duration and outcome are also recorded.
 */
package com.jalnovia.pageframe.srv.channel;

import com.ai.appframe2.complex.mbean.standard.action.ActionMonitor;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.tools.sermgr.ServiceManager;
import com.jalnovia.utils.ArrayUtil;

import org.apache.commons.lang.StringUtils;

public class RequestSubChannel implements ITask {
    public void doTask(SerParameters parameters) throws Exception {
        RequestChannelParameter par = (RequestChannelParameter) parameters;
        
        // 监控信息定义
        long startTime = 0l;
        String requestType = "";  //请求类型 (page、Data、Export)
        Object requestCode = null;  //请求码 (action 或者 pagePath)
        boolean isSuccess = true;
        
        // The start time is taken only when monitoring is on. When monitoring is off the finally
        // block records nothing, so the zero start is never used.
        if (ActionMonitor.isEnable()){
        	startTime = System.currentTimeMillis();
        }

        try{
        	if(ChannelConst.RequestType.Page.getType().equals(par.getRequestType()) && null != par.getPagePath()) {
        		requestCode = par.getPagePath();  //记录页面地址
        		ServiceManager.doTask("pagechannel",par);
        	}

        	if(ChannelConst.RequestType.Data.getType().equals(par.getRequestType()) || ChannelConst.RequestType.Export.getType().equals(par.getRequestType())) {
        		requestCode = par.getSrvCode();  // action编码 (可以是多个action)
        		ServiceManager.doTask("actionchannel",par);
        	}

            if("csfAction".equals(par.getRequestType())) {
            	requestCode = par.getSrvCode();  // action编码 (可以是多个action)
                ServiceManager.doTask("csfActionchannel",par);
            }

        	if(ChannelConst.RequestType.DownloadFile.getType().equals(par.getRequestType()) || ChannelConst.RequestType.UploadFile.getType().equals(par.getRequestType())){
        		requestCode = par.getSrvCode();    // action编码 (可以是多个action)
	        	// A non-blank first service code is used as the task name itself, e.g.
	        	// action=myDownload routes to task "myDownload". A missing, empty or blank code
	        	// falls back to "ftpchannel".
	        	if(null != requestCode && ((String[]) requestCode).length>0 && StringUtils.isNotBlank(((String[]) requestCode)[0])) {
	        		ServiceManager.doTask(((String[]) requestCode)[0], par);
	        	} else {
	        		ServiceManager.doTask("ftpchannel",par);
	        	}
        	}

            if(ChannelConst.RequestType.IOFile.getType().equals(par.getRequestType())) {
            	requestCode = par.getSrvCode();    // action编码 (可以是多个action)
            	ServiceManager.doTask("ioFilechannel",par);
            }
        }catch(Exception ex){
        	// The flag lets the finally block record the call as failed, and the original
        	// exception still propagates unchanged.
        	isSuccess = false;
        	throw ex;
        }finally{
            // A null requestCode, as for a page request without a page path or a type no branch
            // matched, skips monitoring. Array codes are joined with ArrayUtil.toString before
            // being recorded.
            if (ActionMonitor.isEnable() && null != requestCode){
            	requestType = par.getRequestType();
            	String path = ""; //请求码 (action 或者 pagePath)
            	if(requestCode.getClass().isArray()){
            		path = ArrayUtil.toString((Object[])requestCode);   // action编码 (可以是多个action)
            	} else {
            		path = requestCode.toString();
            	}
            	
            	if(StringUtils.isNotBlank(requestType) && StringUtils.isNotBlank(path)){
        			ActionMonitor.actionInvoke(requestType, path, System.currentTimeMillis() - startTime, isSuccess);
        		}
            }
        }	
    }
}
