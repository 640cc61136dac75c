package com.jalnovia.tools.exception.util;

import com.jalnovia.tools.exception.BusinessException;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.lang.StringUtils;

public class ExceptionUtil {

	/**
	 * Throws a BusinessException whose key is code, with the message text of code (which may
	 * show msg as {0}), else msg.
	 */
	public static void throwBusinessException(String code, String msg) throws BusinessException {
		throw new BusinessException(code, getMessage(code, new Object[] { msg }, msg));
	}

	/**
	 * Throws a BusinessException whose key is code, with the message text of code ("{i}" filled
	 * from args), else msg with "{i}" replaced by args[i].
	 */
	public static void throwBusinessException(String code, Object[] args, String msg) throws BusinessException {
		for (int i = 0; null != args && i < args.length; i++)
			msg = StringUtils.replace(msg, "{" + i + "}", String.valueOf(args[i]));
		throw new BusinessException(code, getMessage(code, args, msg));
	}

	/**
	 * The text the message tables hold for the key code (CFG_I18N_RESOURCE through CfgI18nUtil),
	 * "{i}" filled from args; msg when there is none.
	 */
	static String getMessage(String code, Object[] args, String msg) {
		try {
			String text = CfgI18nUtil.getResourceByResKey(code, args);
			return StringUtils.isNotBlank(text) ? text : msg;
		} catch (RuntimeException e) {
			return msg;
		}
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
