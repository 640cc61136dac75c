/*
 * Finds classes on the application class path and describes service methods by reflection.
 * loaderClass scans the class path once into the shared static classList, holding a lock on that
 * list. search and getEventClassList call it first and then filter the cached names: search by
 * substring plus OSDIConfigManager's excluder and class filter, and getEventClassList by loading
 * each candidate and testing it for IEvent. The method-property lookups go through
 * POJOUtil.parseMethodParameters.
 */
package com.jalnovia.tools.osdi;

import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.pojo.POJOUtil;
import com.jalnovia.utils.ClassUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class ResourceCollection {
	
	static List<String> classList=new ArrayList<String>();

	/**
	 * 删除扫描目录
	 * 
	 * @param resourceUrl
	 */
	public static boolean removeResource(URL resourceUrl) throws Exception {
		return true;
	}

	/**
	 * 添加扫描目录
	 * 
	 * @param resourceUrl
	 */
	public static boolean addResource(URL resourceUrl) throws Exception {
		return true;
	}
	
	/**
	 * 获取服务参数（属性）
	 * 
	 * @param c
	 *            类
	 * @param method
	 *            方法
	 */
	@SuppressWarnings("unchecked")
	public static ExtMethodParameterProperty getMethodParametersProperties(
			Class c,Method method) throws Exception {
		List list = POJOUtil.parseMethodParameters(c,
				new Method[] { method }, ExtMethodParameterProperty.class,
				ExtPropertyInfo.class, null);
		if (null != list) {
			// Only the first element of the returned list is used, because a single method is
			// passed in.
			return (ExtMethodParameterProperty) list.get(0);
		}
		return null;
	}
	
	/**
	 * 获取服务参数（属性）
	 * 
	 * @param classMethodName
	 *            类名#方法名，方法名后可跟空格及参数类型
	 */
	@SuppressWarnings("unchecked")
	public static ExtMethodParameterProperty getMethodParametersProperties(String classMethodName) throws Exception{
		// Expects "class#method" or "class#method types"; exactly one space makes the second token
		// go through POJOUtil.getClasses to select the parameter types, and any other split looks
		// up a public no-argument method. A string without "#" makes ts[1] throw.
		String[] ts = classMethodName.split("\\#");
		String[] sts = ts[1].split(" ");
		Class c = Class.forName(ts[0]);
		Method m = null;
		if(sts.length == 2){
			m = c.getMethod(sts[0],POJOUtil.getClasses(sts[1]));
		}else{
			m = c.getMethod(sts[0]);
		}
		return getMethodParametersProperties(c, m);
	}
	
	
	static void loaderClass() throws Exception{
		synchronized (classList) {
			// The scan runs only while the list is empty, so later calls reuse the cached names; a
			// scan that finds nothing is repeated on the next call.
			if(classList.size()==0){
				// The JDK 9+ application class loader is no URLClassLoader: its URLs are the class path.
				ClassLoader loader = ResourceCollection.class.getClassLoader();
				URL[] us= loader instanceof URLClassLoader ? ((URLClassLoader)loader).getURLs() : classPath();
				for (URL u : us) {
					ClassUtil.getClassFromURL(u,classList);	
				}
			}	
		}
		
	}
	
	static URL[] classPath() throws Exception {
		String[] ps = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] us = new URL[ps.length];
		for (int i = 0; i < ps.length; i++)
			us[i] = new File(ps[i]).toURI().toURL();
		return us;
	}

	public static String[] search(String className) throws Exception {
		loaderClass();
		List<String> ret = new ArrayList<String>();
		if(className==null){
			return ret.toArray(new String[0]);
		}
		synchronized (classList) {
			for (String s : classList) {
				if(s.indexOf(className)>=0){
					// A name is returned only when it contains the text, is not excluded, and a
					// configured search filter accepts it; with no config or no filter, nothing is
					// returned.
					if(null == OSDIConfigManager.getExcluder() || !OSDIConfigManager.getExcluder().isExclude(s)){
						if(null != OSDIConfigManager.getConfig() && null != OSDIConfigManager.getConfig().getSearchClassFilter() && OSDIConfigManager.getConfig().getSearchClassFilter().isFind(s)){
							ret.add(s);
						}
					}
				}
			}
		}
		
		return ret.toArray(new String[0]);
	}
	/**
	 * 扫描类名包含Event且实现IEvent的类
	 */
	public static String[] getEventClassList() throws Exception {
		loaderClass();
		List<String> ret = new ArrayList<String>();
		String clazz = null;
		for (String s : classList) {
			try {
				if(s.contains("Event")){
					clazz = s;
					Class c = ResourceCollection.class.getClassLoader().loadClass(clazz);
					if(null!=c && IEvent.class.isAssignableFrom(c)){
						ret.add(clazz);
					}
				}
			} catch (Throwable e) {
			}
		}
		
		// Returns null rather than an empty array when no IEvent class is found; classes that fail
		// to load are skipped.
		if(ret.size() > 0){
			return ret.toArray(new String[0]);
		}
		else{
			return null;
		}
	}
	

	
	/**
	 * 获取方法列表
	 * 
	 * @param className
	 * @param methodName
	 */
	public static List<String> getMethod(String className,String methodName) throws Exception {
		Class c = Class.forName(className);
		return ClassUtil.getMethodDesc(c,methodName);
	}


}
