/*
 * Maps interface class names to implementation class names read from the property elements of an
 * XML root, and answers lookups through getImpl.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.resource.IDataFormate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class InterfaceImplMapping implements IDataFormate {
	Map<String,String> map;
	public InterfaceImplMapping(){
		map = new HashMap<String,String>();
	}
	/**
	 * Returns null for an interface that no property element named.
	 */
	public String getImpl(String inter){
		return map.get(inter);
	}
	public void init(Element element)

	{
		
	}
	public void setDataFromDB(Object rs) throws Exception
	{
		
	}
	public void setDataFromFile(Object file) throws Exception
	{
		Element root = (Element)file;
		 List<Element> ps = root.elements("property");
		 if(null!=ps){
			 for(Element p:ps){
				 // Elements missing either attribute, or with an empty one, are skipped; a
				 // repeated interclazz keeps the last implclazz.
				 if(null==p.attributeValue("interclazz")||"".equals(p.attributeValue("interclazz")))continue;
				 if(null==p.attributeValue("implclazz")||"".equals(p.attributeValue("implclazz")))continue;
			 	map.put(p.attributeValue("interclazz"),p.attributeValue("implclazz"));
			 }
		 }
	}

	public void clear() {
 		map.clear();
	}
	
}
