/*
 * Builds one IInvoker per invoker element and registers it under keys of the form group id, '#',
 * service path text; getInover then picks an invoker for a SrvInfo by key match.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.tools.osdi.IInvoker;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.tools.resource.IDataFormate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class InvokerCfg implements IDataFormate {
	Map map =new HashMap();
	public void init(Element element) {
	}

	public void setDataFromDB(Object rs) throws Exception {
	}

	public void setDataFromFile(Object file) throws Exception {
		 Element root = (Element)file;
		 List<Element> lis = root.elements("invoker");
		 for(Element l:lis){
			 String invokerclass = l.attributeValue("clazz");
			 if(null==invokerclass||"".equals(invokerclass))
				continue;
			 // The named class needs a public no-argument constructor; a load or instantiation
			 // failure throws out of this method and leaves later invoker elements unread.
			 IInvoker invoker = (IInvoker)Class.forName(invokerclass).newInstance(); 
			 List<Element> gs = l.elements("srvgroup");
				if(null!=gs&&gs.size()>0){
					for(Element g:gs){
						String gid = g.attributeValue("id");
						if(null==gid||"".equals(gid))continue;
						List<Element> ss = g.elements("srvpath"); 
						if(null!=ss&&ss.size()>0){
							for(Element s:ss){
								if(null==s.getText()||"".equals(s.getText()))continue;
								map.put(gid+"#"+s.getText(), invoker);
							}
						}
					}
				}
				// Tests the whole map, not just this invoker: only while no key at all exists does
				// the invoker become the catch-all under '#'.
				if(map.size()==0){
					map.put("#", invoker);
				}
			 
		 }
	}

	public void clear() {
		map.clear();
	}
	
	public IInvoker getInover(SrvInfo info){
		Iterator its = map.keySet().iterator();
		while(its.hasNext()){
			String key = (String)its.next();
			// A key matches when it occurs anywhere in group + '#' + clazz; key 'g1#com.a' matches
			// group 'g1' with clazz 'com.a.Svc'. The '#' key matches every service, and among
			// several matches the HashMap iteration order decides.
			if((info.getGroup()+"#"+info.getClazz()).indexOf(key)>=0){
				return (IInvoker)map.get(key);
			}
		}
		return null;
	}
}
