package com.jalnovia.utils;

import org.apache.commons.lang.StringUtils;

/**
 * String checks of commons-lang, and the project's yes/no reading (ObjectUtil.isTrue).
 */
public final class StringUtil {

	public static boolean isBlank(String s) {
		return StringUtils.isBlank(s);
	}

	public static boolean isNotBlank(String s) {
		return StringUtils.isNotBlank(s);
	}

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	/**
	 * Null, empty or whitespace only.
	 */
	public static boolean isNull(String s) {
		return !ObjectUtil.isNotNull(s);
	}

	public static boolean equals(String s1, String s2) {
		return StringUtils.equals(s1, s2);
	}

	public static boolean equalsIgnoreCase(String s1, String s2) {
		return StringUtils.equalsIgnoreCase(s1, s2);
	}

	public static String removeEnd(String s, String remove) {
		return StringUtils.removeEnd(s, remove);
	}

	public static String trim(String s) {
		return StringUtils.trim(s);
	}

	public static String trimToEmpty(String s) {
		return StringUtils.trimToEmpty(s);
	}

	/**
	 * Y, YES, TRUE or T in any case.
	 */
	public static boolean isTrue(String s) {
		return ObjectUtil.isTrue(s);
	}

	/**
	 * As isTrue(s), but a blank s gives dflt.
	 */
	public static boolean isTrue(String s, boolean dflt) {
		return isBlank(s) ? dflt : ObjectUtil.isTrue(s.trim());
	}
}
