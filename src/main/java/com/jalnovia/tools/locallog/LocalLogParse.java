/*
 * Loads named asynchronous log channels from the classpath file locallog.xml into a static
 * id-to-container map shared by every instance. init parses the file, setDataFromFile turns each
 * valid log element into a flush task wrapped in an AsynContainer, and getContainer exposes that
 * map to callers such as FileLog. After one successful load the static flag makes later loads
 * return early.
 */
package com.jalnovia.tools.locallog;

import com.jalnovia.tools.resource.IDataFormate;
import com.jalnovia.utils.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LocalLogParse implements IDataFormate {
	static transient Log log = LogFactory.getLog(LocalLogParse.class);
	/**
	 * Static, so every instance reads and writes the same channels; getContainer hands out this
	 * map itself.
	 */
	static Map<String,AsynContainer> map=new HashMap<String,AsynContainer>();
	/**
	 * Set only by init after a full parse; setDataFromFile checks it to skip reloading.
	 */
	static boolean isinit=false;
	public LocalLogParse() {
		super();
	}
	/**
	 * The element argument is ignored and locallog.xml is always read from the classpath. Parse
	 * errors are logged and swallowed, and isinit is set only after a successful load.
	 */
	public void init(Element element) {
		InputStream in = LocalLogParse.class.getClassLoader()
				.getResourceAsStream("locallog.xml");
		if (null != in) {
			try {
				SAXReader reader = new SAXReader();
				// external entities are not resolved
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document document = reader.read(in);
				setDataFromFile(document.getRootElement());
				isinit=true;
			} catch (Exception e) {
				log.error("locallog.xml not loaded", e);
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	public void setDataFromDB(Object rs) throws Exception {
	}

	
	public Map<String,AsynContainer> getContainer(){
		return map;
	}
	/**
	 * A NumberFormatException from a non-numeric attribute propagates from here; entries already
	 * put stay in the map while isinit remains false.
	 */
	public void setDataFromFile(Object file) throws Exception {
		if(isinit){
			return;
		}
		Element root=(Element)file;
		List<Element> list=root.elements("log");
		if(null!=list){
			Iterator<Element> itr=list.iterator();
			while(itr.hasNext()){
				FlushWorkTask task=null;
				Element e=itr.next();
				String id=e.attributeValue("id");
				String code=e.attributeValue("code");
				String flushtaskclazz=e.attributeValue("flushtaskclazz");
				String suffix=e.attributeValue("suffix");
				String memsecond=e.attributeValue("memsecond");
				String memmaxcount=e.attributeValue("memmaxcount");
				String runningpath=e.attributeValue("runningpath");
				String hispath=e.attributeValue("hispath");
				String filename=e.attributeValue("filename");
				String pattern=e.attributeValue("pattern");
				String remaintime=e.attributeValue("remaintime");
				String splittime=e.attributeValue("splittime");	
				// All ten attributes must be non-blank; code and flushtaskclazz are optional, and
				// a failing element is logged and skipped rather than aborting the rest.
				if((!StringUtil.isBlank(id))&&(!StringUtil.isBlank(suffix))&&(!StringUtil.isBlank(memsecond))&&(!StringUtil.isBlank(memmaxcount))
						&&(!StringUtil.isBlank(runningpath))&&(!StringUtil.isBlank(hispath))&&(!StringUtil.isBlank(filename))&&(!StringUtil.isBlank(pattern))
						&&(!StringUtil.isBlank(remaintime))&&(!StringUtil.isBlank(splittime))){
					// Without flushtaskclazz the built-in LogFlushTask is used; otherwise the
					// named class is loaded reflectively and needs a public no-argument
					// constructor and a FlushWorkTask supertype.
					if(StringUtil.isBlank(flushtaskclazz)){
						task=new LogFlushTask(suffix, runningpath, hispath, filename, pattern, Integer.parseInt(remaintime), Integer.parseInt(splittime));
					}else {
						task=(FlushWorkTask)Class.forName(flushtaskclazz).newInstance();
					}
					// The whole element is passed so a custom task can read its own extra
					// attributes; LogFlushTask ignores it.
					task.init(e);
					task.setName(code);
					// memsecond and memmaxcount go to the container as its first two constructor
					// arguments, for example "5" and "100" become 5 and 100.
					AsynContainer c=new AsynContainer(Integer.parseInt(memsecond), Integer.parseInt(memmaxcount),task);
					c.setName(code);
					// A repeated id replaces the earlier channel, so the last matching element in
					// the file wins.
					map.put(id, c);
				}else{
					log.error(" log config info is not null:"+"[id:"+id+"]"+"[suffix:"+suffix+"]"+"[memmaxcount:"+memmaxcount+"]"+"[memsecond:"+memsecond+"]"+""+"[runningpath:"+runningpath+"]"+"[hispath:"+hispath+"]"+"[filename:"+filename+"]"+"[pattern:"+pattern+"]"+"[remaintime:"+remaintime+"]"+"[splittime:"+splittime+"]");
				}
			}
		}

	}

	/**
	 * isinit is not reset here, so a later setDataFromFile call still returns without refilling
	 * the emptied map.
	 */
	public void clear() {
		if(null!=map){
			map.clear();
		}
	}

}
