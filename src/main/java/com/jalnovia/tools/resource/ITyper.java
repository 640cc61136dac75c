package com.jalnovia.tools.resource;

import org.dom4j.Element;

/**
 * use for change the resource class,such as use bytes[] as Class Object in java.
 * 
 * <typer clazz="clazz" />
 * 
 *
 */
public interface ITyper {
	public void init(Element element) throws Exception;
	/**
	 * Converts the raw getter output before any IDataFormate sees it.
	 */
	public Object type(Object data) throws Exception;
}
