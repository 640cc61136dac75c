package com.jalnovia.pageframe.data;

import com.jalnovia.tools.pojo.POJOUtil;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 参数的数据类型枚举
 */
public enum ElementType {
	SIMPLE_OBJECT, SIMPLE_ARRAY, COMPLEX_OBJECT, COMPLEX_ARRAY, LIST, MAP;
	
	/**
	 * 根据元素定义返回其枚举值
	 * @param paramDefine
	 * @return ElementType
	 */
	public static ElementType getElementType(JSONObject paramDefine) {
		ElementType result = null;
		boolean isSimpleType = true;
		if(paramDefine.has("@content")){
			isSimpleType = false;
		}
		
		boolean isArray = false;
		if(paramDefine.has("isarray") && paramDefine.getBoolean("isarray")){
			isArray = true;
		}
		
		if(isSimpleType){
			if(isArray){
				result = ElementType.SIMPLE_ARRAY;
			}else{
				result = ElementType.SIMPLE_OBJECT;
			}
		}else{
			// With @content present, a java.util.List or java.util.Map type (or an implementation,
			// e.g. java.util.HashMap) wins over isarray; any other composite (a bean) is a complex
			// array or object.
			if(paramDefine.has("type")){
				Class type = typeOf(paramDefine.getString("type"));
				if(List.class.isAssignableFrom(type)){
					result = ElementType.LIST;
				}else if(Map.class.isAssignableFrom(type)){
					result = ElementType.MAP;
				}
			}
			if(null == result){
				if(isArray){
					result = ElementType.COMPLEX_ARRAY;
				}else{
					result = ElementType.COMPLEX_OBJECT;
				}
			}
		}
		return result;
	}

	/**
	 * The class of the name; Object for a name that cannot be loaded.
	 */
	static Class typeOf(String clazz) {
		try {
			return POJOUtil.getClasses(clazz)[0];
		} catch (Throwable e) {
			return Object.class;
		}
	}
}
