/*
 * Converts between front-end JSON and the name/value/@content structure used by OSDI RPC calls,
 * guided by the service schema from OSDIConfigManager. convert walks the input against the
 * schema's inputparameters list and builds lists of {name, value} or {name, @content} entries. It
 * does this through convertObject, convertArray, convertGeneralObject and convertMap, which
 * recurse into one another. revert goes the other way from the schema's returnparameter, with
 * ElementType.getElementType choosing which revert helper handles each part. The class keeps no
 * state between calls.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.IDataConvert;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.utils.ObjectUtil;

import java.util.Iterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 对数据转换的实现,用于配合OSDI框架
 */
public class JSONDataConvert implements IDataConvert {

	public JSONDataConvert() {
		
	}
	
	/**
	 * 将原始数据转换成RPC提交允许的数据
	 * @param serviceCode
	 * @param originalObject
	 * @return 对RPC处理的数据进行转换
	 */
	public Object convert(String serviceCode,Object originalObject) throws Exception {
		Object returnObject = null;
		// Only a JSONArray of arguments is rewritten; any other input is returned unchanged.
		if(originalObject instanceof JSONArray){
			JSONArray outArray = new JSONArray();
			JSONObject methodDefine = (JSONObject)OSDIConfigManager.getSchema(serviceCode);
			JSONArray inputParamsDefine = (JSONArray)methodDefine.get("inputparameters");
			JSONArray inArray = (JSONArray)originalObject;
			// Argument i is paired by position with inputparameters entry i, so an extra argument
			// makes getJSONObject fail. Arguments that are neither JSONObject nor JSONArray are
			// dropped.
			for(int i=0; i<inArray.size();i++){
				JSONObject inputParamsDefineObj = inputParamsDefine.getJSONObject(i);
				
				if(inArray.get(i) instanceof JSONObject){
					JSONObject object = inArray.getJSONObject(i);
					// A definition with @content describes a composite, so the object becomes one
					// named parameter whose @content holds its converted fields.
					if(inputParamsDefineObj.has("@content")){
						//是复杂类型
						JSONObject paramConvertResult = new JSONObject();
						paramConvertResult.put("name", inputParamsDefineObj.getString("name"));
						paramConvertResult.put("@content", convertObject(object,inputParamsDefineObj));
						outArray.add(paramConvertResult);
					}else{
						//是基本类型,每个属性单独转成一个参数
						Iterator<String> keyIterator = object.keys();
						 while (keyIterator.hasNext()) {
							 String key = keyIterator.next();
							 JSONObject paramConvertResult = new JSONObject();
							 paramConvertResult.put("name", key);
							 paramConvertResult.put("value", object.get(key));
							 outArray.add(paramConvertResult);
						 }
					}
				}else if(inArray.get(i) instanceof JSONArray){
					// An array argument is wrapped under the definition's name, and convertArray
					// converts its items.
					JSONObject paramConvertResult = new JSONObject();
					paramConvertResult.put("name", inputParamsDefineObj.getString("name"));
					paramConvertResult.put("@content", convertArray(inArray.getJSONArray(i),inputParamsDefineObj));
					outArray.add(paramConvertResult);
				}
			}
			returnObject = outArray;
		}else{
			returnObject = originalObject;
		}
		return returnObject;
	}
	
	
	/**
	 * 转换JSONObject类型数据
	 * @param object JSonobject
	 * @param objectDefine 数据定义 
	 * @return
	 */
	private Object convertObject(JSONObject object,JSONObject objectDefine){
		Object content = null;
		
		// Only MAP has its own path; every other type goes through convertGeneralObject using the
		// definition's @content fields.
		ElementType elementType = ElementType.getElementType(objectDefine);
		switch(elementType){
			case MAP:
				// For a map, @content must hold the key definition at index 0 and the value
				// definition at index 1.
				content = convertMap(object, objectDefine.getJSONArray("@content"));
				break;
			default:
				//通用的转换方法 无参数也可以调用,如Object参数传空
				JSONArray array  = null  ;
				// When the definition has no @content, the method returns null.
				if(objectDefine.containsKey("@content")){
					array = objectDefine.getJSONArray("@content");
					content = convertGeneralObject(object, array);
				}
				break;
		}
		return content;
		
	}
	
	/**
	 * 转换JSONArray类型数据
	 * @param srcArray
	 * @param paramDefine
	 * @return
	 */
	private JSONArray convertArray(JSONArray srcArray ,JSONObject paramDefine){
		JSONArray arrayConvertResult = new JSONArray();
		//是否是数组
		boolean isArray = false;
		// isarray chooses between a bean array, whose items are converted field by field against
		// @content, and other collections, whose items are each wrapped as a named entry.
		if(paramDefine.has("isarray")&&paramDefine.getBoolean("isarray")){
			isArray = true;
		}
		for(int j=0;j<srcArray.size();j++){
			if(isArray){//是数组
				// Every item must be a JSONObject here, because getJSONObject fails on a plain
				// value.
				arrayConvertResult.add(convertGeneralObject(srcArray.getJSONObject(j), paramDefine.getJSONArray("@content")));
			}else{
				JSONObject json = new JSONObject();
				json.put("name", paramDefine.getString("name"));
				Object o = srcArray.get(j);
				if(o instanceof JSONArray){
					// A nested array is converted against the first @content definition, which is
					// the collection's element type.
					json.put("@content", convertArray((JSONArray)o,(JSONObject)((JSONArray)paramDefine.get("@content")).get(0)));
					arrayConvertResult.add(json);
				}else if(o instanceof JSONObject){
					// An object item uses the fields of the first @content definition, two levels
					// down.
					json.put("@content", convertGeneralObject(srcArray.getJSONObject(j), paramDefine.getJSONArray("@content").getJSONObject(0).getJSONArray("@content")));
					arrayConvertResult.add(json);
				}else{
					// A plain item keeps its value; for example [1,2] under the name ids gives
					// [{name:ids,value:1},{name:ids,value:2}].
					json.put("value", o);
					arrayConvertResult.add(json);
				}	
			}
			
		}
		
		return arrayConvertResult;
	}
	
	
	/**
	 * 对一个复杂对象的每个属性进行转换
	 * @param srcObject
	 * @param paramsDefine
	 * @return
	 */
	private Object convertGeneralObject(JSONObject srcObject,JSONArray paramsDefine){
		JSONArray outArray = new JSONArray();
		// Output follows the order of the definition, not of the source object, and source keys
		// absent from the definition are ignored.
		for(int i=0;i<paramsDefine.size();i++){
			JSONObject attrDefine = paramsDefine.getJSONObject(i);
			String attrName = attrDefine.getString("name");
			// Attributes missing from the source produce no entry at all.
			if(srcObject.get(attrName)!=null){
				JSONObject json = new JSONObject();
				json.put("name", attrName);
				// A field declared as java.lang.String is turned into text with
				// ObjectUtil.obj2String, even when the source holds an object or array, so no
				// @content is built for it.
				if(attrDefine.containsKey("type")&&attrDefine.getString("type").equals("java.lang.String")){
					json.put("value", ObjectUtil.obj2String(srcObject.get(attrName)));
				}else{
					// Other fields recurse by their shape: arrays through convertArray, objects
					// through convertObject, and anything else as a direct value.
					if(srcObject.get(attrName) instanceof JSONArray){
						JSONArray valueArray = srcObject.getJSONArray(attrName);
						json.put("@content", convertArray(valueArray, attrDefine));
					}else if(srcObject.get(attrName) instanceof JSONObject){
						Object content = convertObject(srcObject.getJSONObject(attrName), attrDefine);
						json.put("@content", content );
					}else{
						json.put("value", srcObject.get(attrName)) ;
					}
				}
				outArray.add(json);
			}
		}
		return outArray;
	}
	
	
	/**
	 * 对map类型数据进行转换
	 * @param srcObject
	 * @param paramsDefine
	 * @return
	 */
	private Object convertMap(JSONObject srcObject,JSONArray paramsDefine){
		JSONArray outArray = new JSONArray();
		Iterator<String> initJsonIterator = srcObject.keys() ;
		JSONObject keyDefine = paramsDefine.getJSONObject(0);
		JSONObject valueDefine = paramsDefine.getJSONObject(1);
		// Each source key becomes a two-item entry array [keyEntry, valueEntry]. For example,
		// {"k1":5} with key name key and value name val gives
		// [[{name:key,value:k1},{name:val,value:5}]].
		while (initJsonIterator.hasNext()) {
			JSONArray entryArray = new JSONArray();
			String key  = initJsonIterator.next(); 
			// key处理
			JSONObject keyOutJson = new JSONObject();
			keyOutJson.put("name", keyDefine.getString("name"));
			keyOutJson.put("value", key);
			entryArray.add(keyOutJson);
			
			//value处理
			JSONObject valueOutJson = new JSONObject();
			valueOutJson.put("name", valueDefine.getString("name"));
			if(srcObject.get(key) instanceof JSONArray){
				JSONArray valueArray = srcObject.getJSONArray(key);
				valueOutJson.put("@content", convertArray(valueArray, valueDefine ));
			}else if(srcObject.get(key) instanceof JSONObject){
				// An object value goes straight to convertGeneralObject with the value
				// definition's fields, bypassing the MAP check in convertObject.
				Object content = convertGeneralObject(srcObject.getJSONObject(key), valueDefine.getJSONArray("@content")) ;
				valueOutJson.put("@content",content);
			}else{
				valueOutJson.put("value",srcObject.get(key)) ;
			}
			entryArray.add(valueOutJson);
			outArray.add(entryArray);	
		}
		return outArray;
	}
	
	
	
	
	

	
	
	
	/**
	 * 将RPC数据返回转成前台使用的格式
	 * @param object RPC返回的数据
	 * @return 返回对界面需要的转换
	 */
	public Object revert(String serviceCode,Object object){
		Object returnObject = null;
		JSONObject methodDefine = (JSONObject)OSDIConfigManager.getSchema(serviceCode);
		// The schema's returnparameter drives the whole reverse conversion.
		JSONObject returnParamsDefine = (JSONObject)methodDefine.get("returnparameter");
		if(object instanceof JSONArray){
			returnObject = revertArray((JSONArray)object,returnParamsDefine);
		}else if(object instanceof JSONObject){
			returnObject = revertObject((JSONObject)object,returnParamsDefine);
		}else{
			// Anything other than a JSONArray or JSONObject, including null, raises a
			// RuntimeException.
			throw new RuntimeException("The input parameter type is not support. type : "+object);
		}
		return returnObject;
	}
	
	
	
	/**
	 *  转换array类型
	 * @param srcArray RPC返回定义的数据
	 * @param formatDefine 返回参数转换的定义
	 * @return 返回转换后的数据
	 */
	private JSONArray revertArray(JSONArray srcArray ,JSONObject formatDefine){
		JSONArray outArray = new JSONArray();
		// The type is decided once from the definition. Only SIMPLE_ARRAY and COMPLEX_ARRAY are
		// accepted, and any other type throws on the first item; an empty source array returns
		// empty without that check.
		ElementType elementType = ElementType.getElementType(formatDefine);
		
		for(int i=0;i<srcArray.size();i++){
			switch(elementType){
				case SIMPLE_ARRAY:
					// Simple items keep only their value field; for example
					// [{name:x,value:1},{name:x,value:2}] becomes [1,2].
					outArray.add(srcArray.getJSONObject(i).get("value"));
					break;
				case COMPLEX_ARRAY:
					outArray.add(revertComplexObject(srcArray.getJSONObject(i),formatDefine));
					break;	
				default :
					throw new RuntimeException("Not support. elementType : "+elementType);
			}
		}
		return outArray;
	}
	
	
	
	/**
	 * 转换复杂类型数据,包含map,list,complex object
	 * @param srcObject
	 * @param formatDefine
	 * @return
	 */
	private Object revertObject(JSONObject srcObject ,JSONObject formatDefine){
		Object returnObject = null;
		ElementType elementType = ElementType.getElementType(formatDefine);
		// Array, list and map types read their data from the source's @content, while
		// SIMPLE_OBJECT and COMPLEX_OBJECT receive the whole source object.
		switch(elementType){
			case MAP:
				returnObject = revertMap(srcObject.getJSONArray("@content"), formatDefine);
				break;
			case SIMPLE_ARRAY:
				returnObject = revertSimpleArray(srcObject.getJSONArray("@content"), formatDefine);
				break;
			case COMPLEX_ARRAY:
				returnObject = revertArray(srcObject.getJSONArray("@content"), formatDefine);
				break;
			case LIST:
				returnObject = revertList(srcObject.getJSONArray("@content"), formatDefine);
				break;
			case SIMPLE_OBJECT:
				returnObject = revertSimpleObject(srcObject, formatDefine);
				break;
			case COMPLEX_OBJECT:
				returnObject = revertComplexObject(srcObject, formatDefine);
				break;
			default :
				throw new RuntimeException("Not support. elementType : "+elementType);
		}
		return returnObject;
	}
	
	
	/**
	 * 转换单个简单类型数据
	 * @param srcObject
	 * @param formatDefine
	 * @return
	 */
	private JSONObject revertSimpleObject(JSONObject srcObject ,JSONObject formatDefine){
		JSONObject outObject = new JSONObject();
		// Returns a one-entry object keyed by the source name, and getString makes the value a
		// string; for example {name:age,value:3} gives {"age":"3"}.
		outObject.put(srcObject.getString("name"), srcObject.getString("value"));
		return outObject;
	}
	
	
	/**
	 * 转换单个简单类型的数组
	 * @param srcArray
	 * @param formatDefine
	 * @return
	 */
	private JSONArray revertSimpleArray(JSONArray srcArray ,JSONObject formatDefine){
		JSONArray outArray = new JSONArray();
		for(int i=0;i<srcArray.size();i++){
			outArray.add(srcArray.getJSONObject(i).get("value"));
		}
		return outArray;
	}
	
	
	
	/**
	 * 转化一个复杂类型对象
	 * @param srcObject
	 * @param formatDefine
	 * @return
	 */
	private JSONObject revertComplexObject(JSONObject srcObject ,JSONObject formatDefine){
		JSONObject outObject = new JSONObject();
		JSONArray elementDefineArray = formatDefine.getJSONArray("@content");
		
		JSONArray srcObjectArray = srcObject.getJSONArray("@content");
		
		// For each field in the definition, the source @content list is searched for an entry with
		// the same name, so the definition sets both the output order and which fields appear.
		for(int i=0; i<elementDefineArray.size(); i++) {
			JSONObject elementDefine = elementDefineArray.getJSONObject(i);
			ElementType elementType = ElementType.getElementType(elementDefine);
			boolean hasValueInInArray = false;
			for(int j=0; j<srcObjectArray.size(); j++) {
				Object inArrayElement = srcObjectArray.get(j);
				if(inArrayElement instanceof JSONObject) { // 如果数据中是JSONObject的类型
					JSONObject inArrayObjectElement = (JSONObject)inArrayElement;
					if(elementDefine.getString("name").equals(inArrayObjectElement.getString("name"))) { // 在输入数据中找到该元素
						hasValueInInArray = true;
						Object revertResult = revertObject(inArrayObjectElement, elementDefine);
						switch(elementType){
							case SIMPLE_OBJECT:
								// revertSimpleObject wraps the value in a one-key object, so it is
								// unwrapped here and a bare value is stored under the field name.
								outObject.put(inArrayObjectElement.getString("name"), ((JSONObject)revertResult).get(elementDefine.getString("name")));
								break;
							default:
								outObject.put(inArrayObjectElement.getString("name"), revertResult);
						}
						// Stops at the first matching object, so later entries with the same name
						// are ignored.
						break;
					}
				} else if(inArrayElement instanceof JSONArray) { // 如果数据中是JSONArray的类型
					// A nested array is matched by the name of its first item, and the search
					// continues, so a later array with the same name overwrites the earlier
					// result.
					JSONArray inArrayObjectElement = (JSONArray)inArrayElement;
					if(inArrayObjectElement!=null && inArrayObjectElement.size()>0){
						String probeJsonName = inArrayObjectElement.getJSONObject(0).getString("name");
						if(elementDefine.getString("name").equals(probeJsonName)) { // 在输入数据中找到该元素
							hasValueInInArray = true;
							outObject.put(probeJsonName, revertArray(inArrayObjectElement, elementDefine));
						}
					}
				}
			}
			// Unmatched fields still appear for composite definitions: an empty array for complex
			// arrays and lists, and an empty object for complex objects. Maps and simple fields
			// are left out.
			if(!hasValueInInArray){ // 数据中没有找到该元素
				// 创建一个空的元素
				if(elementDefine.has("@content")) {
					switch(elementType){
						case SIMPLE_ARRAY:
						case COMPLEX_ARRAY:
						case LIST:
							outObject.put(elementDefine.getString("name"), new JSONArray());
							break;
						case COMPLEX_OBJECT:
							outObject.put(elementDefine.getString("name"), new JSONObject());
							break;
						default:
							break;
					}
				}
			}
		}
		return outObject;
	}
	
	
	
	private JSONArray revertList(JSONArray srcArray ,JSONObject formatDefine){
		JSONArray outArray = new JSONArray();
		// The list's element type comes from the first @content definition and applies to every
		// item.
		JSONObject elementFormatDefine = formatDefine.getJSONArray("@content").getJSONObject(0);
		ElementType elementType = ElementType.getElementType(elementFormatDefine);
		for(int i=0;i<srcArray.size();i++){
			switch(elementType){
				case MAP:
					// Map items carry their entries under @content, which revertMap turns into
					// one-key objects.
					outArray.add(revertMap(srcArray.getJSONObject(i).getJSONArray("@content"), elementFormatDefine));
					break;
				default:
					// Items of other types are dispatched by their own shape, and an item that is
					// neither an object nor an array is dropped.
					Object o = srcArray.get(i);
					if(o instanceof JSONObject){
						outArray.add(revertObject((JSONObject)o, elementFormatDefine));
					}
					if(o instanceof JSONArray){
						outArray.add(revertArray((JSONArray)o, elementFormatDefine));
					}
					break;
				case SIMPLE_OBJECT:
					// Simple items keep only their value field.
					outArray.add(((JSONObject)srcArray.get(i)).get("value"));
					break;
				case COMPLEX_OBJECT:
					outArray.add(revertObject(srcArray.getJSONObject(i), elementFormatDefine));
					break;
			}
		}
		return outArray;
	}
	
	
	
	
	private JSONArray revertMap(JSONArray srcArray ,JSONObject formatDefine){
		JSONArray outArray = new JSONArray();
		JSONArray mapFormatDefine = formatDefine.getJSONArray("@content");
		// Index 1 of @content defines the map values. The key definition at index 0 is not
		// consulted, because each key is read as a string from the entry's first item.
		JSONObject mapValueFormatDefine = mapFormatDefine.getJSONObject(1);
		ElementType valueType =  ElementType.getElementType(mapValueFormatDefine);
		for(int i=0;i<srcArray.size();i++){
			JSONObject json = new JSONObject();
			JSONArray mapData = srcArray.getJSONArray(i);
			// Each entry is a [key, value] pair, and each becomes its own one-key object. For
			// example, [[{name:k,value:a},{name:v,value:5}]] with a simple value named v gives
			// [{"a":"5"}].
			Object revertResult = revertObject(mapData.getJSONObject(1), mapValueFormatDefine);
			switch(valueType){
				case SIMPLE_OBJECT:
					json.put(mapData.getJSONObject(0).getString("value"), ((JSONObject)revertResult).get(mapValueFormatDefine.getString("name")));
					break;
				default :
					json.put(mapData.getJSONObject(0).getString("value"), revertResult);
					break;
			}
			outArray.add(json);
		}
		
		return outArray;
	}
	
	
	
	
	
	
	
	
}
