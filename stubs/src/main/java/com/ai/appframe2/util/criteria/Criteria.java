// Stand-in for com.ai.appframe2.util.criteria.Criteria (outside framework, not served by any registry): a where condition with its columns and parameters.
package com.ai.appframe2.util.criteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Criteria {

	private final List selectColumns = new ArrayList();
	private final HashMap parameters = new HashMap();
	private final StringBuilder condition = new StringBuilder();

	public List getSelectColumns() {
		return selectColumns;
	}

	public HashMap getParameters() {
		return parameters;
	}

	public String toString() {
		return condition.toString();
	}
}
