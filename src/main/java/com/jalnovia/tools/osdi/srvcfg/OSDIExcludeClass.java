/*
 * Keeps name fragments taken from the keys of a Properties object and reports whether a class name
 * contains any of them.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.resource.IDataFormate;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.dom4j.Element;

public class OSDIExcludeClass implements IDataFormate {
	
	List<String> excludeClazz = new ArrayList<String>();

	public void init(Element element)
	{
		
	}

	public void setDataFromDB(Object rs) throws Exception
	{
		
	}
	public boolean isExclude(String s){
		for(String k:excludeClazz){
			// Substring match: key 'com.a.test' excludes 'com.a.test.Foo' and also
			// 'x.com.a.testing'.
			if(s.indexOf(k)>=0)
				return true;
		}
		return false;
	}
	
	public void setDataFromFile(Object file) throws Exception
	{
		Properties p = (Properties)file;
		Enumeration el = p.keys();
		while(el.hasMoreElements()){
			// Only keys are used and values are ignored; repeated loads append without clearing.
			this.excludeClazz.add((String)el.nextElement());
		}
	}

	public void clear()
	{
		this.excludeClazz.clear();
	}
	
}
