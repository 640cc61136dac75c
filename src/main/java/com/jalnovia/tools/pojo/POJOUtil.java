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
		for (Class c : new Class[] { boolean.class, byte.class, char.class, short.class, int.class, long.class,
				float.class, double.class, void.class })
			PRIMITIVES.put(c.getName(), c);
	}

	/**
	 * True when the class has a public method of that name taking the listed parameter classes.
	 */
	public static boolean isExist(String clazz, String method, String parclazz) {
		try {
			Class.forName(clazz, false, loader()).getMethod(method, getClasses(parclazz));
			return true;
		} catch (Exception | LinkageError e) {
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
	public static List parseMethodParameters(Class c, Method[] ms, Class methodProp, Class prop,
			IUnKnowObjectParse unknown) throws Exception {
		List ret = new ArrayList();
		for (Method m : ms) {
			MethodParameterProperty mp = (MethodParameterProperty) methodProp.getDeclaredConstructor().newInstance();
			mp.setClassName(c.getName());
			mp.setMethodName(m.getName());
			for (Parameter p : m.getParameters()) {
				PropertyInfo info = (PropertyInfo) prop.getDeclaredConstructor().newInstance();
				fill(info, p.getParameterizedType(), p.getName(), new ArrayList<Class>(), unknown);
				mp.getInputParameter().add(info);
			}
			PropertyInfo r = (PropertyInfo) prop.getDeclaredConstructor().newInstance();
			fill(r, m.getGenericReturnType(), "return", new ArrayList<Class>(), unknown);
			mp.setReturnParameter(r);
			ret.add(mp);
		}
		return ret;
	}

	static void fill(PropertyInfo p, Type t, String name, List<Class> open, IUnKnowObjectParse unknown)
			throws Exception {
		Class c = raw(t);
		boolean array = c.isArray();
		if (array) {
			t = t instanceof GenericArrayType ? ((GenericArrayType) t).getGenericComponentType() : c.getComponentType();
			c = raw(t);
		}
		p.set(c.getName(), name, array && byte.class == c, array, c.isPrimitive(), c.getModifiers());
		boolean map = Map.class.isAssignableFrom(c), coll = Collection.class.isAssignableFrom(c);
		if (map || coll) {
			p.setGeneric(t instanceof ParameterizedType);
			if (map)
				fill(p.addChild(), typeArg(t, 0), "key", open, unknown);
			fill(p.addChild(), typeArg(t, map ? 1 : 0), map ? "value" : name, open, unknown);
		} else if (!isSimpleType(c.getName()) && !open.contains(c)) {
			open.add(c);
			if (null != unknown && (c.isInterface() || Modifier.isAbstract(c.getModifiers())))
				unknown.parse(c, p);
			else
				for (Map.Entry<String, Method> e : properties(c).entrySet())
					fill(p.addChild(), e.getValue().getGenericReturnType(), e.getKey(), open, unknown);
			open.remove(open.size() - 1);
		}
	}

	static Class raw(Type t) {
		if (t instanceof Class)
			return (Class) t;
		if (t instanceof ParameterizedType)
			return raw(((ParameterizedType) t).getRawType());
		if (t instanceof GenericArrayType)
			return Array.newInstance(raw(((GenericArrayType) t).getGenericComponentType()), 0).getClass();
		if (t instanceof WildcardType)
			return raw(((WildcardType) t).getUpperBounds()[0]);
		if (t instanceof TypeVariable)
			return raw(((TypeVariable) t).getBounds()[0]);
		return Object.class;
	}

	static Type typeArg(Type t, int i) {
		return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[i] : Object.class;
	}

	/**
	 * Property name to getter, for the properties that also have a setter of the getter's type,
	 * sorted by name.
	 */
	static Map<String, Method> properties(Class c) {
		Map<String, Method> ret = new TreeMap<String, Method>();
		for (Method g : c.getMethods()) {
			String n = g.getName();
			int k = n.startsWith("get") ? 3 : n.startsWith("is") && boolean.class == g.getReturnType() ? 2 : 0;
			if (0 == k || n.length() == k || g.getParameterTypes().length > 0 || g.isBridge()
					|| Modifier.isStatic(g.getModifiers()) || "getClass".equals(n))
				continue;
			try {
				c.getMethod("set" + n.substring(k), g.getReturnType());
				ret.put(Introspector.decapitalize(n.substring(k)), g);
			} catch (NoSuchMethodException e) {
			}
		}
		return ret;
	}

	/**
	 * The classes of a comma list of names such as "int,java.lang.String,java.lang.String[]";
	 * blank gives none.
	 */
	public static Class[] getClasses(String parclazz) throws ClassNotFoundException {
		if (StringUtil.isBlank(parclazz))
			return new Class[0];
		String[] ns = parclazz.split(",");
		Class[] ret = new Class[ns.length];
		for (int i = 0; i < ns.length; i++) {
			String n = ns[i].trim();
			int dims = 0;
			for (; n.endsWith("[]"); dims++)
				n = n.substring(0, n.length() - 2);
			Class c = PRIMITIVES.containsKey(n) ? PRIMITIVES.get(n) : Class.forName(n, false, loader());
			ret[i] = 0 == dims ? c : Array.newInstance(c, new int[dims]).getClass();
		}
		return ret;
	}

	static ClassLoader loader() {
		ClassLoader l = Thread.currentThread().getContextClassLoader();
		return null == l ? POJOUtil.class.getClassLoader() : l;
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
		if (null == bean || null == prop)
			return null;
		if (bean instanceof Map)
			return ((Map) bean).get(prop);
		String n = StringUtils.capitalize(prop);
		for (Method m : bean.getClass().getMethods()) {
			if (0 == m.getParameterTypes().length && (m.getName().equals("get" + n) || m.getName().equals("is" + n))) {
				try {
					return m.invoke(bean);
				} catch (Exception e) {
					return null;
				}
			}
		}
		for (Class c = bean.getClass(); null != c; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(prop);
				f.setAccessible(true);
				return f.get(bean);
			} catch (Exception e) {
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
		if (null != obj)
			from.add(obj);
		if (null != objs)
			for (Object o : objs)
				from.add(o);
		for (Object v : from) {
			for (String p : path.split("\\."))
				v = getDefaultValue(v, p);
			if (null != v || !skipNull)
				ret.add(v);
		}
		return ret.isEmpty() ? null : ret.toArray();
	}
}
