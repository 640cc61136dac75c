package com.jalnovia.tools.resource;

import java.util.Locale;

import org.dom4j.Element;

/**
 * the cache interface.supply reload& 
 * 
 * <cache clazz="cache"/>
 * 
 *
 */
public interface ICache {
	/**
	 * init cache info
	 * @param element
	 */
	public void init(Element element) throws Exception;
	/**
	 * setGetter to Impl
	 * @param getter
	 */
	public void setGetter(IGetter getter);
	/**
	 * get Getter for Cache
	 * @return
	 */
	public IGetter getGetter();
	/**
	 * get Typer for Cache
	 * @return
	 */
	public ITyper getTyper();
	/**
	 * setTyper to Impl
	 * @param typer
	 */
	public void setTyper(ITyper typer);
	/**
	 * get data for cond
	 * @param fd
	 * @param cond
	 * @param locale
	 * @return
	 * @throws Exception
	 */
	public Object get(FileDecliare fd,String cond,Locale locale) throws Exception;
	/**
	 * reload something for cache
	 */
	public void reload();
}
