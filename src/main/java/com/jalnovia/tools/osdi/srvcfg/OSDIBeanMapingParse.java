/*
 * Loads osdi_bean.xml from the class path into a map from 'id$class' to that bean's attribute
 * name/value map. The static isinit flag is shared by every instance: after one successful load,
 * init and setDataFromFile on any instance return without reading, so a newly created instance's
 * map stays empty.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.resource.IDataFormate;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class OSDIBeanMapingParse implements IDataFormate {
	private HashMap map = new HashMap();
	private static boolean isinit = false;
	private String fileName = "osdi_bean.xml";
	public OSDIBeanMapingParse(){
	}
	/**
	 * Empties this instance's map but leaves isinit set, so init will not reload it.
	 */
	public void clear() {
		map.clear();
	}
	public HashMap getMappings(){
		return map;
	}

	public void init(Element element) {
		if(!isinit){
			// A missing resource leaves isinit false, so a later init tries again; read or parse
			// errors are only printed.
			try(InputStream in = this.getClass().getClassLoader().getResourceAsStream(fileName)){
				if(null!=in){
					SAXReader reader = new SAXReader();
					// no external entities or DTDs are resolved
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					Document document = reader.read(in);
					setDataFromFile(document.getRootElement());
					isinit = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	
	}

	public void setDataFromDB(Object rs) throws Exception {
		
	}

	public void setDataFromFile(Object file) throws Exception {
		if(isinit)return;
		Element root = (Element)file;
		List<Element> beanList = root.elements("bean");
		for (Element bean : beanList) {
			// Each bean needs both id and class attributes, trimmed, so id 'a' with class 'x.B'
			// gives key 'a$x.B'. Beans sharing a key merge their attributes, later names
			// overwriting earlier ones.
			String id = bean.attributeValue("id").trim()+"$"+bean.attributeValue("class").trim();
			if(!map.containsKey(id)){
				map.put(id, new HashMap());
			}
			HashMap map0 = (HashMap)map.get(id);
			List<Element> attrList = bean.elements("attr");
			for (Element attr : attrList) {
				map0.put(attr.attributeValue("name").trim(), attr.attributeValue("value").trim());
			}
		}
	}
	
}
