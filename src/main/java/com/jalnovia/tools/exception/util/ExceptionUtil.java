package com.jalnovia.tools.exception.util;

import com.jalnovia.tools.exception.BusinessException;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.lang.StringUtils;

public class ExceptionUtil {

	/**
	 * Throws a BusinessException whose key is code.
	 */
	public static void throwBusinessException(String code, String msg) throws BusinessException {
		throw new BusinessException(code, msg);
	}

	/**
	 * As throwBusinessException(code, msg), with "{i}" in msg replaced by args[i].
	 */
	public static void throwBusinessException(String code, Object[] args, String msg) throws BusinessException {
		for (int i = 0; null != args && i < args.length; i++)
			msg = StringUtils.replace(msg, "{" + i + "}", String.valueOf(args[i]));
		throw new BusinessException(code, msg);
	}

	public static String getExceptionStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * The last cause of the chain, or t itself when it has none.
	 */
	public static Throwable getRootCase(Throwable t) {
		while (null != t.getCause())
			t = t.getCause();
		return t;
	}
}
