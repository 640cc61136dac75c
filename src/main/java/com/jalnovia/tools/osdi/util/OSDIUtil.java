package com.jalnovia.tools.osdi.util;

import com.jalnovia.tools.pojo.POJOUtil;

import java.util.Collection;
import java.util.Map;

public class OSDIUtil {

	/**
	 * False for collection and map classes (List, Set, Map and their implementations); a name that
	 * cannot be loaded counts as no collection.
	 */
	public static boolean isNotCollectionType(String clazz) {
		try {
			Class c = POJOUtil.getClasses(clazz)[0];
			return !Collection.class.isAssignableFrom(c) && !Map.class.isAssignableFrom(c);
		} catch (Throwable e) {
			return true;
		}
	}
}
