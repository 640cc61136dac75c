/*
 * Static helpers for null and empty checks, for turning values into display strings, for loading
 * and instantiating classes by reflection, and for reading yes/no flags from strings. The methods
 * share no state and can be called in any order. Date and Calendar values are formatted by
 * DateTimeUtil. Blank strings are detected by StringUtil.
 */
package com.jalnovia.utils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public final class ObjectUtil {
	
	/**
	 * Returns true if any of the given strings is blank, or if the varargs array is null.
	 */
	public static boolean isBlank(String s,String s2,String ...o)
	{
		// The two fixed arguments are checked first. A null varargs array counts as blank, but an
		// empty one does not, so isBlank("a","b") returns false.
		if(StringUtil.isBlank(s)||StringUtil.isBlank(s2))
			return true;
		if(o==null)
			return true;
		for(int i=0;i<o.length;i++)
		{
			if(StringUtil.isBlank( o[i]) )
				return true;
		}
		return false;
	}
	/**
	 * A Number is blank only when it is null, so zero is not blank.
	 */
	public static boolean isBlank(Number o)
	{
		return o == null;
	}
	public static boolean isBlank(Collection<?> col)
	{
		return col==null||col.size()==0;
	}
	public static boolean isBlank(Map<?,?> col)
	{
		return col==null||col.size()==0;
	}
	public static boolean isBlank(Object[] col)
	{
		return col==null||col.length==0;
	}
	public static String obj2String(Object value){
		// A null value, an InputStream and any type not listed below all give the empty string.
		if(value==null)
			return "";
		if(value instanceof Date){
			return DateTimeUtil.date2String((Date)value);
		}else if(value instanceof Calendar){
			return DateTimeUtil.calendar2String((Calendar)value);
		}else if(value instanceof InputStream){
			return "";}
		else if(value instanceof String||value instanceof Integer||
				value instanceof Float||value instanceof Double
				||value instanceof Long||value instanceof Short
				||value instanceof Boolean){
			return String.valueOf(value);
		}else if(value instanceof String[]){
			// Elements are joined with commas inside brackets and no spaces, so {"a","b"} becomes
			// "[a,b]"; a null element prints as "null".
			String[] arrval = (String[])value;
			StringBuffer rtn = new StringBuffer();
			rtn.append("[");
			for(int i=0;i<arrval.length;i++){
				if (i>0) rtn.append(",");
				rtn.append(arrval[i]);
			}
			rtn.append("]");
			return rtn.toString();
		}else if(value instanceof java.sql.Date){
			return DateTimeUtil.date2String(new Date(((java.sql.Date) value).getTime()));
		}else if(value instanceof BigDecimal){
			return value.toString();
		}else if(value instanceof Timestamp){
			return DateTimeUtil.date2String((Timestamp) value);
		}else{
			return "";
		}
	}
	
	public static boolean isArray(Object o){
		// o must be non-null, because getClass() is called on it directly.
		return o.getClass().isArray();
	}
	public static boolean isNotNull(Object o){
		if(null==o) return false;
		return true;
	}
	public static boolean isNotNull(Collection c){
		if(null==c||c.size()==0) return false;
		return true;
	}
	public static boolean isNotNull(Object[] os){
		// The array counts as present only when it is non-empty and its first element is non-null;
		// later elements are not checked.
		if(null==os||os.length==0||os[0]==null)return false;
		return true;
	}
	public static boolean isNotNull(String s){
		// A string that is only whitespace counts as null, because it is trimmed before the
		// comparison.
		if(null==s||"".equals(s.trim())) return false;
		return true;
	}
	@SuppressWarnings("unchecked")
	public static boolean isInterfaceImpl(Object o,String implpath,Class inter) throws ClassNotFoundException{
		// The class is resolved through the class loader of o's own class, so o must be non-null.
		// A null path returns false without loading anything.
		if(null!=implpath)
			return inter.isAssignableFrom(o.getClass().getClassLoader().loadClass(implpath));
		else
			return false;
	}
	@SuppressWarnings("unchecked")
	public static boolean isInterfaceImpl(Class impl,Class inter){
		return inter.isAssignableFrom(impl);
	}
	@SuppressWarnings("unchecked")
	public static boolean isInstance(Class c,Object o){
		if (c.isInstance(o)) return true;
		return false;
	}
	public static Object loadInstance(String clazz) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		// The name is trimmed and loaded through ObjectUtil's class loader. newInstance needs an
		// accessible no-argument constructor.
		return ObjectUtil.class.getClassLoader().loadClass(clazz.trim()).newInstance();
	}
	@SuppressWarnings("unchecked")
	public static Object loadInstance(Class c) throws InstantiationException, IllegalAccessException{
		return c.newInstance();
	}
	@SuppressWarnings("unchecked")
	public static Class loadClass(String path) throws ClassNotFoundException{
		return ObjectUtil.class.getClassLoader().loadClass(path);
	}
	public static boolean isTrue(String s) {
		if(null==s) return false;
		// The match ignores case and accepts only Y, YES, TRUE or T, so "1" or "on" gives false.
		if (s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("YES") || s.equalsIgnoreCase("TRUE") || s.equalsIgnoreCase("T"))
			return true;
		else
			return false;
	}
}
