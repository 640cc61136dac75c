package com.jalnovia.tools.pojo;

import com.jalnovia.utils.StringUtil;

import java.beans.Introspector;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

/**
 * Reflection helpers: type trees of methods, classes by name, property values.
 */
public class POJOUtil {
	static final Map<String, Class> PRIMITIVES = new HashMap<String, Class>();
	static {
		for (Class clazz : new Class[] { boolean.class, byte.class, char.class, short.class, int.class, long.class,
				float.class, double.class, void.class }) {
			PRIMITIVES.put(clazz.getName(), clazz);
		}
	}

	/**
	 * True when the class has a public method of that name taking the listed parameter classes.
	 */
	public static boolean isExist(String clazz, String method, String parclazz) {
		try {
			Class.forName(clazz, false, loader()).getMethod(method, getClasses(parclazz));
			return true;
		} catch (Exception | LinkageError exception) {
			return false;
		}
	}

	/**
	 * One methodProp per method, holding a prop tree per parameter and one named "return" for the
	 * return value. Beans are described by their properties that have a getter and a setter,
	 * collections by their element, maps by their key and value, arrays by their element class with
	 * the array flag. Java platform classes are leaves; a bean already open above is not opened again.
	 * Interfaces and abstract classes go to unknown when given.
	 */
	public static List parseMethodParameters(Class clazz, Method[] methods, Class methodProp, Class prop,
			IUnKnowObjectParse unknown) throws Exception {
		List ret = new ArrayList();
		for (Method method : methods) {
			MethodParameterProperty methodInfo = (MethodParameterProperty) methodProp.getDeclaredConstructor()
					.newInstance();
			methodInfo.setClassName(clazz.getName());
			methodInfo.setMethodName(method.getName());
			for (Parameter parameter : method.getParameters()) {
				PropertyInfo info = (PropertyInfo) prop.getDeclaredConstructor().newInstance();
				fill(info, parameter.getParameterizedType(), parameter.getName(), new ArrayList<Class>(), unknown);
				methodInfo.getInputParameter().add(info);
			}
			PropertyInfo returnInfo = (PropertyInfo) prop.getDeclaredConstructor().newInstance();
			fill(returnInfo, method.getGenericReturnType(), "return", new ArrayList<Class>(), unknown);
			methodInfo.setReturnParameter(returnInfo);
			ret.add(methodInfo);
		}
		return ret;
	}

	static void fill(PropertyInfo info, Type type, String name, List<Class> open, IUnKnowObjectParse unknown)
			throws Exception {
		Class clazz = raw(type);
		boolean array = clazz.isArray();
		if (array) {
			type = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType()
					: clazz.getComponentType();
			clazz = raw(type);
		}
		info.set(clazz.getName(), name, array && byte.class == clazz, array, clazz.isPrimitive(), clazz.getModifiers());
		boolean map = Map.class.isAssignableFrom(clazz);
		boolean collection = Collection.class.isAssignableFrom(clazz);
		if (map || collection) {
			info.setGeneric(type instanceof ParameterizedType);
			if (map) {
				fill(info.addChild(), typeArg(type, 0), "key", open, unknown);
			}
			fill(info.addChild(), typeArg(type, map ? 1 : 0), map ? "value" : name, open, unknown);
		} else if (!isSimpleType(clazz.getName()) && !open.contains(clazz)) {
			open.add(clazz);
			if (null != unknown && (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers()))) {
				unknown.parse(clazz, info);
			} else {
				for (Map.Entry<String, Method> entry : properties(clazz).entrySet()) {
					fill(info.addChild(), entry.getValue().getGenericReturnType(), entry.getKey(), open, unknown);
				}
			}
			open.remove(open.size() - 1);
		}
	}

	static Class raw(Type type) {
		if (type instanceof Class) {
			return (Class) type;
		}
		if (type instanceof ParameterizedType) {
			return raw(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			return Array.newInstance(raw(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		if (type instanceof WildcardType) {
			return raw(((WildcardType) type).getUpperBounds()[0]);
		}
		if (type instanceof TypeVariable) {
			return raw(((TypeVariable) type).getBounds()[0]);
		}
		return Object.class;
	}

	static Type typeArg(Type type, int index) {
		return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index]
				: Object.class;
	}

	/**
	 * Property name to getter, for the properties that also have a setter of the getter's type,
	 * sorted by name.
	 */
	static Map<String, Method> properties(Class clazz) {
		Map<String, Method> ret = new TreeMap<String, Method>();
		for (Method getter : clazz.getMethods()) {
			String name = getter.getName();
			int prefix = name.startsWith("get") ? 3 : name.startsWith("is") && boolean.class == getter.getReturnType() ? 2 : 0;
			if (0 == prefix || name.length() == prefix || getter.getParameterTypes().length > 0 || getter.isBridge()
					|| Modifier.isStatic(getter.getModifiers()) || "getClass".equals(name)) {
				continue;
			}
			try {
				clazz.getMethod("set" + name.substring(prefix), getter.getReturnType());
				ret.put(Introspector.decapitalize(name.substring(prefix)), getter);
			} catch (NoSuchMethodException exception) {
			}
		}
		return ret;
	}

	/**
	 * The classes of a comma list of names such as "int,java.lang.String,java.lang.String[]";
	 * blank gives none.
	 */
	public static Class[] getClasses(String parclazz) throws ClassNotFoundException {
		if (StringUtil.isBlank(parclazz)) {
			return new Class[0];
		}
		String[] names = parclazz.split(",");
		Class[] ret = new Class[names.length];
		for (int index = 0; index < names.length; index++) {
			String name = names[index].trim();
			int dims = 0;
			for (; name.endsWith("[]"); dims++) {
				name = name.substring(0, name.length() - 2);
			}
			Class clazz = PRIMITIVES.containsKey(name) ? PRIMITIVES.get(name) : Class.forName(name, false, loader());
			ret[index] = 0 == dims ? clazz : Array.newInstance(clazz, new int[dims]).getClass();
		}
		return ret;
	}

	static ClassLoader loader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return null == loader ? POJOUtil.class.getClassLoader() : loader;
	}

	/**
	 * True for primitives and Java platform classes (java.*, javax.*), collections included: the
	 * types not described by their properties.
	 */
	public static boolean isSimpleType(String clazz) {
		return null != clazz && (PRIMITIVES.containsKey(clazz) || clazz.startsWith("java.") || clazz.startsWith("javax."));
	}

	/**
	 * A property of bean: a map's entry, else its getter's value, else its field's; null when
	 * there is none.
	 */
	public static Object getDefaultValue(Object bean, String prop) {
		if (null == bean || null == prop) {
			return null;
		}
		if (bean instanceof Map) {
			return ((Map) bean).get(prop);
		}
		String name = StringUtils.capitalize(prop);
		for (Method method : bean.getClass().getMethods()) {
			if (0 == method.getParameterTypes().length
					&& (method.getName().equals("get" + name) || method.getName().equals("is" + name))) {
				try {
					return method.invoke(bean);
				} catch (Exception exception) {
					return null;
				}
			}
		}
		for (Class clazz = bean.getClass(); null != clazz; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(prop);
				field.setAccessible(true);
				return field.get(bean);
			} catch (Exception exception) {
			}
		}
		return null;
	}

	/**
	 * The value at the dotted path (e.g. "a.b") of obj, when not null, and of each element of objs;
	 * with skipNull, null values are left out. Null when no value is left.
	 */
	public static Object[] getValue(Object obj, Object[] objs, String path, boolean skipNull) {
		List<Object> ret = new ArrayList<Object>();
		List<Object> from = new ArrayList<Object>();
		if (null != obj) {
			from.add(obj);
		}
		if (null != objs) {
			for (Object element : objs) {
				from.add(element);
			}
		}
		for (Object value : from) {
			for (String part : path.split("\\.")) {
				value = getDefaultValue(value, part);
			}
			if (null != value || !skipNull) {
				ret.add(value);
			}
		}
		return ret.isEmpty() ? null : ret.toArray();
	}
}
