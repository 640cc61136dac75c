/*
 * Pattern check whose check method returns false for every property name and data value, ignoring
 * both arguments.
 */
package com.jalnovia.tools.osdi.check.property;

import com.jalnovia.tools.osdi.IPatternCheck;

public class BillIdCheck implements IPatternCheck {

	@Override
	public boolean check(String propertyName, Object data) throws Exception {
		return false;
	}

}
