package com.jalnovia.tools.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameter trees of one method: one node per input parameter, in order, and one for the
 * return value.
 */
public class MethodParameterProperty implements Serializable {
	String className;
	String methodName;
	List<PropertyInfo> inputParameter = new ArrayList<PropertyInfo>();
	PropertyInfo returnParameter;

	public List<PropertyInfo> getInputParameter() {
		return inputParameter;
	}

	public PropertyInfo getReturnParameter() {
		return returnParameter;
	}

	public void setReturnParameter(PropertyInfo returnParameter) {
		this.returnParameter = returnParameter;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
