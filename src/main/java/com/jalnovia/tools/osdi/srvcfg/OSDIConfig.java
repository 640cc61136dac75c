/*
 * Reads the osdi configuration element into plug-in objects and settings: a data converter, date
 * pattern, class search filter, context-data provider, rule-check event, extra property names,
 * thread objects, property pattern checks, a class-load filter and free name/value parameters.
 * setDataFromFile handles each optional section in turn, creating named classes by reflection, and
 * the getters hand out the resulting fields; ExtPropertyInfo reads the extra property names from
 * here. A class that fails to load or instantiate throws out of setDataFromFile, leaving later
 * sections unread while earlier fields keep their new values.
 */
package com.jalnovia.tools.osdi.srvcfg;

import com.jalnovia.pageframe.data.OSDILoadClassFilter;
import com.jalnovia.tools.osdi.IClassFilter;
import com.jalnovia.tools.osdi.IDataConvert;
import com.jalnovia.tools.osdi.IDefaultValue;
import com.jalnovia.tools.osdi.IEvent;
import com.jalnovia.tools.osdi.IPatternCheck;
import com.jalnovia.tools.resource.IDataFormate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class OSDIConfig implements IDataFormate
{
	IDataConvert convert;
	String datePattern;
	IClassFilter searchFilter;
	String[] extParametersProperty;
	IEvent ruleCheck;
	ThreadObject[] threadObj;
	/**
	 * Check instance to its desc attribute text; getPropertycheck() returns this map itself.
	 */
	Map<IPatternCheck, String> propertycheck = new HashMap<IPatternCheck, String>();// 默认校验策略列表
	/**
	 * Trimmed class name to check instance, read by getPropertycheck(String).
	 */
	Map<String, IPatternCheck> checkclazz = new HashMap<String, IPatternCheck>();// 默认校验策略列表
	/**
	 * Set only together with defaultValue, from its getContextDataStru result; null when
	 * contextdata is absent or after clear().
	 */
	Map<String,List<String>> contextDataProperty;
	IDefaultValue defaultValue;
	OSDILoadClassFilter osdiLoadClassFilter;
	/**
	 * Filled from the osdiConfigParam section and never emptied by clear().
	 */
	Map<String,String> osdiConfigParam = new HashMap<String,String>();
	public OSDIConfig()
	{
	}

	public void init(Element element)
	{

	}

	public void setDataFromDB(Object rs) throws Exception
	{

	}

	public void setDataFromFile(Object file) throws Exception
	{
		Element root = (Element) file;
		Element dataformate = root.element("dataformate");
		// Blank text counts as absent and keeps any earlier converter; otherwise the trimmed text
		// names a class with a public no-argument constructor.
		if (null != dataformate && !StringUtils.isBlank(dataformate.getText()))
			convert = (IDataConvert) Class.forName(dataformate.getText().trim()).newInstance();
		
		Element datepattern = root.element("datepattern");
		if (null != datepattern && !StringUtils.isBlank(datepattern.getText()))
			datePattern = datepattern.getText().trim();
		
		Element searchfilter = root.element("searchfilter");
		if (null != searchfilter && !StringUtils.isBlank(searchfilter.attributeValue("clazz"))){
			searchFilter = (IClassFilter) Class.forName(searchfilter.attributeValue("clazz").trim()).newInstance();
			// Initialised from its own searchfilter element before the later sections are read.
			searchFilter.init(searchfilter);
		}
		
		Element contextdata = root.element("contextdata");
		if (null != contextdata && !StringUtils.isBlank(contextdata.getText())){
			defaultValue = (IDefaultValue) Class.forName(contextdata.getText().trim()).newInstance();
			contextDataProperty = defaultValue.getContextDataStru();
		}
		
		Element rulecheck = root.element("rulecheck");
		if (null != rulecheck && null != rulecheck.attributeValue("clazz") && !StringUtils.isBlank(rulecheck.attributeValue("clazz"))){
			ruleCheck = (IEvent)Class.forName(rulecheck.attributeValue("clazz").trim()).newInstance();
			ruleCheck.init(rulecheck);
		}
		
		Element extproperty = root.element("extproperty");
		if (null != extproperty){
			List<Element> ls = extproperty.elements("property");
			
			if(null!=ls&&ls.size()>0){
				List ret = new ArrayList();
			    for(Element l:ls){
			    	// The text must be non-empty after trimming but is stored untrimmed, so ' code
			    	// ' keeps its spaces.
			    	if(null!=l.getText()&&!"".equals(l.getText().trim()))
			    	ret.add(l.getText());
			    }
			    // Left null, not an empty array, when no usable property exists, which is why
			    // ExtPropertyInfo tests for null.
			    if(ret.size()>0){
			    	this.extParametersProperty = (String[])ret.toArray(new String[0]);
			    }
			}
		}
		
		Element threadobj = root.element("threadobj");
		if (null != threadobj){
			List<Element> ls = threadobj.elements("obj");
			
			if(null!=ls&&ls.size()>0){
				List ret = new ArrayList();
			    for(Element l:ls){
			    	// An obj element needs non-empty clazz, get and set attributes or it is
			    	// skipped; a clazz or getter that cannot be found throws from the ThreadObject
			    	// constructor and stops the remaining sections.
			    	if((null == l.attributeValue("clazz") || "".equals(l.attributeValue("clazz")))
			    			|| (null == l.attributeValue("get") || "".equals(l.attributeValue("get")))
			    			|| (null == l.attributeValue("set") || "".equals(l.attributeValue("set")))
			    		)
			    		continue;
			    	ret.add(new ThreadObject(l.attributeValue("clazz"), l.attributeValue("get"), l.attributeValue("set")));
			    }
			    if(ret.size()>0){
			    	this.threadObj = (ThreadObject[])ret.toArray(new ThreadObject[0]);
			    }
			}
		}
		
		
		
		Element checks = root.element("propertycheck");
		if (null != checks)
		{
			List<Element> patterns = checks.elements("pattern");
			if (null != patterns && patterns.size() > 0)
			{
				for (Element l : patterns)
				{
					if ((null == l.attributeValue("clazz") || "".equals(l.attributeValue("clazz")))
							|| (null == l.attributeValue("desc") || "".equals(l.attributeValue("desc"))))
						continue;
					// Loaded and stored under the trimmed clazz. Each pattern gets its own
					// instance, so a repeated clazz leaves two entries in propertycheck and only
					// the last one in checkclazz.
					IPatternCheck check = (IPatternCheck) Class.forName(l.attributeValue("clazz").trim()).newInstance();
					propertycheck.put(check, l.attributeValue("desc"));
					checkclazz.put(l.attributeValue("clazz").trim(), check);
				}
			}
		}
		
		// Any osdiclassload element, even an empty one, creates a new filter that reads its own
		// settings from it.
		Element osdiSearchInfo = root.element("osdiclassload");
		if (null != osdiSearchInfo)
		{
			osdiLoadClassFilter = new OSDILoadClassFilter();
			osdiLoadClassFilter.init(osdiSearchInfo);
		}
		
		Element osdiConfigParamEle = root.element("osdiConfigParam");
		if (null != osdiConfigParamEle)
		{
			List<Element> list = osdiConfigParamEle.elements();
			for (Element element : list) 
			{
				// Every child element counts whatever its tag; a missing name attribute gives a
				// null key, and a repeated name keeps the last trimmed text.
				String name = element.attributeValue("name");
				String value = element.getTextTrim();
				osdiConfigParam.put(name, value);
			}
		}
	}

	/**
	 * Resets only the pattern checks and context data; the converter, date pattern, filters, rule
	 * check, thread objects, extra properties and osdiConfigParam keep their values.
	 */
	public void clear(){
		propertycheck.clear();
		checkclazz.clear();
		if(null!=contextDataProperty){
			contextDataProperty = null;
		}
	}
	
	public Map<String,List<String>> getContextDataProperty(){
		return contextDataProperty;
	}
	
	
	public IDataConvert getDataConvert()
	{
		return convert;
	}

	public Map<IPatternCheck, String> getPropertycheck()
	{
		return propertycheck;
	}
	
	/**
	 * Looks up by the trimmed clazz attribute text; an unknown name gives null.
	 */
	public IPatternCheck getPropertycheck(String clazz){
		return checkclazz.get(clazz);
	}

	public String[] getExtParametersProperty()
	{
		return extParametersProperty;
	}

	public IClassFilter getSearchClassFilter()
	{
		return searchFilter;
	}

	public IDefaultValue getDefaultValue()
	{
		return defaultValue;
	}

	public String getDatePattern()
	{
		return datePattern;
	}

	public IEvent getDefaultRuleCheck()
	{
		return ruleCheck;
	}
	
	public ThreadObject[] getThreadObjects(){
		return threadObj;
	}
	
	/**
	 * Holds a class resolved by name together with a public no-argument getter and a setter found
	 * by name.
	 */
	public class ThreadObject{
		Class clazz;
		Method getMethod;
		Method setMethod;
		public ThreadObject(String clazz,String getm,String setm) throws ClassNotFoundException, NoSuchMethodException
		{
			this.clazz = Class.forName(clazz);
			// With no parameter types this finds only a public no-argument method; a missing one
			// throws NoSuchMethodException.
			this.getMethod = this.clazz.getMethod(getm);
			Method ms[] = this.clazz.getMethods();
			// The setter is matched by name alone, taking the first in getMethods order, which is
			// unspecified, so with overloads any of them may be chosen; it stays null when no
			// public method has that name.
			for(Method m:ms){
				if(m.getName().equals(setm)){
					this.setMethod = m;
					break;
				}
			}
		}
		public Class getClazz()
		{
			return clazz;
		}
		public void setClazz(Class clazz)
		{
			this.clazz = clazz;
		}
		public Method getGetMethod()
		{
			return getMethod;
		}
		public void setGetMethod(Method getMethod)
		{
			this.getMethod = getMethod;
		}
		public Method getSetMethod()
		{
			return setMethod;
		}
		public void setSetMethod(Method setMethod)
		{
			this.setMethod = setMethod;
		}
		
	}

	public OSDILoadClassFilter getOsdiLoadClassFilter() {
		return osdiLoadClassFilter;
	}

	public Map<String, String> getOsdiConfigParam() {
		return osdiConfigParam;
	}
}
