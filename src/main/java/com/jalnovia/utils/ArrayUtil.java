package com.jalnovia.utils;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public final class ArrayUtil {

	/**
	 * True when the array holds s; a null array holds nothing.
	 */
	public static boolean isInStringArray(String[] array, String s) {
		return ArrayUtils.contains(array, s);
	}

	/**
	 * The elements joined by commas: {"a","b"} gives "a,b" (null for a null array).
	 */
	public static String toString(Object[] array) {
		return StringUtils.join(array, ",");
	}
}
