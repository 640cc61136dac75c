/*
 * Holds class-loading filter settings that init reads from an XML element: a jar-search flag,
 * regular expressions for class names and suffixes for jar names. isMatchPattern and
 * isMatchJarNames accept everything while their list is empty, and otherwise accept on the first
 * entry that matches.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.utils.ObjectUtil;
import com.jalnovia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class OSDILoadClassFilter {
	boolean isSearchJar;
	List<String> patterns=new ArrayList<String>();//正则表达式
	List<String> jarNames=new ArrayList<String>();//包含的jar文件名称
	public boolean isMatchPattern(String clazz){
	    boolean ret=false;
	    if(ObjectUtil.isBlank(patterns)){
	    	ret=true;
	    }else{
	    	for(String patternStr:patterns){
	    	// The pattern is recompiled on every call. find also matches a substring, so an
	    	// unanchored "services" accepts "webservices.X" as well as "com.x.services.Y".
	    	Pattern pattern=Pattern.compile(patternStr);
	    	Matcher m=pattern.matcher(clazz);
	    	ret=m.find();
	    	if(ret){
	    		break;
	    	}
	    	}
	    }
	    return ret;
	}
	public boolean isMatchJarNames(String jarName){
		boolean ret=false;
	    if(ObjectUtil.isBlank(jarNames)){
	    	ret=true;
	    }else{
	    	for(String patternStr:jarNames){
	    		// This is a suffix test, so "osdi.jar" accepts "lib/app-osdi.jar".
	    		ret=jarName.endsWith(patternStr);
	    	if(ret){
	    		break;
	    	}
	    	}
	    }
	    return ret;
	}
	//定义标签
	/**
	<OSDIClassLoader>
		<isSearchJar>true</isSearchJar>
		<pattern>
			^webservices.*$,^com.jalnovia.services.*$
		</pattern>
	</OSDIClassLoader>
	*/
	/**
	 * 加载jar的过滤条件
	 * @param osdiclassloadElem
	 *
	 */
	public void init(Element osdiclassloadElem) {
		// The isSearchJar element must be present, because element returns null when it is absent
		// and the next line reads its text.
		Element searchJarElem= osdiclassloadElem.element("isSearchJar");
		String searchJar=searchJarElem.getTextTrim();
		isSearchJar=StringUtil.isTrue(searchJar);
		Element patternElem= osdiclassloadElem.element("pattern");
		Element jarNamesElem=osdiclassloadElem.element("jarNames");
		if(null!=patternElem){
			// Split drops empty tokens but keeps spaces around commas, so "a, b" yields "a" and "
			// b". The list Arrays.asList returns has a fixed size.
			String[] patternArr=StringUtils.split(patternElem.getTextTrim(), ',');
			patterns=Arrays.asList(patternArr);
		}
		if(null!=jarNamesElem){
			String[] jarNamesArr=StringUtils.split(jarNamesElem.getTextTrim(), ',');
			jarNames=Arrays.asList(jarNamesArr);
		}
	}
	public boolean isSearchJar() {
		return isSearchJar;
	}
	public List<String> getPatterns() {
		return patterns;
	}
	
}
