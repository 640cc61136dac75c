package com.jalnovia.utils;

import com.jalnovia.pageframe.data.OSDILoadClassFilter;
import com.jalnovia.tools.osdi.OSDIConfigManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang.StringUtils;

public final class ClassUtil {

	/**
	 * The public methods of the class, inherited ones included, except those of Object.
	 */
	public static Method[] getAllMethod(Class c) {
		List<Method> ret = new ArrayList<Method>();
		for (Method m : c.getMethods())
			if (m.getDeclaringClass() != Object.class)
				ret.add(m);
		return ret.toArray(new Method[0]);
	}

	/**
	 * The public methods declared by the class itself.
	 */
	public static List<Method> getDeclareMethod(Class c) {
		List<Method> ret = new ArrayList<Method>();
		for (Method m : c.getDeclaredMethods())
			if (Modifier.isPublic(m.getModifiers()) && !m.isSynthetic())
				ret.add(m);
		return ret;
	}

	/**
	 * The class names joined by commas, as POJOUtil.getClasses reads them ("" for none).
	 */
	public static String class2String(Class[] cs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cs.length; i++)
			sb.append(i > 0 ? "," : "").append(cs[i].getName());
		return sb.toString();
	}

	/**
	 * The parameter types of the method, as class2String gives them.
	 */
	public static String getMethodDesc(Method m) {
		return class2String(m.getParameterTypes());
	}

	/**
	 * The parameter types (getMethodDesc) of each public method of the class with that name.
	 */
	public static List<String> getMethodDesc(Class c, String methodName) {
		List<String> ret = new ArrayList<String>();
		for (Method m : getDeclareMethod(c))
			if (m.getName().equals(methodName))
				ret.add(getMethodDesc(m));
		return ret;
	}

	/**
	 * "clazz#method", followed by " " and the parameter types when there are any.
	 */
	public static String createDecliare(String clazz, String method, String parclazz) {
		return clazz + "#" + method + (StringUtils.isBlank(parclazz) ? "" : " " + parclazz);
	}

	public static String firstCharUpcase(String s) {
		return StringUtils.capitalize(s);
	}

	/**
	 * The fields declared by the class and its superclasses.
	 */
	public static Field[] getClassFileds(Class c) {
		List<Field> ret = new ArrayList<Field>();
		for (; null != c && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				ret.add(f);
		return ret.toArray(new Field[0]);
	}

	/**
	 * Adds to list the names ("a.b.C") of the top-level classes under a class-path URL, a folder
	 * or a jar (inner classes, module-info and META-INF entries left out). The OSDI &lt;osdiclassload&gt; filter, when configured, decides whether jars are
	 * read (isSearchJar, jarNames) and which names are kept (pattern).
	 */
	public static void getClassFromURL(URL url, List<String> list) throws Exception {
		if (!"file".equals(url.getProtocol()))
			return;
		OSDILoadClassFilter filter = null == OSDIConfigManager.getConfig() ? null : OSDIConfigManager.getConfig().getOsdiLoadClassFilter();
		File f = new File(url.toURI());
		List<String> names = new ArrayList<String>();
		if (f.isDirectory()) {
			addClassNames(f, "", names);
		} else if (f.isFile() && (null == filter || (filter.isSearchJar() && filter.isMatchJarNames(f.getName())))) {
			JarFile jar = new JarFile(f);
			try {
				for (Enumeration<JarEntry> es = jar.entries(); es.hasMoreElements();) {
					String n = es.nextElement().getName();
					if (n.endsWith(".class"))
						names.add(n.substring(0, n.length() - 6).replace('/', '.'));
				}
			} finally {
				jar.close();
			}
		}
		for (String n : names)
			if (n.indexOf('$') < 0 && n.indexOf('-') < 0 && (null == filter || filter.isMatchPattern(n)))
				list.add(n);
	}

	static void addClassNames(File dir, String pkg, List<String> names) {
		File[] fs = dir.listFiles();
		if (null == fs)
			return;
		for (File f : fs) {
			if (f.isDirectory())
				addClassNames(f, pkg + f.getName() + ".", names);
			else if (f.getName().endsWith(".class"))
				names.add(pkg + f.getName().substring(0, f.getName().length() - 6));
		}
	}
}
