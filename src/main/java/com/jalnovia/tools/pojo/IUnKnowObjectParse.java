package com.jalnovia.tools.pojo;

/**
 * handler for unknow object class
 *
 *
 */
public interface IUnKnowObjectParse {

	/**
	 * Maps a class into PropertyInfo. backParse goes the other way, from PropertyInfo to an
	 * object.
	 */
	public void parse(Class clazz,PropertyInfo info) throws Exception;
	
	public Object backParse(PropertyInfo info) throws Exception;

}
