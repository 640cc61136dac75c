package com.jalnovia.utils;

import org.apache.commons.lang.StringUtils;

/**
 * 生成sql需要的工具类
 */
public class SQLUtils {
	
	/**
	 * 生成模糊查询的参数
	 * @param param 原始查询参数
	 * @return 可用于like语句的参数
	 */
	public static final String genFuzzyParam(final String param) {
		// Null or empty input yields null rather than a match-all pattern.
		if (StringUtils.isEmpty(param))
			return null;

		char[] chars = param.toCharArray();
		StringBuffer returnParam = new StringBuffer();
		returnParam.append("'%");
		for (char c : chars) {
			if (c == '_') {
				returnParam.append("\\_");
			} else if (c == '%') {
				returnParam.append("\\%");
			} else if (c == '\\') {
				returnParam.append("\\\\");
			} else if (c == '\'') {
				// double single quotes so the value cannot end the SQL literal
				returnParam.append("''");
			} else {
				returnParam.append(c);
			}
		}
		returnParam.append("%'");
		// The escape clause is added only when the text holds a backslash, so "a_b" becomes
		// '%a\_b%' escape '\'.
		if (returnParam.indexOf("\\") >= 0) {
			returnParam.append(" escape '\\'");
		}
		return returnParam.toString();
	}
}
