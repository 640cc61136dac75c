/*
 * Finishes the buffering begun by ETagCheck for the same cache-file paths. It flushes the wrapper,
 * takes the bytes collected in the in-memory stream, and copies them to the original response. The
 * copy carries the ETag, a Last-Modified of the current time, the content type set by the wrapped
 * response and the exact body length. The casts rely on ETagCheck having stored the buffer and the
 * old response on par.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 缓存文件的ETag设置，将缓存的内容写回原response
 *
 */
public class ETagSetting implements ITask{

	public void doTask(SerParameters parameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter) parameters;
		
		CfgRequestParse cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
		String requestPath = par.getRequest().getRequestURI()
				.substring(par.getRequest().getContextPath().length());
		if (cfg.isCacheFile(requestPath)) {
			// 无最新版本：缓存到response中，并设置ETAG参数
			String releaseNo = par.getSysStartDate().getTime() + "";
			
			// server给前端的ETAG参数
			String etag = "W/" + "\"" + releaseNo + "\"";
			par.getResponse().setHeader("ETag", etag);
			// Flushing first moves any text written through getWriter into the buffer, so the size
			// read next is complete.
			par.getResponse().flushBuffer();
			ByteArrayOutputStream out = (ByteArrayOutputStream) par.getOutputStream();
			int size = out.size();
			
			String contentType = par.getResponse().getContentType();
			
			HttpServletResponse hres = (HttpServletResponse) par.getOldResponse();
			hres.setHeader("ETag", etag);
			Calendar calendar = Calendar.getInstance();
			// Milliseconds are cleared because HTTP date headers only carry whole seconds.
			calendar.set(Calendar.MILLISECOND, 0);
			Date lastModified = calendar.getTime();
			hres
					.setDateHeader("Last-Modified", lastModified.getTime());
			if (contentType != null) {
				hres.setContentType(contentType);
			}
			// The length comes from the buffer, so the client gets an exact Content-Length instead
			// of chunked output.
			hres.setContentLength(size);
			OutputStream servletOut = null;
			try {
				servletOut = hres.getOutputStream();
				servletOut.write(out.toByteArray());
				hres.flushBuffer();
			}catch (Exception ex){
				// Write failures are printed and not rethrown, and the stream is still closed in
				// finally, with close errors ignored.
				ex.printStackTrace();
			}finally {
				try{
					if (servletOut != null) {
						servletOut.close();
					}
				} catch (IOException ex) {
				}
			}
		}
	}

}
