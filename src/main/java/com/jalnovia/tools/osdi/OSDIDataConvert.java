/*
 * Converts service descriptors (SrvInfo, ShowSrvInfo) and related maps into json-lib JSONArray and
 * JSONObject structures, and reads service info back out of such structures. Incoming request data
 * is expected as a JSONArray whose first element is a JSONObject; getSrvInfo, getSrvCode and
 * getValue all read it through get(0). addSrvInfo is the heavier path. It copies a SrvInfo onto an
 * existing JSONObject by reflecting over its declared fields, then replaces the event fields with
 * class names looked up through OSDIConfigManager. All methods are static and keep no state.
 */
package com.jalnovia.tools.osdi;

import com.jalnovia.tools.osdi.data.ShowSrvInfo;
import com.jalnovia.tools.osdi.data.SrvInfo;
import com.jalnovia.utils.ClassUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OSDIDataConvert {
	
	/**
	 * 检查是否为JSONArray
	 * 
	 * @param o
	 * @return
	 */
	public static boolean check(Object o) {
		// Only a JSONArray counts; a JSONObject or null gives false, unlike isLocalData, which
		// accepts both JSON types.
		if (o instanceof JSONArray) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds one five-key object per entry, and the array must be non-null because the for-each
	 * loop dereferences it; convertShowSrvInfoArray emits more keys and returns null for a null
	 * array.
	 */
	public static Object convertShowSrvInfo2Object(ShowSrvInfo srvInfo[]) {
		JSONArray ret = new JSONArray();
		for (ShowSrvInfo showSrvInfo : srvInfo) {
			JSONObject o = new JSONObject();
			o.put("code", showSrvInfo.getCode());
			o.put("name", showSrvInfo.getName());
			o.put("desc", showSrvInfo.getDesc());
			o.put("type", showSrvInfo.getType());
			o.put("modify", showSrvInfo.isModify());
			ret.add(o);
		}
		return ret;
	}

	public static Object convertPropertyCheckList2Object(
			Map<IPatternCheck, String> map) {
		if (null != map) {
			JSONArray ret = new JSONArray();
			// Each entry becomes its own single-key object mapping the description to the check's
			// class name, e.g. a check of class a.B described as "Phone" gives {"Phone":"a.B"};
			// entries follow the map's iteration order.
			Iterator its = map.keySet().iterator();
			while (its.hasNext()) {
				Object o = its.next();
				String desc = map.get(o);
				JSONObject item = new JSONObject();
				item.accumulate(desc, o.getClass().getName());
				ret.add(item);
			}
			return ret;
		}
		return null;
	}

	/**
	 * True for either JSON type, and false for null or any other object.
	 */
	public static boolean isLocalData(Object ret) {
		if (null == ret) {
			return false;
		}
		if (ret instanceof JSONObject || ret instanceof JSONArray) {
			return true;
		}
		return false;
	}

	/**
	 * A null array yields null rather than an empty JSONArray, while an empty array yields an
	 * empty JSONArray.
	 */
	public static Object convertSrvInfoArray(SrvInfo ss[]) {
		if (null != ss) {
			JSONArray ret = new JSONArray();
			for (SrvInfo srvInfo : ss) {
				JSONObject o = new JSONObject();
				o.put("clazz", srvInfo.getClazz());
				o.put("code", srvInfo.getCode());
				o.put("method", srvInfo.getMethod());
				o.put("decliare", srvInfo.getDecliare());
				o.put("parameterClazzes", srvInfo.getParameterClazzes());
				o.put("modify", srvInfo.isModify());
				ret.add(o);
			}
			return ret;
		} else {
			return null;
		}
	}

	public static Object convertShowSrvInfoArray(ShowSrvInfo ss[]) {
		if (null != ss) {
			JSONArray ret = new JSONArray();
			for (ShowSrvInfo srvInfo : ss) {
				JSONObject o = new JSONObject();
				o.put("code", srvInfo.getCode());
				o.put("name", srvInfo.getName());
				o.put("desc", srvInfo.getDesc());
				o.put("type", srvInfo.getType());
				o.put("isavaliable", srvInfo.isAvaliable());
				o.put("modify", srvInfo.isModify());
				o.put("className", srvInfo.getClassName());
				o.put("methodName", srvInfo.getMethodName());
				o.put("shortPath", srvInfo.getShortPath());
				o.put("ischanged", srvInfo.isChanged());
				ret.add(o);
			}
			return ret;
		} else {
			return null;
		}
	}

	public static SrvInfo getSrvInfo(Object data) throws Exception {
		if (data instanceof JSONArray) {
			// Only the first element of the array is read; any further elements are ignored.
			JSONObject o = (JSONObject) ((JSONArray) data).get(0);
			SrvInfo srvInfo = new SrvInfo();
			if (o.has("code")) {
				srvInfo.setCode(o.getString("code"));
			}
			// Every declared field of SrvInfo is set through its set<Field> method with the raw
			// JSON value under the same key, so a field without a matching setter, or a value of
			// the wrong type, makes getMethod or invoke throw; this loop also writes the code
			// value set above again.
			Field[] fs = srvInfo.getClass().getDeclaredFields();
			for (Field f : fs) {
				srvInfo.getClass()
						.getMethod("set" + ClassUtil.firstCharUpcase(f.getName()),
								f.getType())
						.invoke(srvInfo, o.get(f.getName()));
			}
			return srvInfo;
		}
		return null;
	}

	public static String getSrvCode(Object data) throws Exception {
		if (data instanceof JSONArray) {
			// Returns null when data is not a JSONArray or when its first object has no "code"
			// key.
			JSONObject o = (JSONObject) ((JSONArray) data).get(0);
			if (o.has("code")) {
				return o.getString("code");
			}
		}
		return null;
	}

	public static Object convertStringArray(String[] os) {
		return JSONArray.fromObject(os);
	}

	public static Object convertStringObject(String v) {
		JSONObject o = new JSONObject();
		o.put("value", v);
		return o;
	}

	public static String getValue(Object data) {
		// Reads the "value" key of the first element, the same key that convertStringObject
		// writes.
		if (data instanceof JSONArray) {
			return ((JSONObject) ((JSONArray) data).get(0))
					.getString("value");
		}
		return null;
	}

	public static Object addSrvInfo(Object data, SrvInfo srvInfo)
			throws Exception {
		if (data instanceof JSONObject) {
			JSONObject d = (JSONObject) data;
			// For each field, is<Field> is called for boolean or Boolean fields and get<Field> for
			// all others, and null results are stored as an empty string, so every declared field
			// ends up as a key in d.
			Field[] fs = srvInfo.getClass().getDeclaredFields();
			for (Field f : fs) {
				if (f.getType().equals(boolean.class)
						|| f.getType().equals(Boolean.class)) {
					Object o = srvInfo.getClass()
							.getMethod("is"
									+ ClassUtil.firstCharUpcase(f.getName()))
							.invoke(srvInfo);
					if (null == o) {
						o = "";
					}
					d.put(f.getName(), o);
				} else {
					Object o = srvInfo
							.getClass()
							.getMethod("get"
									+ ClassUtil.firstCharUpcase(f.getName()))
							.invoke(srvInfo);
					if (null == o) {
						o = "";
					}
					d.put(f.getName(), o);
				}
				// 从配置文件中获取事件对应的类
				if (f.getName().equals("returnEvent")) {
					List<IEvent> lilst = OSDIConfigManager.getEventList(
							srvInfo.getCode(),
							OSDIEventConst.EventType.ReturnEvent.getType());
					if (null != lilst && lilst.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (IEvent e : lilst) {
							if (sb.length() == 0) {
								sb.append(e.getClass().getName());
							} else {
								sb.append(",").append(e.getClass().getName());
							}
						}
						d.put(f.getName(), sb.toString());
					}
				}
				// 从配置文件中获取事件对应的类
				if (f.getName().equals("beforeInvokeEvent")) {
					List<IEvent> lilst = OSDIConfigManager.getEventList(
							srvInfo.getCode(),
							OSDIEventConst.EventType.BeforeInvoke.getType());
					if (null != lilst && lilst.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (IEvent e : lilst) {
							if (sb.length() == 0) {
								sb.append(e.getClass().getName());
							} else {
								sb.append(",").append(e.getClass().getName());
							}
						}
						d.put(f.getName(), sb.toString());
					}
				}
				// 从配置文件中获取事件对应的类
				if (f.getName().equals("invokeTimeoutEvent")) {
					List<IEvent> lilst = OSDIConfigManager
							.getEventList(srvInfo.getCode(),
									OSDIEventConst.EventType.InvokeTimeout
											.getType());
					if (null != lilst && lilst.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (IEvent e : lilst) {
							if (sb.length() == 0) {
								sb.append(e.getClass().getName());
							} else {
								sb.append(",").append(e.getClass().getName());
							}
						}
						d.put(f.getName(), sb.toString());
					}
				}
				// 从配置文件中获取事件对应的类
				if (f.getName().equals("rulesEvent")) {
					List<IEvent> lilst = OSDIConfigManager.getEventList(
							srvInfo.getCode(),
							OSDIEventConst.EventType.RuleCheck.getType());
					if (null != lilst && lilst.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (IEvent e : lilst) {
							if (sb.length() == 0) {
								sb.append(e.getClass().getName());
							} else {
								sb.append(",").append(e.getClass().getName());
							}
						}
						d.put(f.getName(), sb.toString());
					}
				}
				// 从配置文件中获取事件对应的类
				if (f.getName().equals("returnSchemaEvent")) {
					List<IEvent> lilst = OSDIConfigManager
							.getEventList(srvInfo.getCode(),
									OSDIEventConst.EventType.ReturnSchemaEvent
											.getType());
					if (null != lilst && lilst.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (IEvent e : lilst) {
							if (sb.length() == 0) {
								sb.append(e.getClass().getName());
							} else {
								sb.append(",").append(e.getClass().getName());
							}
						}
						d.put(f.getName(), sb.toString());
					}
				}
			}
		}
		// Data that is not a JSONObject is returned unchanged; otherwise the same object, now
		// filled in, is returned.
		return data;
	}

	public static Object convertContextData(Map propertyInfo) {
		return JSONObject.fromObject(propertyInfo);
	}
}
