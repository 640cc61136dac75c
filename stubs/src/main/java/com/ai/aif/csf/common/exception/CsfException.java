// Stand-in for com.ai.aif.csf.common.exception.CsfException (outside CSF client, not served by any registry): a failed CSF call with code, message and stack.
package com.ai.aif.csf.common.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CsfException extends Exception {
	private final String exceptionCode;

	public CsfException(String exceptionCode, String exceptionMessage, Throwable cause) {
		super(exceptionMessage, cause);
		this.exceptionCode = exceptionCode;
	}

	public String getExceptionCode() {
		return exceptionCode;
	}

	public String getExceptionMessage() {
		return getMessage();
	}

	/** exceptionCode, exceptionMessage and exceptionStack (the printed stack of the cause, else of this). */
	public Map toMap() {
		StringWriter stack = new StringWriter();
		(getCause() == null ? this : getCause()).printStackTrace(new PrintWriter(stack));
		Map map = new HashMap();
		map.put("exceptionCode", exceptionCode);
		map.put("exceptionMessage", getMessage());
		map.put("exceptionStack", stack.toString());
		return map;
	}
}
