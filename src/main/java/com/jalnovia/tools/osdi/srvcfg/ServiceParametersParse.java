/*
 * Turns service elements into parameter descriptions indexed by service id. Each top-level
 * property becomes an input or the return value, and nested properties are attached as children by
 * matching their parentid to a parent's id. Properties sit in a flat list in the XML, so every
 * nesting level is found by rescanning that whole list. Loads add to the map, and clear replaces
 * it.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.resource.IDataFormate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class ServiceParametersParse implements IDataFormate{
	
	protected Map<String,ExtMethodParameterProperty> map=new HashMap<String,ExtMethodParameterProperty>();

	public ExtMethodParameterProperty getParameterPro(String srvCode){
		return map.get(srvCode);
	}
	
	public void init(Element element) {
	}

	public void setDataFromDB(Object rs) throws Exception {
	}

	@SuppressWarnings("unchecked")
	public void setDataFromFile(Object file) throws Exception {
		Element root=(Element)file;	
		List<Element> groups=root.elements("group");
		if(null!=groups){
			for(Element g:groups){
				List<Element> srvs=g.elements("service");
				if(null!=srvs){
					for(Element s:srvs){
						ExtMethodParameterProperty p=new ExtMethodParameterProperty();
						setMethodParameters(s,p);
						// A later service with the same id replaces the earlier entry.
						map.put(p.getActionCode(), p);
					}
				}
			}
		}
	}
	@SuppressWarnings("unchecked")
	void setMethodParameters(Element e,ExtMethodParameterProperty p){
		// Without an id the object is left unfilled, but setDataFromFile still stores it.
		if(null!=e.attributeValue("id")){
			p.setActionCode(e.attributeValue("id"));
			Element ss=e.element("properties");
			if(null!=ss){
				List<Element> ps=ss.elements("property");
				for(Element pr:ps){
					// Only roots, whose parentid is absent or "0", start a tree; nested properties
					// are reached through setProperties.
					if(null==pr.attributeValue("parentid")||"0".equals(pr.attributeValue("parentid"))){
						if("I".equals(pr.attributeValue("type"))){
							ExtPropertyInfo pro=setProperties(pr,pr.attributeValue("id"),ps);
							p.getInputParameter().add(pro);															
						}
						if("O".equals(pr.attributeValue("type"))){
							ExtPropertyInfo retpro=setProperties(pr,pr.attributeValue("id"),ps);
							p.setReturnParameter(retpro);															
						}
					}
				}
			}
		}		
	}
	@SuppressWarnings("unchecked")
	List<Element> getChildren(String id,List<Element> list){
		List ret=new ArrayList();
		for(Element e:list){
			if(null!=e.attributeValue("parentid")&&e.attributeValue("parentid").equals(id))
				ret.add(e);
		}
		return ret;
	}
	@SuppressWarnings("unchecked")
	ExtPropertyInfo setProperties(Element d,String id,List<Element> list){
		ExtPropertyInfo info=new ExtPropertyInfo();
		// For example, isarray="1" gives true, while "true" or a missing attribute gives false. A
		// non-numeric classmodifier throws NumberFormatException.
		info.set(d.attributeValue("clazz"), d.attributeValue("name"), chgBoolean(d.attributeValue("isbinary")),
				chgBoolean(d.attributeValue("isarray")), chgBoolean(d.attributeValue("isprimitive")),chgInt(d.attributeValue("classmodifier")));
		info.setShow(chgBoolean(d.attributeValue("isshow")));
		info.setAliasName(d.attributeValue("aliasname")==null?"":d.attributeValue("aliasname"));
		info.setDependField(d.attributeValue("depend")==null?"":d.attributeValue("depend"));
		info.setValue(d.attributeValue("value")==null?"":d.attributeValue("value"));
		info.setGeneric(chgBoolean(d.attributeValue("isgeneric")));
		info.setMaxlen(0);
		info.setMust(false);
		info.setCache(false);
		List<Element> li=getChildren(id,list);
		if(null!=li&&li.size()>0){
			for(Element c:li){
				String subid=c.attributeValue("id");
				// Recurses with the child's own id, so a property with id=3 and parentid=2 hangs
				// under id=2, which may itself hang under a root.
				info.getChildren().add(setProperties(c,subid,list));
			}
		}
		return info;
	}
	boolean chgBoolean(String s){
		if(null!=s&&"1".equals(s)){
			return true;
		}
		return false;
	}
	int chgInt(String s){
		if(null!=s)
			return Integer.parseInt(s);
		return 0;
	}

	public void clear() {
		map=new HashMap<String,ExtMethodParameterProperty>();
	}
}
