package com.jalnovia.tools.resource;

import org.dom4j.Element;

/**
 * the Parser for file. push data in File(Object from ) to Object.
 * 
 * 
 *
 */
public interface IDataFormate {
	/**
	 * init info from element
	 * @param element
	 */
	public void init(Element element);
	/**
	 * set data from db
	 * @param rs
	 * @throws Exception
	 */
	public void setDataFromDB(Object rs) throws Exception;
	/**
	 * set data from file
	 * @param file
	 * @throws Exception
	 */
	public void setDataFromFile(Object file) throws Exception;
	/**
	 * clear
	 */
	public void clear();
}
