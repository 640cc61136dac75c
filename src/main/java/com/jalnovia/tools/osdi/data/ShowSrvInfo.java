/*
 * Holds the display fields of a service. The second constructor copies them from a SrvInfo, and
 * modify comes from its isModify; avaliable and changed stay false until their setters are called.
 */
package com.jalnovia.tools.osdi.data;

import java.io.Serializable;

/**
 * A service as listed on the OSDI pages.
 */
public class ShowSrvInfo implements Serializable {
	String code;
	String name;
	String desc;
	String type;
	String className;
	String methodName;
	boolean modify;
	boolean avaliable;
	boolean changed;

	public ShowSrvInfo() {
	}

	public ShowSrvInfo(SrvInfo info) {
		code = info.getCode();
		name = info.getName();
		desc = info.getDesc();
		type = info.getType();
		className = info.getClazz();
		methodName = info.getMethod();
		modify = info.isModify();
	}

	/**
	 * The class with its packages cut to their first letters, then the method, e.g.
	 * "c.j.p.s.i.OSDISVImpl#saveService".
	 */
	public String getShortPath() {
		// Without a class name only the method name is shown, with no '#'.
		if (null == className)
			return methodName;
		// split takes a regular expression, so the dot is escaped.
		String[] ps = className.split("\\.");
		StringBuilder b = new StringBuilder();
		// Every segment but the last gives its first letter and a dot, and the last, the simple
		// class name, is kept whole; e.g. "com.x.Impl" with method "save" gives "c.x.Impl#save".
		for (int i = 0; i < ps.length - 1; i++)
			b.append(ps[i].charAt(0)).append('.');
		return b.append(ps[ps.length - 1]).append('#').append(methodName).toString();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public boolean isModify() {
		return modify;
	}

	public void setModify(boolean modify) {
		this.modify = modify;
	}

	public boolean isAvaliable() {
		return avaliable;
	}

	public void setAvaliable(boolean avaliable) {
		this.avaliable = avaliable;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
