/*
 * Builds, from a configuration element, a two-level index from service id to event type to a list
 * of event instances created by reflection. setDataFromFile adds to the shared map without
 * clearing it, so loading twice appends duplicates unless clear runs first. getEventMap hands out
 * that same live map.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.osdi.IEvent;
import com.jalnovia.tools.resource.IDataFormate;
import com.jalnovia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * event like <events><event type="after" clazz="a.b.c"/></events> 
 * the event class must implement IEvent.
 *
 */
public class ServiceEventParse implements IDataFormate{
	
	/**
	 * Keyed by service id, then by event type; each list keeps the document order of its event
	 * elements.
	 */
	Map<String,Map<String,List<IEvent>>> map=new HashMap<String,Map<String,List<IEvent>>>();

	public void clear() {
		if(null!=map){
			map=new HashMap<String,Map<String,List<IEvent>>>();
		}
	}

	public void init(Element element) {
	}

	public void setDataFromDB(Object rs) throws Exception {
	}

	@SuppressWarnings("unchecked")
	public void setDataFromFile(Object file) throws Exception {
		Element root=(Element)file;
		List<Element> gs=root.elements("group");
		if(null!=gs){
			for(Element g:gs){
				List<Element> ss=g.elements("service");
				for(Element s:ss){
					String srvid=s.attributeValue("id");
					if(null!=srvid){
						Element ev=s.element("events");
						if(null!=ev){
							List<Element> es=ev.elements("event");
							for(Element e:es){
								String eventtype=e.attributeValue("type");
								String event=e.attributeValue("clazz");
								// Events whose type or clazz fails the isNotBlank check are
								// skipped silently.
								if(StringUtil.isNotBlank(eventtype)&&StringUtil.isNotBlank(event)){
									if(!map.containsKey(srvid)){
										map.put(srvid, new HashMap<String,List<IEvent>>());
									}
									if(!map.get(srvid).containsKey(eventtype)){
										map.get(srvid).put(eventtype, new ArrayList<IEvent>());
									}
									// The class needs an accessible no-argument constructor. A
									// missing class or a failed cast throws out of the whole load
									// and keeps the entries already added. For example, service s1
									// with type after and clazz a.b.c yields {s1:{after:[a.b.c
									// instance]}}.
									IEvent eventins=(IEvent)Class.forName(event).newInstance();
									map.get(srvid).get(eventtype).add(eventins);
								}
							}
						}
					}
				}
			}
		}
	}

	public Map<String,Map<String,List<IEvent>>> getEventMap() {
		return map;
	}

	public void setEventMap(Map<String,Map<String,List<IEvent>>> map) {
		this.map = map;
	}
}
