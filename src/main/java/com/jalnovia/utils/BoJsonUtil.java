/*
 * Turns value objects into json-lib JSON. Objects implementing DataStructInterface are read
 * property by property through JavaBeans introspection, and other values go to json-lib directly.
 */
package com.jalnovia.utils;

import com.ai.appframe2.common.DataStructInterface;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BoJsonUtil {

	public static JSONArray toJsonArray(Object ivalues[]) throws Exception {
		JSONArray jArray = null;
		// Tests the array's own runtime type, so an Object[] holding DataStructInterface elements
		// takes the fromObject path; each element's JSON is added as its toString text.
		if (ivalues instanceof DataStructInterface[]) {
			jArray = new JSONArray();
			for (int i = 0; i < ivalues.length; i++) {
				DataStructInterface dsi = (DataStructInterface) ivalues[i];
				jArray.add(BoJsonUtil.toJsonObject(dsi).toString());
			}
		} else {
			jArray = JSONArray.fromObject(ivalues);
		}
		return jArray;
	}

	public static JSONArray toJsonArray(List<?> ivalues) throws Exception {
		JSONArray jArray = null;
		// Null or empty input returns null, not an empty array; elements are checked one at a
		// time.
		if (ivalues != null && !ivalues.isEmpty()) {
			jArray = new JSONArray();
			for (Object o : ivalues) {
				if (o instanceof DataStructInterface) {
					DataStructInterface dsi = (DataStructInterface) o;
					jArray.add(BoJsonUtil.toJsonObject(dsi).toString());
				} else {
					jArray.add(o);
				}
			}
		}
		return jArray;
	}

	public static JSONObject toJsonObject(DataStructInterface ivalue) throws Exception {
		Class clazz = ivalue.getClass();
		JSONObject json = new JSONObject();
		BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
		PropertyDescriptor pds[] = beanInfo.getPropertyDescriptors();
		for (PropertyDescriptor pd : pds) {
			if (pd.getName().equals("setName") || pd.getName().equals("objectType") || pd.getName().equals("class"))
				continue;
			if (pd.getPropertyType() == null) {
				continue;
			}
			// Only properties with both a getter and a setter are written; class, objectType and
			// setName are already left out above.
			if (null == pd.getReadMethod() || null == pd.getWriteMethod())
				continue;

			Method method = pd.getReadMethod();
			Object obj = method.invoke(ivalue);

			// These are the java.sql types, so a plain java.util.Date value is put as it is; a
			// formatting failure is rethrown with its message.
			if (obj instanceof Date || obj instanceof Timestamp) {
				try {
					obj = DateTimeUtil.DATA_FORMAT_YYYY_MM_DD_HH_MM_SS.format(obj);
				} catch (Exception e) {
					throw new Exception("时间类型转换错误" + e);
				}
			}
			json.put(pd.getName(), obj);
		}
		return json;
	}

}
