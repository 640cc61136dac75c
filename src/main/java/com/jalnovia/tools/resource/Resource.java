/*
 * Describes how one kind of resource is fetched. An optional getter reads raw data, an optional
 * typer converts it, and the declared store decides which parser method fills a file's formate.
 * getData either routes through the file's cache or performs these steps itself.
 */
package com.jalnovia.tools.resource;

import java.util.Locale;

import org.dom4j.Element;

public class Resource{
	
	static String FILE_STORE="file";
	static String DB_STORE="db";
	
	String id,store,type;
	IGetter getter;
	ITyper typer;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Resource(Element element) throws Exception {
		
		setId(element.attributeValue("id"));
		setStore(element.attributeValue("store"));
		setType(element.attributeValue("type"));
		
		Element g=element.element("getter");
		if(null!=g&&null!=g.attributeValue("clazz")&&!"".equals(g.attributeValue("clazz"))){
			getter=(IGetter)Class.forName(g.attributeValue("clazz")).newInstance();
			getter.init(g);
		}
		Element t=element.element("typer");
		if(null!=t&&null!=t.attributeValue("clazz")&&!"".equals(t.attributeValue("clazz"))){
			typer=(ITyper)Class.forName(t.attributeValue("clazz")).newInstance();
			typer.init(t);
		}
	}
	
	public Object getData(FileDecliare fd,String cond,Locale locale) throws Exception{
		if(null!=fd){
			if(null!=fd.getCache()){//if use cache
				// A cache keeps any getter or typer it already has; the resource's own are
				// supplied only when one is missing.
				if(null!=getter&&null==fd.getCache().getGetter()){
					fd.getCache().setGetter(getter);
				}
				if(null!=typer&&null==fd.getCache().getTyper()){
					fd.getCache().setTyper(typer);
				}
				return fd.getCache().get(fd,cond,locale);
			}
			else{
				if(null!=getter){
					Object o=getter.getResource(fd,cond,locale);
					if(null!=typer)
						o=typer.type(o);
					// When a formate is present, the caller gets the filled parser, not the raw
					// data. A store other than file or db fills nothing but still returns the
					// parser.
					if(null!=fd.getFormate()){
						if(getStore().equals(FILE_STORE)){
							fd.getFormate().setDataFromFile(o);
						}
						if(getStore().equals(DB_STORE)){
							fd.getFormate().setDataFromDB(o);
						}
						o=fd.getFormate();
					}
					return o;
				}
			}
		}
		return null;
	}
	
	/**
	 * Lookup by file name skips both cache and parser. Without a getter, both overloads return
	 * null.
	 */
	public Object getData(String fileName,String cond,Locale locale) throws Exception{
		if(null!=getter){
			Object o=getter.getResource(fileName,cond,locale);
			if(null!=typer)
				o=typer.type(o);
			return o;
		}
		return null;
	}
}
