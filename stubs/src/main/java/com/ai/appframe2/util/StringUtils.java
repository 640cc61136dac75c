// Stand-in for com.ai.appframe2.util.StringUtils (outside framework, not served by any registry): string helpers, those of commons-lang.
package com.ai.appframe2.util;

public class StringUtils extends org.apache.commons.lang.StringUtils {

	public static boolean isEmptyString(String s) {
		return isEmpty(s);
	}

	public static boolean emptyString(String s) {
		return isEmpty(s);
	}
}
