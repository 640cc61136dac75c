package com.jalnovia.tools.osdi.impl;

import com.jalnovia.tools.osdi.IDefaultValue;
import com.jalnovia.tools.osdi.ISchemaGenerator;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.osdi.util.OSDIUtil;
import com.jalnovia.tools.pojo.POJOUtil;
import com.jalnovia.tools.pojo.PropertyInfo;
import com.jalnovia.utils.DateTimeUtil;
import com.jalnovia.utils.StringUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.lang.StringUtils;

/**
 * JSON form of the parameter trees.
 * <ul>
 * <li>Schema: {"actioncode","inputparameters":[node],"returnparameter":node}. A node holds name,
 * type (for an array, its element class), isarray, isbinary, isprimitive, generic, modifier and the
 * property's own entries (value, must, ...); a composite node adds "@content": its bean properties,
 * a collection's element, or a map's key and value.</li>
 * <li>Schema data: [{"name","value"} | {"name","@content":[...]}]; a map's content holds [key,value]
 * pairs, an array's or collection's content one entry per element. Parameters are found by name,
 * or by position when the entry there has no parameter's name.</li>
 * </ul>
 * Dates are read and written with the osdi datepattern, else "yyyy-MM-dd HH:mm:ss".
 */
public class JSONSchemaGenerator implements ISchemaGenerator {
	static final ConvertUtilsBean CONVERT = new ConvertUtilsBean();
	static {
		CONVERT.register(true, false, 0);
	}

	public Object generateSchema(ExtMethodParameterProperty mp) throws Exception {
		if (null == mp)
			return null;
		JSONObject ret = new JSONObject();
		ret.put(ExtMethodParameterProperty.ActionCode, mp.getActionCode());
		JSONArray in = new JSONArray();
		for (PropertyInfo p : mp.getInputParameter())
			in.add(node(p));
		ret.put(ExtMethodParameterProperty.InputParameters, in);
		if (null != mp.getReturnParameter())
			ret.put(ExtMethodParameterProperty.ReturnParameter, node(mp.getReturnParameter()));
		return ret;
	}

	/**
	 * The schema of the configured parameters, the one the pages and the data converter read.
	 */
	public Object generateShowSchema(ExtMethodParameterProperty mp) throws Exception {
		return generateSchema(mp);
	}

	static JSONObject node(PropertyInfo p) {
		JSONObject n = new JSONObject();
		n.put("name", p.getName());
		n.put("type", p.getType());
		n.put("isarray", p.isArray());
		n.put("isbinary", p.isBinary());
		n.put("isprimitive", p.isPrimitive());
		n.put("generic", p.isGeneric());
		n.put("modifier", p.getModifier());
		n.putAll(p);
		if (!leaf(p)) {
			JSONArray c = new JSONArray();
			for (PropertyInfo ch : p.getChildren())
				c.add(node(ch));
			n.put("@content", c);
		}
		return n;
	}

	static boolean leaf(PropertyInfo p) {
		return p.getChildren().isEmpty() && POJOUtil.isSimpleType(p.getType()) && OSDIUtil.isNotCollectionType(p.getType());
	}

	/**
	 * A value configured as "&lt;content name&gt;.path" is always taken from defaultV; another
	 * configured value stands in for a missing or empty simple value.
	 */
	public Object[] backConvertParametersFromSchemaData(List<PropertyInfo> params, Object obj, ClassLoader loader,
			IDefaultValue defaultV) throws Exception {
		JSONArray data = obj instanceof JSONArray ? (JSONArray) obj : new JSONArray();
		Object[] ret = new Object[params.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = toJava(params.get(i), params.get(i).isArray(), arg(data, params, i), loader, defaultV);
		return ret;
	}

	static Object arg(JSONArray data, List<PropertyInfo> params, int i) {
		Object n = find(data, params.get(i).getName());
		if (null == n && i < data.size()) {
			Object m = data.get(i) instanceof JSONObject ? ((JSONObject) data.get(i)).opt("name") : null;
			for (PropertyInfo p : params)
				if (null != m && m.equals(p.getName()))
					return null;
			n = data.get(i);
		}
		return n;
	}

	static Object find(JSONArray items, String name) {
		if (null != items)
			for (Object o : items)
				if (o instanceof JSONObject && null != name && name.equals(((JSONObject) o).opt("name")))
					return o;
		return null;
	}

	/**
	 * The entries of a composite: the node itself when it is an array, else its "@content" (or an
	 * array value).
	 */
	static JSONArray items(Object n) {
		Object v = n instanceof JSONObject ? ((JSONObject) n).has("@content") ? ((JSONObject) n).get("@content")
				: ((JSONObject) n).opt("value") : n;
		return v instanceof JSONArray ? (JSONArray) v : null;
	}

	static boolean empty(Object v) {
		return null == v || v instanceof JSONNull || "".equals(v);
	}

	Object toJava(PropertyInfo d, boolean arr, Object n, ClassLoader ld, IDefaultValue dv) throws Exception {
		Class c = load(d.getType(), ld);
		boolean leaf = leaf(d);
		String cfg = d.get("value") instanceof String ? (String) d.get("value") : null;
		if (null != dv && null != dv.getContentName() && StringUtil.isNotBlank(cfg) && cfg.startsWith(dv.getContentName())) {
			Object v = dv.getDefaultValue(cfg);
			return leaf && !arr ? scalar(c, v) : v;
		}
		if (!arr && leaf) {
			Object v = n instanceof JSONObject ? ((JSONObject) n).opt("value") : n;
			return scalar(c, empty(v) && StringUtil.isNotBlank(cfg) ? cfg : v);
		}
		JSONArray it = items(n);
		if (arr) {
			if (null == it) {
				Object v = n instanceof JSONObject ? ((JSONObject) n).opt("value") : n;
				if (empty(v))
					return null;
				it = new JSONArray();
				it.add(v);
			}
			Object a = Array.newInstance(c, it.size());
			for (int i = 0; i < it.size(); i++)
				Array.set(a, i, toJava(d, false, it.get(i), ld, dv));
			return a;
		}
		if (null == it)
			return null;
		if (Map.class.isAssignableFrom(c)) {
			Map m = (Map) create(c, HashMap.class);
			PropertyInfo k = child(d, 0), v = child(d, 1);
			for (Object o : it) {
				JSONArray kv = items(o);
				if (null != kv && kv.size() > 1)
					m.put(toJava(k, k.isArray(), kv.get(0), ld, dv), toJava(v, v.isArray(), kv.get(1), ld, dv));
			}
			return m;
		}
		if (Collection.class.isAssignableFrom(c)) {
			Collection l = (Collection) create(c, Set.class.isAssignableFrom(c) ? LinkedHashSet.class : ArrayList.class);
			PropertyInfo e = child(d, 0);
			for (Object o : it)
				l.add(toJava(e, e.isArray(), o, ld, dv));
			return l;
		}
		if (c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
			// an interface's bean class comes from osdi_interimplmapping; unmapped gives null
			try {
				c = POJOUtil.getClasses(OSDIConfigManager.getImplClassFromInter(c.getName()))[0];
			} catch (Exception e) {
				return null;
			}
		}
		Object b = c.getDeclaredConstructor().newInstance();
		for (PropertyInfo ch : d.getChildren()) {
			Object v = toJava(ch, ch.isArray(), find(it, ch.getName()), ld, dv);
			Method s = setter(c, ch.getName());
			if (null != v && null != s)
				s.invoke(b, v);
		}
		return b;
	}

	static Class load(String type, ClassLoader ld) throws Exception {
		if (StringUtil.isBlank(type))
			return Object.class;
		return null == ld || POJOUtil.isSimpleType(type) ? POJOUtil.getClasses(type)[0] : Class.forName(type, false, ld);
	}

	static Object create(Class c, Class dflt) throws Exception {
		return (c.isInterface() || Modifier.isAbstract(c.getModifiers()) ? dflt : c).getDeclaredConstructor().newInstance();
	}

	static Method setter(Class c, String name) {
		for (Method m : c.getMethods())
			if (m.getName().equals("set" + StringUtils.capitalize(name)) && 1 == m.getParameterTypes().length)
				return m;
		return null;
	}

	/**
	 * The i-th child, or an Object leaf when the tree does not describe it.
	 */
	static PropertyInfo child(PropertyInfo d, int i) {
		return d.getChildren().size() > i ? d.getChildren().get(i) : any(d.getName());
	}

	static PropertyInfo any(String name) {
		PropertyInfo p = new PropertyInfo();
		p.set(Object.class.getName(), name, false, false, false, 0);
		return p;
	}

	static Object scalar(Class c, Object v) throws Exception {
		if (empty(v) && String.class != c || v instanceof JSONNull)
			v = null;
		if (null == v)
			return c.isPrimitive() ? Array.get(Array.newInstance(c, 1), 0) : null;
		if (c.isInstance(v))
			return v;
		if (Date.class.isAssignableFrom(c) || Calendar.class.isAssignableFrom(c)) {
			Date t = v instanceof Number ? new Date(((Number) v).longValue()) : v instanceof Date ? (Date) v
					: null != pattern() ? new SimpleDateFormat(pattern()).parse(v.toString()) : DateTimeUtil.string2Date(v.toString());
			if (Calendar.class.isAssignableFrom(c)) {
				Calendar k = Calendar.getInstance();
				k.setTime(t);
				return k;
			}
			return Date.class == c ? t : c.getConstructor(long.class).newInstance(t.getTime());
		}
		return CONVERT.convert(v, c);
	}

	static String pattern() {
		return null == OSDIConfigManager.getConfig() ? null : OSDIConfigManager.getConfig().getDatePattern();
	}

	/**
	 * The return object as JSON: beans and maps as objects, arrays and collections as arrays,
	 * following the return tree (without one, beans as all their properties).
	 */
	public Object convertReturnObj(ExtPropertyInfo extPropParent, Object obj) throws Exception {
		return out(null == extPropParent ? any("return") : extPropParent, null != extPropParent && extPropParent.isArray(), obj, false);
	}

	/**
	 * The return object as schema data.
	 */
	public Object convertReturnObj2SchemaData(ExtPropertyInfo extPropParent, Object obj) throws Exception {
		return out(null == extPropParent ? any("return") : extPropParent, null != extPropParent && extPropParent.isArray(), obj, true);
	}

	Object out(PropertyInfo d, boolean arr, Object o, boolean sd) throws Exception {
		if (null == o || o instanceof JSONNull)
			return null;
		Class c = load(d.getType(), null);
		boolean leaf = leaf(d), coll = Collection.class.isAssignableFrom(c), map = Map.class.isAssignableFrom(c);
		Object r;
		boolean content = true;
		if (arr || coll || leaf && !(o instanceof JSON) && (o instanceof Collection || o.getClass().isArray())) {
			PropertyInfo e = arr ? d : coll ? child(d, 0) : any(d.getName());
			JSONArray a = new JSONArray();
			for (Object i : o instanceof Collection ? (Collection) o : o.getClass().isArray() ? arrayList(o) : Arrays.asList(o))
				a.add(out(e, !arr && e.isArray(), i, sd));
			r = a;
		} else if (o instanceof Map && (map || leaf && !(o instanceof JSON))) {
			PropertyInfo k = map ? child(d, 0) : any("key"), v = map ? child(d, 1) : any("value");
			JSONObject m = new JSONObject();
			JSONArray pairs = new JSONArray();
			for (Object x : ((Map) o).entrySet()) {
				Map.Entry e = (Map.Entry) x;
				Object ev = out(v, v.isArray(), e.getValue(), sd);
				if (sd) {
					JSONArray pair = new JSONArray();
					pair.add(out(k, k.isArray(), e.getKey(), sd));
					pair.add(ev);
					pairs.add(pair);
				} else if (null != ev)
					m.put(String.valueOf(e.getKey()), ev);
			}
			r = sd ? pairs : m;
		} else if (leaf) {
			r = scalarOut(o);
			content = false;
		} else {
			JSONObject m = new JSONObject();
			JSONArray a = new JSONArray();
			for (PropertyInfo ch : d.getChildren()) {
				Object v = out(ch, ch.isArray(), POJOUtil.getDefaultValue(o, ch.getName()), sd);
				if (null != v && sd)
					a.add(v);
				else if (null != v)
					m.put(ch.getName(), v);
			}
			r = sd ? a : m;
		}
		if (!sd)
			return r;
		JSONObject n = new JSONObject();
		n.put("name", d.getName());
		n.put(content ? "@content" : "value", r);
		return n;
	}

	static List arrayList(Object a) {
		List l = new ArrayList();
		for (int i = 0; i < Array.getLength(a); i++)
			l.add(Array.get(a, i));
		return l;
	}

	static Object scalarOut(Object o) {
		if (o instanceof Calendar)
			o = ((Calendar) o).getTime();
		if (o instanceof Date)
			return null != pattern() ? new SimpleDateFormat(pattern()).format((Date) o) : DateTimeUtil.date2String((Date) o);
		if (o instanceof Number || o instanceof Boolean || o instanceof String || o instanceof JSON)
			return o;
		return POJOUtil.isSimpleType(o.getClass().getName()) || o instanceof Enum ? o.toString() : JSONObject.fromObject(o);
	}

	/**
	 * Input for the service of schema (the rule service) built from the data of the service of
	 * extMMPropInfo: each of its input nodes whose dotted path (e.g. "user.billId") is a key of
	 * schemaData takes the node at the path given as value in that data (e.g. "arg0.phone"); a value
	 * not starting with an input parameter's name is taken as it is.
	 */
	public Object copySchemaData(ExtMethodParameterProperty extMMPropInfo, Object obj, Map schemaData,
			Object newSchemaData) throws Exception {
		JSONArray ret = new JSONArray();
		if (obj instanceof JSONObject && null != schemaData) {
			for (Object t : ((JSONObject) obj).getJSONArray(ExtMethodParameterProperty.InputParameters)) {
				Object n = copy((JSONObject) t, ((JSONObject) t).getString("name"), extMMPropInfo, schemaData, newSchemaData);
				if (null != n)
					ret.add(n);
			}
		}
		return ret;
	}

	JSONObject copy(JSONObject t, String path, ExtMethodParameterProperty src, Map pars, Object data) {
		JSONObject n = new JSONObject();
		n.put("name", t.getString("name"));
		if (pars.containsKey(path)) {
			Object s = source(src, data, String.valueOf(pars.get(path)));
			if (s instanceof JSONObject && ((JSONObject) s).has("@content"))
				n.put("@content", ((JSONObject) s).get("@content"));
			else
				n.put("value", s instanceof JSONObject ? ((JSONObject) s).opt("value") : s);
			return n;
		}
		if (t.has("@content") && !t.optBoolean("isarray") && OSDIUtil.isNotCollectionType(t.optString("type"))) {
			JSONArray c = new JSONArray();
			for (Object ch : t.getJSONArray("@content")) {
				JSONObject x = copy((JSONObject) ch, path + "." + ((JSONObject) ch).getString("name"), src, pars, data);
				if (null != x)
					c.add(x);
			}
			if (!c.isEmpty()) {
				n.put("@content", c);
				return n;
			}
		}
		return null;
	}

	static Object source(ExtMethodParameterProperty src, Object data, String cfg) {
		String[] path = cfg.split("\\.");
		List<PropertyInfo> ins = src.getInputParameter();
		int i = 0;
		while (i < ins.size() && !path[0].equals(ins.get(i).getName()))
			i++;
		if (i == ins.size())
			return cfg;
		Object cur = data instanceof JSONArray ? arg((JSONArray) data, ins, i) : data;
		for (int k = 1; k < path.length && null != cur; k++) {
			JSONObject o = cur instanceof JSONObject ? (JSONObject) cur : null;
			cur = null != o && !o.has("@content") && !o.has("value") ? o.opt(path[k]) : find(items(cur), path[k]);
		}
		return cur;
	}
}
