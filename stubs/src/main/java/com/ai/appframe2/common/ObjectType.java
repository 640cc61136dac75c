// Stand-in for com.ai.appframe2.common.ObjectType (outside framework, not served by any registry): a BO's name, table, key and property names.
package com.ai.appframe2.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectType {

	private final String fullName, table, sequence;
	private final Map keys = new LinkedHashMap();
	private final String[] propertyNames;

	ObjectType(String fullName, String table, String[] keys, String sequence, String[] propertyNames) {
		this.fullName = fullName;
		this.table = table;
		this.sequence = sequence;
		this.propertyNames = propertyNames;
		for (String k : keys) this.keys.put(k, k);
	}

	public String getFullName() {
		return fullName;
	}

	/** Key column names (as keys). */
	public Map getKeyProperties() {
		return keys;
	}

	public String[] getPropertyNames() {
		return propertyNames;
	}

	/** The table the BO maps to. */
	public String getMapingEnty() {
		return table;
	}

	String getSequence() {
		return sequence;
	}
}
