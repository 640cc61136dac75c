package com.jalnovia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An amount held in cents; its text is the amount in yuan with two decimals, e.g. "12.34".
 */
public class Money {

	private long cent;

	public Money() {
	}

	public Money(long cent) {
		this.cent = cent;
	}

	/**
	 * @param dollar the amount in yuan, e.g. "12.34", rounded half up to whole cents
	 */
	public Money(String dollar) {
		this.cent = new BigDecimal(dollar.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
	}

	public long getCent() {
		return cent;
	}

	public void setCent(long cent) {
		this.cent = cent;
	}

	public String toString() {
		return BigDecimal.valueOf(cent, 2).toPlainString();
	}
}
