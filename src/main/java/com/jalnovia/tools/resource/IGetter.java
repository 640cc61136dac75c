package com.jalnovia.tools.resource;

import java.util.Locale;

import org.dom4j.Element;

/**
 * use for get resource from file.
 * 
 * <getter clazz="clazz"/>
 * 
 *
 */
public interface IGetter {
	public void init(Element element) throws Exception;
	/**
	 * The FileDecliare overload serves declared files. The filecode overload serves undeclared
	 * names, which are matched by extension.
	 */
	public Object getResource(FileDecliare fd,String condition,Locale locale) throws Exception;
	public Object getResource(String filecode,String condition,Locale locale) throws Exception;
}
