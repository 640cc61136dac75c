/*
 * Deletes page-sequence data for the session when a page closes, using the pageseq URL parameter
 * when it is given and otherwise the request's own page sequence.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.util.PageSeqMgr;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

public class PageClose implements ITask {

	public void doTask(SerParameters parameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter)parameters;
		if(null != par.getUrlparameter().get("pageseq")){
			// 如果是关闭子页面，则关闭相关联的子页面的数据
			PageSeqMgr.deleteThePageSeq(par.getSessionId(),(String)par.getUrlparameter().get("pageseq"));
		}
		// Runs only when there is no pageseq URL parameter, so each request deletes at most one
		// sequence.
		if(null != par.getPageSeq()&&null==par.getUrlparameter().get("pageseq")){
			PageSeqMgr.deleteThePageSeq(par.getSessionId(),par.getPageSeq());
		}
	}
}
