/*
 * Turns the service elements under the root's group element into SrvInfo entries, all tagged with
 * that group's id and a false modify flag; the list grows with each load until clear().
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.resource.IDataFormate;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class ServiceConfigParse implements IDataFormate {
	protected List<SrvInfo> list = new ArrayList<SrvInfo>();
	public List<SrvInfo> getSrvList(){
		return list;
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
		// Expects a group child and reads only the first; each service's id, name, clazz, method,
		// parclazz and desc attributes pass straight into the SrvInfo constructor, null when
		// absent.
		String groupid = root.element("group").attributeValue("id");
		List<Element> sl = root.element("group").elements("service");
		for(Element e:sl){
			list.add(new SrvInfo(groupid,e.attributeValue("id"),e.attributeValue("name"),e.attributeValue("clazz"),e.attributeValue("method"),e.attributeValue("parclazz"),e.attributeValue("desc"),false));
		}
	}

	public void clear()
	{
	list.clear();
	}

}
