// Stand-in for com.ai.appframe2.common.DataType (outside framework, not served by any registry): converts stored values to the bean getters' types.
package com.ai.appframe2.common;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class DataType {

	public static String getAsString(Object o) {
		if (o == null) return null;
		return o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString();
	}

	public static long getAsLong(Object o) {
		if (o instanceof Number) return ((Number) o).longValue();
		if (o instanceof Boolean) return ((Boolean) o).booleanValue() ? 1 : 0;
		String s = getAsString(o);
		return s == null || s.trim().length() == 0 ? 0 : new BigDecimal(s.trim()).longValue();
	}

	public static int getAsInt(Object o) {
		return (int) getAsLong(o);
	}

	public static Timestamp getAsDateTime(Object o) {
		if (o == null || o instanceof Timestamp) return (Timestamp) o;
		if (o instanceof Date) return new Timestamp(((Date) o).getTime());
		if (o instanceof Number) return new Timestamp(((Number) o).longValue());
		String s = o.toString().trim();
		if (s.length() == 0) return null;
		return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
	}
}
