/*
 * Wraps a servlet request so the body is pulled from the wrapped request once, into a byte array,
 * and every later read of the body is served from that copy. getBody is the only place that fills
 * the cache. getInputStream, getReader and both content-length methods all go through it, so
 * whichever is called first triggers the read.
 */
package com.jalnovia.tools.sermgr;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * Keeps the request body, read on first use, so that getInputStream() and getReader() can be
 * read again by every task, and getContentLength() gives its real length.
 */
public class OSDIHttpServletRequestWrapper extends HttpServletRequestWrapper {

	byte[] body;

	public OSDIHttpServletRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	/**
	 * Synchronized so that two threads arriving first cannot both drain the wrapped stream.
	 */
	synchronized byte[] getBody() throws IOException {
		if (null == body)
			body = IOUtils.toByteArray(super.getInputStream());
		return body;
	}

	public ServletInputStream getInputStream() throws IOException {
		final ByteArrayInputStream in = new ByteArrayInputStream(getBody());
		return new ServletInputStream() {
			public int read() {
				return in.read();
			}

			public int read(byte[] b, int off, int len) {
				return in.read(b, off, len);
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			// The body is already in memory, so the listener is told at once, on the calling
			// thread, that data is available and all of it has been read.
			public void setReadListener(ReadListener listener) {
				try {
					listener.onDataAvailable();
					listener.onAllDataRead();
				} catch (IOException e) {
					listener.onError(e);
				}
			}
		};
	}

	public BufferedReader getReader() throws IOException {
		String enc = getCharacterEncoding();
		return new BufferedReader(new InputStreamReader(getInputStream(), null == enc ? "UTF-8" : enc));
	}

	public int getContentLength() {
		try {
			return getBody().length;
		} catch (IOException e) {
			return super.getContentLength();
		}
	}

	public long getContentLengthLong() {
		return getContentLength();
	}
}
