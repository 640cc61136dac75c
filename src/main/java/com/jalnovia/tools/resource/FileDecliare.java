/*
 * Describes one declared file from its XML element: its id, its path, the id of the resource that
 * loads it, and an optional cache and parser. The cache and parser are each created by reflection
 * from a clazz attribute and then given their own child element through init.
 */
package com.jalnovia.tools.resource;

import org.dom4j.Element;

public class FileDecliare{
	
	String id;
	String path;
	String resourceId;
	ICache cache;
	IDataFormate formate;
	
	public FileDecliare(Element element) throws Exception{
		setId(element.attributeValue("id"));
		setPath(element.attributeValue("path"));
		setResourceId(element.attributeValue("resourceid"));
		
		//handle cache
		Element cache_e=element.element("cache");
		// An absent or empty clazz leaves cache null, which makes Resource.getData load directly
		// instead. The named class must implement ICache, or the cast throws.
		if(null!=cache_e&&null!=cache_e.attributeValue("clazz")&&!"".equals(cache_e.attributeValue("clazz"))){
			Class c=Class.forName(cache_e.attributeValue("clazz"));
			cache=(ICache)c.newInstance(); 
			cache.init(cache_e);
		}
		
		//get parser for file
		Element f_e=element.element("formate");
		if(null!=f_e&&null!=f_e.attributeValue("clazz")&&!"".equals(f_e.attributeValue("clazz"))){
			Class c=Class.forName(f_e.attributeValue("clazz"));
			formate=(IDataFormate)c.newInstance();
			formate.init(f_e);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceid) {
		this.resourceId = resourceid;
	}

	public ICache getCache() {
		return cache;
	}

	public void setCache(ICache cache) {
		this.cache = cache;
	}

	public IDataFormate getFormate() {
		return formate;
	}

	public void setFormate(IDataFormate formate) {
		this.formate = formate;
	}
}
