/*
 * Builds the cache registry from an XML config element. Each <c> child with maxsize, type and
 * clazz attributes becomes an IFMCCache created by reflection. Optional child elements name
 * classes for the loader, lifecycle, policy and history helpers. FMC reads the resulting
 * type-to-cache map through getCfgCaches.
 */
package com.jalnovia.tools.fixmemcache;

import com.jalnovia.tools.resource.IDataFormate;
import com.jalnovia.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class FMCConfigParse implements IDataFormate{

	/**
	 * Keyed by the type attribute, so a later <c> with the same type replaces the earlier cache.
	 */
	Map<String, IFMCCache> map = new HashMap<String,IFMCCache>();
	public void clear() {
		map.clear();
	}

	public Map<String, IFMCCache> getCfgCaches()
	{
		return map;
	}
	@SuppressWarnings("unchecked")
	public void setDataFromFile(Object file) throws Exception {
		Element root = (Element)file;
		List<Element> ls = root.elements("c");
		if(null != ls){
			for(Element l:ls){
				String size = l.attributeValue("maxsize");
				String type = l.attributeValue("type");
				String clazz = l.attributeValue("clazz");
				
				Element eget = l.element("getclazz");
				String get =null;
				if(null != eget)
					get= eget.getText();
				
				Element ep = l.element("policyclazz");
				String policy =null;
				if(null != ep)
					policy= ep.getText();
				
				Element el = l.element("lifecycleclazz");
				String lifecycle =null;
				if(null != el)
					lifecycle= el.getText();
				
				Element hl = l.element("hisclazz");
				String his =null;
				if(null != hl)
					his= hl.getText();
				
				// An entry missing any of the three required attributes is skipped without notice,
				// before any class is instantiated.
				if(StringUtil.isBlank(size) || StringUtil.isBlank(type) || StringUtil.isBlank(clazz) )
					continue;
				IFMCCache c = (IFMCCache)Class.forName(clazz).newInstance();
				if(!StringUtil.isBlank(get))
					c.setGet((IFMCGet)Class.forName(get).newInstance());
				
				if(!StringUtil.isBlank(lifecycle))
					c.setLifeCycle((IFMCLifeCycle)Class.forName(lifecycle).newInstance());
				
				if(!StringUtil.isBlank(policy))
					c.setPolicy((IFMCPolicy)Class.forName(policy).newInstance());
				
				if(!StringUtil.isBlank(his))
				{
					// The history store gets its type and is cleared at load time, so records held
					// for this type are dropped before the cache is used.
					IFMCHis h = (IFMCHis)Class.forName(his).newInstance();
					h.setType(type);
					h.clear();
					c.setHis(h);
				}
				// A non-numeric maxsize throws NumberFormatException and stops parsing of the
				// remaining entries.
				c.setSize(Integer.parseInt(size));
				c.setType(type);
				map.put(type, c);
			}
		}
	}

	@Override
	public void setDataFromDB(Object rs) throws Exception {
		
	}

	@Override
	public void init(Element element) {
		
	}

}
