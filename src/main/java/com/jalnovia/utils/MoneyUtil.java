/*
 * Converts amounts between cents and dollars by going through the Money class, either as plain
 * text from its toString or formatted with thousands grouping.
 */
package com.jalnovia.utils;

import java.text.DecimalFormat;

/**
 * 用于对金额（除以100、格式化等）的转换
 */

public class MoneyUtil {

	// 金额格式
	private static final String MONEY_FORMAT_PATTERN = "###,##0.00";

	/**
	 * 根据给定的分数取得金额，返回一个带小数点的字符串“12.34”
	 * 
	 * @param cent
	 *            单位为分的数据
	 * @return
	 */
	public static String getCentToDollar(long cent) {
		Money m = new Money();
		m.setCent(cent);
		return m.toString();
	}

	public static double getCentToDollar(String centStr) {
		Money m = new Money();
		m.setCent(Long.parseLong(centStr));
		// The cent text is parsed with Long.parseLong, which throws NumberFormatException on
		// non-numeric text, and the dollar text is then parsed as a double.
		return Double.parseDouble(m.toString());
	}

	/**
	 * 根据给定的分数取得金额，返回一个不带小数位的整数字符串“12”，小数部分直接截去
	 * 
	 * @param cent
	 * @return
	 */
	public static String getCentToDollarInt(long cent) {
		Money m = new Money();
		m.setCent(cent);
		String dollar = m.toString();
		return dollar.substring(0, dollar.indexOf("."));
	}

	/**
	 * 根据给定的分数取得金额，格式化后返回一个带小数位的字符串“1,234.00”
	 * 
	 * @param cent
	 *            单位为分的金额
	 * @return
	 */
	public static String getCentToFormat(long cent) {
		Money m = new Money(cent);
		DecimalFormat decimalFormat = new DecimalFormat(MONEY_FORMAT_PATTERN);
		// The amount goes through a double before being formatted.
		return decimalFormat.format(Double.parseDouble(m.toString()));
	}

	public static String getCentToFormat(String vCent) {
		long cent = Long.valueOf(vCent);
		return getCentToFormat(cent);
	}

	/**
	 * 把金额转换为分单位
	 * 
	 * @return
	 */
	public static Long getDollarToCent(String dollar) {
		Money money = new Money(dollar);
		return money.getCent();
	}

	/**
	 * 把金额转换为以分为单位的字符串
	 * @param dollar
	 * @return
	 */
	public static String getDollarToCent_S(String dollar) {
		Money money = new Money(dollar);
		Long cent = money.getCent();
		return String.valueOf(cent);
	}

}
