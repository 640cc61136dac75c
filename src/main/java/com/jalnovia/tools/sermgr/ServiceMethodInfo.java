package com.jalnovia.tools.sermgr;

import java.lang.reflect.Method;

/**
 * A task of a service chain: the class to instantiate and the method to call on it.
 */
public class ServiceMethodInfo {

	Class clazz;
	Method method;

	public ServiceMethodInfo() {
	}

	public ServiceMethodInfo(Class clazz, Method method) {
		this.clazz = clazz;
		this.method = method;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}
}
