package com.jalnovia.tools.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One node of a type tree: a method parameter, a bean property, the element of a collection or
 * array, or the key or value of a map. Extra descriptive values are kept as map entries; the
 * children describe bean properties, a collection's element, or a map's key and value.
 */
public class PropertyInfo extends HashMap<String, Object> implements Serializable {
	String name;
	String type;
	boolean array;
	boolean binary;
	boolean primitive;
	boolean generic;
	int modifier;
	PropertyInfo parent;
	List<PropertyInfo> children = new ArrayList<PropertyInfo>();

	/**
	 * @param type the class name; for an array, the class of its elements
	 * @param modifier the class modifiers
	 */
	public void set(String type, String name, boolean binary, boolean array, boolean primitive, int modifier) {
		this.type = type;
		this.name = name;
		this.binary = binary;
		this.array = array;
		this.primitive = primitive;
		this.modifier = modifier;
	}

	/**
	 * Appends a new child node and returns it.
	 */
	public PropertyInfo addChild() {
		PropertyInfo info = new PropertyInfo();
		info.setParent(this);
		children.add(info);
		return info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isArray() {
		return array;
	}

	public void setArray(boolean array) {
		this.array = array;
	}

	public boolean isBinary() {
		return binary;
	}

	public void setBinary(boolean binary) {
		this.binary = binary;
	}

	public boolean isPrimitive() {
		return primitive;
	}

	public void setPrimitive(boolean primitive) {
		this.primitive = primitive;
	}

	public boolean isGeneric() {
		return generic;
	}

	public void setGeneric(boolean generic) {
		this.generic = generic;
	}

	public int getModifier() {
		return modifier;
	}

	public void setModifier(int modifier) {
		this.modifier = modifier;
	}

	public void setParent(PropertyInfo parent) {
		this.parent = parent;
	}

	public List<PropertyInfo> getChildren() {
		return children;
	}

	public void setChildren(List<PropertyInfo> children) {
		this.children = children;
	}
}
