package com.jalnovia.utils;

/**
 * Reads a value from its text; blank or malformed text gives 0 (or "" for strings).
 */
public final class GetterUtil {

	public static Integer getInteger(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static Double getDouble(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (Exception e) {
			return 0d;
		}
	}

	public static Long getLong(String s) {
		try {
			return Long.valueOf(s.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	public static String getString(String s) {
		return null == s ? "" : s.trim();
	}
}
