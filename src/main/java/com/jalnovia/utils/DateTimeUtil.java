package com.jalnovia.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public final class DateTimeUtil {

	/**
	 * "yyyy-MM-dd HH:mm:ss", shared by every thread (calls are serialised).
	 */
	public static final DateFormat DATA_FORMAT_YYYY_MM_DD_HH_MM_SS = new DateFormat() {
		final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		public synchronized StringBuffer format(Date date, StringBuffer to, FieldPosition pos) {
			return f.format(date, to, pos);
		}

		public synchronized Date parse(String source, ParsePosition pos) {
			return f.parse(source, pos);
		}
	};

	static long lastTime = 0;

	public static String date2String(Date date) {
		return null == date ? "" : DATA_FORMAT_YYYY_MM_DD_HH_MM_SS.format(date);
	}

	public static String calendar2String(Calendar calendar) {
		return null == calendar ? "" : date2String(calendar.getTime());
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; blank text gives null.
	 */
	public static Date string2Date(String s) {
		if (StringUtils.isBlank(s))
			return null;
		try {
			s = s.trim();
			return s.length() > 10 ? DATA_FORMAT_YYYY_MM_DD_HH_MM_SS.parse(s) : new SimpleDateFormat("yyyy-MM-dd").parse(s);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date: " + s, e);
		}
	}

	public static Calendar string2Calendar(String s) {
		Date d = string2Date(s);
		if (null == d)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	/**
	 * The current time as "yyyyMMddHHmmssSSS", different at every call of this JVM (a call in the
	 * same millisecond as the last one takes the next millisecond).
	 */
	public static synchronized String getAllCurrentDateTime() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(lastTime));
	}
}
