/*
 * Turns PropertyInfo parameter trees into JSON schema nodes, schema data back into Java arguments,
 * and return values into plain JSON or schema data, and copies data between two services by a path
 * mapping. generateSchema builds nodes recursively through node.
 * backConvertParametersFromSchemaData finds each argument with arg and converts it with toJava,
 * which recurses into arrays, maps, collections and beans. Both return conversions go through out.
 * The leaf test, class loading and scalar conversion serve both directions, and dates use
 * pattern() when the osdi config gives one.
 */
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
		// Registers converters that throw on a value they cannot convert, so a bad input string
		// fails the call instead of becoming a default.
		CONVERT.register(true, false, 0);
	}

	public Object generateSchema(ExtMethodParameterProperty extMMPropInfo) throws Exception {
		// A null method description gives a null schema, not an empty object.
		if (null == extMMPropInfo) {
			return null;
		}
		JSONObject ret = new JSONObject();
		ret.put(ExtMethodParameterProperty.ActionCode, extMMPropInfo.getActionCode());
		JSONArray inputs = new JSONArray();
		for (PropertyInfo propertyInfo : extMMPropInfo.getInputParameter()) {
			inputs.add(node(propertyInfo));
		}
		ret.put(ExtMethodParameterProperty.InputParameters, inputs);
		// Without a return tree the schema has no returnparameter entry.
		if (null != extMMPropInfo.getReturnParameter()) {
			ret.put(ExtMethodParameterProperty.ReturnParameter, node(extMMPropInfo.getReturnParameter()));
		}
		return ret;
	}

	/**
	 * The schema of the configured parameters, the one the pages and the data converter read.
	 */
	public Object generateShowSchema(ExtMethodParameterProperty extMMPropInfo) throws Exception {
		return generateSchema(extMMPropInfo);
	}

	static JSONObject node(PropertyInfo propertyInfo) {
		JSONObject result = new JSONObject();
		result.put("name", propertyInfo.getName());
		result.put("type", propertyInfo.getType());
		result.put("isarray", propertyInfo.isArray());
		result.put("isbinary", propertyInfo.isBinary());
		result.put("isprimitive", propertyInfo.isPrimitive());
		result.put("generic", propertyInfo.isGeneric());
		result.put("modifier", propertyInfo.getModifier());
		// putAll copies the PropertyInfo's own map entries after the fixed keys, so a configured
		// entry with the same key, such as "type", replaces the derived one.
		result.putAll(propertyInfo);
		// A non-leaf gets "@content" even when it has no children, e.g. an empty array for a
		// collection with no described element.
		if (!leaf(propertyInfo)) {
			JSONArray contents = new JSONArray();
			for (PropertyInfo childInfo : propertyInfo.getChildren()) {
				contents.add(node(childInfo));
			}
			result.put("@content", contents);
		}
		return result;
	}

	static boolean leaf(PropertyInfo propertyInfo) {
		// A leaf has no children and is a primitive, java.* or javax.* type that is neither a
		// collection nor a map; e.g. java.lang.String is a leaf, while java.util.List and a bean
		// class are not.
		return propertyInfo.getChildren().isEmpty() && POJOUtil.isSimpleType(propertyInfo.getType()) && OSDIUtil.isNotCollectionType(propertyInfo.getType());
	}

	/**
	 * A value configured as "&lt;content name&gt;.path" is always taken from defaultV; another
	 * configured value stands in for a missing or empty simple value.
	 */
	public Object[] backConvertParametersFromSchemaData(List<PropertyInfo> params, Object obj, ClassLoader loader,
			IDefaultValue defaultV) throws Exception {
		// Anything but a JSONArray counts as no data, so each argument comes only from its
		// configured value, or is null (zero for a primitive).
		JSONArray data = obj instanceof JSONArray ? (JSONArray) obj : new JSONArray();
		Object[] ret = new Object[params.size()];
		for (int index = 0; index < ret.length; index++) {
			ret[index] = toJava(params.get(index), params.get(index).isArray(), arg(data, params, index), loader, defaultV);
		}
		return ret;
	}

	static Object arg(JSONArray data, List<PropertyInfo> params, int index) {
		// Matching by name comes first; the entry at the same position is used only when it
		// carries no parameter's name. E.g. with params a, b and data [{"name":"b"}], index 0
		// yields null rather than b's entry.
		Object node = find(data, params.get(index).getName());
		if (null == node && index < data.size()) {
			Object entryName = data.get(index) instanceof JSONObject ? ((JSONObject) data.get(index)).opt("name") : null;
			for (PropertyInfo param : params) {
				if (null != entryName && entryName.equals(param.getName())) {
					return null;
				}
			}
			node = data.get(index);
		}
		return node;
	}

	static Object find(JSONArray items, String name) {
		if (null != items) {
			for (Object item : items) {
				// The first match wins; non-object items and a null name never match.
				if (item instanceof JSONObject && null != name && name.equals(((JSONObject) item).opt("name"))) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * The entries of a composite: the node itself when it is an array, else its "@content" (or an
	 * array value).
	 */
	static JSONArray items(Object node) {
		// A JSONObject's "@content" wins over its "value"; anything that is not a JSONArray in the
		// end gives null, which callers read as no entries.
		Object value = node instanceof JSONObject ? ((JSONObject) node).has("@content") ? ((JSONObject) node).get("@content")
				: ((JSONObject) node).opt("value") : node;
		return value instanceof JSONArray ? (JSONArray) value : null;
	}

	static boolean empty(Object value) {
		// Null, JSONNull and the empty string all count as missing; whitespace does not.
		return null == value || value instanceof JSONNull || "".equals(value);
	}

	Object toJava(PropertyInfo propertyInfo, boolean isArray, Object node, ClassLoader loader, IDefaultValue defaultValue) throws Exception {
		Class clazz = load(propertyInfo.getType(), loader);
		boolean leaf = leaf(propertyInfo);
		// configured is the tree's own "value" entry when it is a String; it serves as a path into
		// defaultValue or as the fallback for a missing leaf value.
		String configured = propertyInfo.get("value") instanceof String ? (String) propertyInfo.get("value") : null;
		// A configured value starting with the content name skips the data entirely; a single leaf
		// result is still converted to the parameter class.
		if (null != defaultValue && null != defaultValue.getContentName() && StringUtil.isNotBlank(configured) && configured.startsWith(defaultValue.getContentName())) {
			Object value = defaultValue.getDefaultValue(configured);
			return leaf && !isArray ? scalar(clazz, value) : value;
		}
		if (!isArray && leaf) {
			// The value is the node's "value", or the node itself when it is a bare JSON value;
			// e.g. "" with configured "10" for int gives 10.
			Object value = node instanceof JSONObject ? ((JSONObject) node).opt("value") : node;
			return scalar(clazz, empty(value) && StringUtil.isNotBlank(configured) ? configured : value);
		}
		JSONArray entries = items(node);
		// For arrays the tree holds the element class and the array flag, so each element is
		// converted with the same tree and isArray false; a lone non-empty value becomes a
		// one-element array.
		if (isArray) {
			if (null == entries) {
				Object value = node instanceof JSONObject ? ((JSONObject) node).opt("value") : node;
				if (empty(value)) {
					return null;
				}
				entries = new JSONArray();
				entries.add(value);
			}
			Object array = Array.newInstance(clazz, entries.size());
			for (int index = 0; index < entries.size(); index++) {
				Array.set(array, index, toJava(propertyInfo, false, entries.get(index), loader, defaultValue));
			}
			return array;
		}
		// A non-leaf, non-array node with no entries, e.g. {"name":"u","value":"x"}, gives null.
		if (null == entries) {
			return null;
		}
		if (Map.class.isAssignableFrom(clazz)) {
			// An interface or abstract Map becomes a HashMap. Each entry must yield a [key,value]
			// pair through items; shorter or non-array entries are skipped.
			Map map = (Map) create(clazz, HashMap.class);
			PropertyInfo keyInfo = child(propertyInfo, 0);
			PropertyInfo valueInfo = child(propertyInfo, 1);
			for (Object entry : entries) {
				JSONArray keyValue = items(entry);
				if (null != keyValue && keyValue.size() > 1) {
					map.put(toJava(keyInfo, keyInfo.isArray(), keyValue.get(0), loader, defaultValue), toJava(valueInfo, valueInfo.isArray(), keyValue.get(1), loader, defaultValue));
				}
			}
			return map;
		}
		if (Collection.class.isAssignableFrom(clazz)) {
			// An interface or abstract Set becomes a LinkedHashSet, which keeps data order, and
			// any other abstract collection an ArrayList; a concrete class is built as it is.
			Collection collection = (Collection) create(clazz, Set.class.isAssignableFrom(clazz) ? LinkedHashSet.class : ArrayList.class);
			PropertyInfo elementInfo = child(propertyInfo, 0);
			for (Object element : entries) {
				collection.add(toJava(elementInfo, elementInfo.isArray(), element, loader, defaultValue));
			}
			return collection;
		}
		if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
			// an interface's bean class comes from osdi_interimplmapping; unmapped gives null
			try {
				clazz = POJOUtil.getClasses(OSDIConfigManager.getImplClassFromInter(clazz.getName()))[0];
			} catch (Exception exception) {
				return null;
			}
		}
		// The bean class needs a reachable no-argument constructor, or this throws.
		Object bean = clazz.getDeclaredConstructor().newInstance();
		// Children are matched by name only, never by position. A property is set only when its
		// value is not null and a setter exists, so missing data keeps the constructor's default.
		for (PropertyInfo childInfo : propertyInfo.getChildren()) {
			Object value = toJava(childInfo, childInfo.isArray(), find(entries, childInfo.getName()), loader, defaultValue);
			Method setterMethod = setter(clazz, childInfo.getName());
			if (null != value && null != setterMethod) {
				setterMethod.invoke(bean, value);
			}
		}
		return bean;
	}

	static Class load(String type, ClassLoader loader) throws Exception {
		// A blank type means Object. Simple types and calls without a loader go through
		// POJOUtil.getClasses, which also reads primitive names and "[]" suffixes; other names use
		// the given loader without initializing the class.
		if (StringUtil.isBlank(type)) {
			return Object.class;
		}
		return null == loader || POJOUtil.isSimpleType(type) ? POJOUtil.getClasses(type)[0] : Class.forName(type, false, loader);
	}

	static Object create(Class clazz, Class defaultClass) throws Exception {
		return (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers()) ? defaultClass : clazz).getDeclaredConstructor().newInstance();
	}

	static Method setter(Class clazz, String name) {
		for (Method method : clazz.getMethods()) {
			// Takes the first public one-argument method named "set" plus the capitalized name,
			// whatever its parameter type.
			if (method.getName().equals("set" + StringUtils.capitalize(name)) && 1 == method.getParameterTypes().length) {
				return method;
			}
		}
		return null;
	}

	/**
	 * The i-th child, or an Object leaf when the tree does not describe it.
	 */
	static PropertyInfo child(PropertyInfo propertyInfo, int index) {
		return propertyInfo.getChildren().size() > index ? propertyInfo.getChildren().get(index) : any(propertyInfo.getName());
	}

	static PropertyInfo any(String name) {
		PropertyInfo propertyInfo = new PropertyInfo();
		// Arguments follow the order fill uses (type, name, binary, array, primitive, modifiers).
		// This gives a non-array Object with no children, which leaf accepts.
		propertyInfo.set(Object.class.getName(), name, false, false, false, 0);
		return propertyInfo;
	}

	static Object scalar(Class clazz, Object value) throws Exception {
		// Precedence makes this (empty && not String) || JSONNull: a String keeps "", while any
		// other class treats "" as missing.
		if (empty(value) && String.class != clazz || value instanceof JSONNull) {
			value = null;
		}
		if (null == value) {
			// A missing primitive gets its zero value, read from a fresh one-element array, e.g. 0
			// for int or false for boolean.
			return clazz.isPrimitive() ? Array.get(Array.newInstance(clazz, 1), 0) : null;
		}
		if (clazz.isInstance(value)) {
			return value;
		}
		if (Date.class.isAssignableFrom(clazz) || Calendar.class.isAssignableFrom(clazz)) {
			// A number is taken as epoch milliseconds, and a string is parsed with the configured
			// pattern or with DateTimeUtil.
			Date date = value instanceof Number ? new Date(((Number) value).longValue()) : value instanceof Date ? (Date) value
					: null != pattern() ? new SimpleDateFormat(pattern()).parse(value.toString()) : DateTimeUtil.string2Date(value.toString());
			if (Calendar.class.isAssignableFrom(clazz)) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				return calendar;
			}
			// Other Date subclasses, such as java.sql.Timestamp, are built through their long
			// constructor.
			return Date.class == clazz ? date : clazz.getConstructor(long.class).newInstance(date.getTime());
		}
		// Everything else goes through the beanutils converters, which throw on a value they
		// cannot convert.
		return CONVERT.convert(value, clazz);
	}

	static String pattern() {
		// Read on each call; null when there is no config or no pattern.
		return null == OSDIConfigManager.getConfig() ? null : OSDIConfigManager.getConfig().getDatePattern();
	}

	/**
	 * The return object as JSON: beans and maps as objects, arrays and collections as arrays,
	 * following the return tree (without one, beans as all their properties).
	 */
	public Object convertReturnObj(ExtPropertyInfo extPropParent, Object obj) throws Exception {
		// Without a return tree, the object is described by an Object leaf named "return".
		return out(null == extPropParent ? any("return") : extPropParent, null != extPropParent && extPropParent.isArray(), obj, false);
	}

	/**
	 * The return object as schema data.
	 */
	public Object convertReturnObj2SchemaData(ExtPropertyInfo extPropParent, Object obj) throws Exception {
		return out(null == extPropParent ? any("return") : extPropParent, null != extPropParent && extPropParent.isArray(), obj, true);
	}

	Object out(PropertyInfo propertyInfo, boolean isArray, Object obj, boolean schemaData) throws Exception {
		if (null == obj || obj instanceof JSONNull) {
			return null;
		}
		Class clazz = load(propertyInfo.getType(), null);
		boolean leaf = leaf(propertyInfo);
		boolean isCollection = Collection.class.isAssignableFrom(clazz);
		boolean isMap = Map.class.isAssignableFrom(clazz);
		Object result;
		boolean content = true;
		// Takes declared arrays and collections, and also a Collection or Java array met under a
		// leaf tree (e.g. an Object return) unless it is already JSON.
		if (isArray || isCollection || leaf && !(obj instanceof JSON) && (obj instanceof Collection || obj.getClass().isArray())) {
			// A declared array describes each element with its own tree, a collection with its
			// first child, and anything else with an Object leaf.
			PropertyInfo elementInfo = isArray ? propertyInfo : isCollection ? child(propertyInfo, 0) : any(propertyInfo.getName());
			JSONArray array = new JSONArray();
			// A single object under an array tree is wrapped in a one-element list.
			for (Object element : obj instanceof Collection ? (Collection) obj : obj.getClass().isArray() ? arrayList(obj) : Arrays.asList(obj)) {
				// A declared array's tree already has isArray set, so its elements must not be
				// expanded again, while a collection of arrays keeps the flag.
				array.add(out(elementInfo, !isArray && elementInfo.isArray(), element, schemaData));
			}
			result = array;
		} else if (obj instanceof Map && (isMap || leaf && !(obj instanceof JSON))) {
			PropertyInfo keyInfo = isMap ? child(propertyInfo, 0) : any("key");
			PropertyInfo valueInfo = isMap ? child(propertyInfo, 1) : any("value");
			JSONObject mapObject = new JSONObject();
			JSONArray pairs = new JSONArray();
			for (Object item : ((Map) obj).entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				Object entryValue = out(valueInfo, valueInfo.isArray(), entry.getValue(), schemaData);
				if (schemaData) {
					JSONArray pair = new JSONArray();
					pair.add(out(keyInfo, keyInfo.isArray(), entry.getKey(), schemaData));
					pair.add(entryValue);
					pairs.add(pair);
				} else if (null != entryValue) {
					mapObject.put(String.valueOf(entry.getKey()), entryValue);
				}
			}
			result = schemaData ? pairs : mapObject;
		} else if (leaf) {
			result = scalarOut(obj);
			content = false;
		} else {
			JSONObject beanObject = new JSONObject();
			JSONArray contents = new JSONArray();
			for (PropertyInfo childInfo : propertyInfo.getChildren()) {
				// Properties come from the tree's children, read by getter, field or map entry.
				// Null values are left out in both forms.
				Object value = out(childInfo, childInfo.isArray(), POJOUtil.getDefaultValue(obj, childInfo.getName()), schemaData);
				if (null != value && schemaData) {
					contents.add(value);
				} else if (null != value) {
					beanObject.put(childInfo.getName(), value);
				}
			}
			result = schemaData ? contents : beanObject;
		}
		if (!schemaData) {
			return result;
		}
		// Schema data wraps each result, e.g. an int 5 for "age" becomes {"name":"age","value":5},
		// while composites go under "@content".
		JSONObject node = new JSONObject();
		node.put("name", propertyInfo.getName());
		node.put(content ? "@content" : "value", result);
		return node;
	}

	static List arrayList(Object array) {
		List list = new ArrayList();
		for (int index = 0; index < Array.getLength(array); index++) {
			list.add(Array.get(array, index));
		}
		return list;
	}

	static Object scalarOut(Object value) {
		// A Calendar is written as its Date.
		if (value instanceof Calendar) {
			value = ((Calendar) value).getTime();
		}
		if (value instanceof Date) {
			return null != pattern() ? new SimpleDateFormat(pattern()).format((Date) value) : DateTimeUtil.date2String((Date) value);
		}
		if (value instanceof Number || value instanceof Boolean || value instanceof String || value instanceof JSON) {
			return value;
		}
		// Other platform classes and enums are written as their toString, and any other object as
		// a bean through JSONObject.fromObject.
		return POJOUtil.isSimpleType(value.getClass().getName()) || value instanceof Enum ? value.toString() : JSONObject.fromObject(value);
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
		// obj is a schema such as generateSchema builds; only its input parameters are walked.
		// Parameters with no mapped path are left out, so the result holds only mapped ones.
		if (obj instanceof JSONObject && null != schemaData) {
			for (Object parameter : ((JSONObject) obj).getJSONArray(ExtMethodParameterProperty.InputParameters)) {
				Object node = copy((JSONObject) parameter, ((JSONObject) parameter).getString("name"), extMMPropInfo, schemaData, newSchemaData);
				if (null != node) {
					ret.add(node);
				}
			}
		}
		return ret;
	}

	JSONObject copy(JSONObject schemaNode, String path, ExtMethodParameterProperty sourceInfo, Map pathMap, Object data) {
		JSONObject node = new JSONObject();
		node.put("name", schemaNode.getString("name"));
		if (pathMap.containsKey(path)) {
			// A mapped path takes the source node wholesale, its "@content" if it has one and else
			// its value, so one mapping can copy a whole bean.
			Object sourceValue = source(sourceInfo, data, String.valueOf(pathMap.get(path)));
			if (sourceValue instanceof JSONObject && ((JSONObject) sourceValue).has("@content")) {
				node.put("@content", ((JSONObject) sourceValue).get("@content"));
			} else {
				node.put("value", sourceValue instanceof JSONObject ? ((JSONObject) sourceValue).opt("value") : sourceValue);
			}
			return node;
		}
		// Only non-array, non-collection composites are walked into; arrays and collections can
		// only be mapped as a whole.
		if (schemaNode.has("@content") && !schemaNode.optBoolean("isarray") && OSDIUtil.isNotCollectionType(schemaNode.optString("type"))) {
			JSONArray contents = new JSONArray();
			for (Object child : schemaNode.getJSONArray("@content")) {
				JSONObject childNode = copy((JSONObject) child, path + "." + ((JSONObject) child).getString("name"), sourceInfo, pathMap, data);
				if (null != childNode) {
					contents.add(childNode);
				}
			}
			// A composite whose children all map to nothing is dropped as well.
			if (!contents.isEmpty()) {
				node.put("@content", contents);
				return node;
			}
		}
		return null;
	}

	static Object source(ExtMethodParameterProperty sourceInfo, Object data, String configured) {
		// E.g. "arg0.phone" finds input arg0 by name, takes its data entry through arg, then
		// "phone" in its "@content"; a first segment matching no input name returns the configured
		// text itself.
		String[] path = configured.split("\\.");
		List<PropertyInfo> inputs = sourceInfo.getInputParameter();
		int index = 0;
		while (index < inputs.size() && !path[0].equals(inputs.get(index).getName())) {
			index++;
		}
		if (index == inputs.size()) {
			return configured;
		}
		// Data that is not a JSONArray is taken as the matched parameter's value itself.
		Object current = data instanceof JSONArray ? arg((JSONArray) data, inputs, index) : data;
		for (int pathIndex = 1; pathIndex < path.length && null != current; pathIndex++) {
			JSONObject currentObject = current instanceof JSONObject ? (JSONObject) current : null;
			// An object with neither "@content" nor "value" is read by key, and a schema node is
			// searched by child name; a missing step gives null and ends the walk.
			current = null != currentObject && !currentObject.has("@content") && !currentObject.has("value") ? currentObject.opt(path[pathIndex]) : find(items(current), path[pathIndex]);
		}
		return current;
	}
}
