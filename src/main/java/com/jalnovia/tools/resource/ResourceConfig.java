/*
 * Reads resource elements from an XML file on the classpath into a map keyed by id; when an id
 * repeats, the last one is kept.
 */
package com.jalnovia.tools.resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ResourceConfig {

	Map<String, Resource> resourceMap = new HashMap<String, Resource>();

	@SuppressWarnings({ "unchecked", "unchecked" })
	public ResourceConfig(String xmlpath) throws Exception {
		SAXReader reader = new SAXReader();
		// external entities are not resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = reader.read(this.getClass().getClassLoader()
				.getResourceAsStream(xmlpath));

		List<Element> list = document.getRootElement().elements("resource");

		for (Element e : list) {
			this.resourceMap.put(e.attributeValue("id"), new Resource(e));
		}
	}

	public Resource getResourceById(String resourceId) {
		return this.resourceMap.get(resourceId);
	}
	public Resource getResourceByFileName(String fileName) {
		Iterator<Resource> its=this.resourceMap.values().iterator();
		while(its.hasNext()){
			Resource r=its.next();
			// Compares the type with the text after the last dot, so "a/b.xml" gives "xml", and a
			// name with no dot is compared whole. If several resources share a type, HashMap
			// iteration order decides which one is returned.
			if(r.getType()!=null&&r.getType().equals(fileName.substring(fileName.lastIndexOf(".")+1)))
				return r;
		}
		return null;
	}
}
