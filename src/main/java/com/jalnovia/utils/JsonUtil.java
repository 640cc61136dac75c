/*
 * Turns JSON object text into a HashMap: nested objects become nested maps by recursion, arrays
 * become collections built with HashMap as element class, and other values are stored as json-lib
 * returns them.
 */
package com.jalnovia.utils;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.lang.StringUtils;

public class JsonUtil {

	public static Map toMapFromJsonString(String pString)throws Exception{
		Map reMap = new HashMap();
		if(StringUtils.isNotBlank(pString)){
			// Blank text gives an empty map; non-blank text that json-lib judges not to look like
			// JSON throws with a localized message.
			if(!JSONUtils.mayBeJSON(pString)){
				String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.json.format_error");
				throw new Exception(msg);
			}
			
			JSONObject jObject = JSONObject.fromObject(pString);
			if(!jObject.isNullObject()&&!jObject.isEmpty()){
				Iterator i = jObject.keys();
				while(i.hasNext()){
					String key = (String)i.next();
					if(JSONUtils.isArray(jObject.get(key))){
						reMap.put(key, JSONArray.toCollection((JSONArray)jObject.get(key), HashMap.class));
					}else if(JSONUtils.isObject(jObject.get(key))){
						// The nested object is printed back to text and parsed again by this same
						// method.
						reMap.put(key, toMapFromJsonString(((JSONObject)jObject.get(key)).toString()));
					}else{
						reMap.put(key, jObject.get(key));
					}
				}
			}
		}
		return reMap;
	}
}
