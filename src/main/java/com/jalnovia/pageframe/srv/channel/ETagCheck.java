/*
 * Checks and prepares the browser cache for request paths that the "requestcfg" configuration
 * marks as cache files. The version tag is a weak ETag built from the system start time, so it
 * stays the same until the next restart. When the client's ETag or If-None-Match header matches
 * that tag, a 304 is set and par is marked stopped. For every cache-file path the response is then
 * swapped for an in-memory wrapper, and the old response and buffer are stored on par. ETagSetting
 * reads them back later, so this task must run before any body is written.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 缓存文件的ETag校验，版本一致时返回304
 *
 */
public class ETagCheck implements ITask{
	
	private static transient Log log = LogFactory.getLog(URLSecurityCheck.class);

	public void doTask(SerParameters serParameters) throws Exception {
		RequestChannelParameter par = (RequestChannelParameter) serParameters;
		HttpServletRequest req = par.getRequest();
		HttpServletResponse res = par.getResponse();
		
		CfgRequestParse cfg = (CfgRequestParse) ResourceUtil.getResource("requestcfg", null, null);
		// Strips the context path, so the URI "/app/js/a.js" under context "/app" becomes
		// "/js/a.js".
		String requestPath = par.getRequest().getRequestURI()
				.substring(par.getRequest().getContextPath().length());
		if (cfg.isCacheFile(requestPath)) {
			//发布版本号
			String releaseNo = par.getSysStartDate().getTime() + "";
			// 请求的ETAG参数
			String reqTag = req.getHeader("ETag");

			// server给前端的ETAG参数
			String etag = "W/" + "\"" + releaseNo + "\"";

			// 服务端以ETAG为校验参数
			String match = req.getHeader("If-None-Match");

			// Example: with a start time of 12345 ms the tag is W/"12345", and either header must
			// equal that exact string, quotes and the "W/" prefix included.
			if ((reqTag != null && reqTag.equals(etag)) || (match != null && match.equals(etag))){
				// 有则最新版本：直接返回304
				res.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
				res.setHeader("ETag", etag);
				// Echoes the client's If-Modified-Since back; if that header is absent, the value
				// passed is null.
				res.setHeader("Last-Modified", req.getHeader("If-Modified-Since"));
				par.setStop();
			}
			
			// 原response是ServletResponse，首先需要使用内存流IO，将内容缓存一下
			ByteArrayOutputStream localOut = new ByteArrayOutputStream();
			// The original response is kept so that ETagSetting can write the buffered bytes to
			// the real client.
			par.setOldResponse(par.getResponse());
			par.setOutputStream(localOut);
			// The tasks and the servlet after this one write through par.getResponse() into
			// localOut, which ETagSetting sends to the old response.
			par.setResponse(new HttpServletResponseWrapper(res) {
				// One PrintWriter is cached so repeated getWriter calls share its buffer;
				// flushBuffer below pushes those characters into localOut.
				PrintWriter writer;

				public ServletOutputStream getOutputStream() {
					return new ServletOutputStream() {
						public void write(int b) {
							localOut.write(b);
						}

						public void write(byte[] b, int off, int len) {
							localOut.write(b, off, len);
						}

						// Writes only go to memory and never block, so the stream always reports
						// ready and ignores the write listener.
						public boolean isReady() {
							return true;
						}

						public void setWriteListener(WriteListener l) {
						}
					};
				}

				public PrintWriter getWriter() throws IOException {
					if (null == writer)
						writer = new PrintWriter(new OutputStreamWriter(localOut, getCharacterEncoding()));
					return writer;
				}

				public void flushBuffer() {
					if (null != writer)
						writer.flush();
				}
			});
			
		}
	}

}
