/*
 * Converts plain JSON call data to and from a tree of name-tagged nodes, guided by the parameter
 * definitions that OSDIConfigManager returns for a service code. On the way in, convert pairs each
 * argument with its declared input parameter, and convert3 recursively turns objects and arrays
 * into nodes that carry "value" for a simple datum or "@content" for nested data. On the way out,
 * revert walks a result tree against the return-parameter definition with revert2, rebuilding
 * objects and arrays into an owner container, and uses getData to find child nodes by name. Input
 * of any other shape passes through unchanged (convert) or gives null (revert).
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.IDataConvert;
import com.jalnovia.tools.osdi.OSDIConfigManager;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.pojo.POJOUtil;
import com.jalnovia.tools.pojo.PropertyInfo;

import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MyDataConvert implements IDataConvert{

	@Override
	public Object convert(String srvCode, Object obj) throws Exception {
		if(obj instanceof JSONArray){
			JSONArray outArray=new JSONArray();
			ExtMethodParameterProperty parDefine=OSDIConfigManager.getMethodParameters(srvCode);
			List inputParameter=parDefine.getInputParameter();
			JSONArray inArray=(JSONArray)obj;
			for(int i=0;i<inputParameter.size();i++){
				ExtPropertyInfo p=(ExtPropertyInfo) inputParameter.get(i);
				JSONObject paramObj=new JSONObject();
				paramObj.put("name", p.getName());
				convert2(p,inArray.get(i),paramObj);
				outArray.add(paramObj);
			}
			return outArray;
		}
		return obj;
	}
	void convert2(ExtPropertyInfo p,Object data,JSONObject ret){
		ret.put(data instanceof JSONObject||data instanceof JSONArray?"@content":"value", convert3(data));
	}
	//JSONObject:a list of element; JSONArray:{"name":xxx,"isarray":"true}; a simple value stays as it is
	Object convert3(Object o){
		// Each object key becomes one node, in the order obj.keys() yields them. Elements of an
		// array are converted in place without a name node. For example, {"k":[1,{"y":2}]} becomes
		// [{"name":"k","@content":[1,[{"name":"y","value":2}]]}].
		JSONArray ret=new JSONArray();
		if(o instanceof JSONObject){
			JSONObject obj=(JSONObject) o;
			
			Iterator its=obj.keys();
			while(its.hasNext()){
				String name=(String)its.next();
				JSONObject r=new JSONObject();
				r.put("name", name);
				// A null value takes the "value" branch, so it is stored as it is and not recursed
				// into.
				if(null!=obj.get(name)&&(obj.get(name) instanceof JSONObject ||obj.get(name) instanceof JSONArray)){
					r.put("@content", convert3(obj.get(name)));
				}else
					r.put("value", obj.get(name));
				ret.add(r);
			}
		}else if(o instanceof JSONArray){
			JSONArray obj=(JSONArray) o;
			for(int i=0;i<obj.size();i++){
				ret.add(convert3(obj.get(i)));
			}
		}else
			return o;
		return ret;
	}
	public static void main(String[] args) {

		try {
    		String ss="{\n"+
			"\t\t\t    \"BILL_ID\": 13000000000,\n"+
			"\t\t\t    \"MARKET_KIND\": {\n"+
			"\t\t\t        \"MARKET_KIND_DES\": \"月费10元,含80M国内（不含港澳台）移动数据流量,超过部分0.001元/1KB收取。\",\n"+
			"\t\t\t        \"MARKET_KIND_ID\": 500480002162,\n"+
			"\t\t\t        \"MARKET_KIND_NAME\": \"10元80M\",\n"+
			"\t\t\t        \"MARKET_KIND_OFFERS\": {\n"+
			"\t\t\t            \"OTHER_OFFERS\": [\n"+
			"\t\t\t                {\n"+
			"\t\t\t                    \"EXPIRE_DATE\": 20991231000000,\n"+
			"\t\t\t                    \"EXPIRE_DATE_SHOW\": \"2099-12-31\",\n"+
			"\t\t\t                    \"MAX_DATE_SHOW\": \"2015-04-23\",\n"+
			"\t\t\t                    \"MAX_SELECT\": -1,\n"+
			"\t\t\t                    \"MIN_SELECT\": -1,\n"+
			"\t\t\t                    \"MUST_SEL\": 0,\n"+
			"\t\t\t                    \"OFFER_ID\": 500300118690,\n"+
			"\t\t\t                    \"OFFER_NAME\": \"移动数据流量10元包\",\n"+
			"\t\t\t                    \"OFFER_TYPE\": \"OFFER_VAS_OTHER\",\n"+
			"\t\t\t                    \"OFFER_TYPE_SHOW\": \"增\",\n"+
			"\t\t\t                    \"OPER_TYPE\": \"CREATE\",\n"+
			"\t\t\t                    \"VALID_CYCLE\": \"永久生效\",\n"+
			"\t\t\t                    \"VALID_DATE\": \"20140501000000\",\n"+
			"\t\t\t                    \"VALID_DATE_SHOW\": \"2014-05-01\"\n"+
			"\t\t\t                },\n"+
			"                            {\n"+
			"                                \"EXPIRE_DATE\": 20991231000000,\n"+
			"                                \"EXPIRE_DATE_SHOW\": \"2099-12-31\",\n"+
			"                                \"MAX_DATE_SHOW\": \"2015-04-23\",\n"+
			"                                \"MAX_SELECT\": -1,\n"+
			"                                \"MIN_SELECT\": -1,\n"+
			"                                \"MUST_SEL\": 0,\n"+
			"                                \"OFFER_ID\": 500300118690,\n"+
			"                                \"OFFER_NAME\": \"移动数据流量10元包\",\n"+
			"                                \"OFFER_TYPE\": \"OFFER_VAS_OTHER\",\n"+
			"                                \"OFFER_TYPE_SHOW\": \"增\",\n"+
			"                                \"OPER_TYPE\": \"CREATE\",\n"+
			"                                \"VALID_CYCLE\": \"永久生效\",\n"+
			"                                \"VALID_DATE\": \"20140501000000\",\n"+
			"                                \"VALID_DATE_SHOW\": \"2014-05-01\"\n"+
			"                            }\n"+
			"\t\t\t            ],\n"+
			"\t\t\t            \"SELECT_FLAG\": 0\n"+
			"\t\t\t        },\n"+
			"\t\t\t        \"MARKET_KIND_PRICE\": \"0.00\"\n"+
			"\t\t\t    },\n"+
			"\t\t\t    \"MARKET_PROG_DES\": \"这是一项通过GPRS、EDGE等移动通信技术上网或使用相关数据增值业务所产生的数据流量，让您享受无线上网的乐趣。目前的标准资费为0.01元/KB，包月有5元含30M 、10元含80M、20元含200M等档位。\",\n"+
			"\t\t\t    \"MARKET_PROG_ID\": 500480002098,\n"+
			"\t\t\t    \"MARKET_PROG_NAME\": \"手机上网流量包\",\n"+
			"\t\t\t    \"MARKET_PROG_TYPE\": 1,\n"+
			"\t\t\t    \"SIM_AREA_IS_PREOPEN\": 1,\n"+
			"\t\t\t    \"USE_CHNL_FUNDS_POOL\": 1,\n"+
			"\t\t\t    \"VERIF_LEVEL\": 2\n"+
			"\t\t\t}";
			JSONArray arr=new JSONArray();
			arr.add(12);
			arr.add(2134);
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * revert2 puts exactly one entry into the fresh object, under the node's name, so the first
	 * key leads to the reverted value. For example, {"name":"result","value":3} against a simple,
	 * non-array definition gives {"result":3}, and 3 is returned.
	 */
	@Override
	public Object revert(String srvCode, Object obj) throws Exception {
		if(obj instanceof JSONObject){
			ExtMethodParameterProperty parDefine=OSDIConfigManager.getMethodParameters(srvCode);
			JSONObject o=(JSONObject)obj;
			JSONObject ret=new JSONObject();
			revert2((ExtPropertyInfo)parDefine.getReturnParameter(),o,ret);
			return ret.get(ret.keys().next());
		}
		return null;
	}
	//JSONObject:a list of element; JSONArray:{"name":xxx,"isarray":"true};
	void revert2(ExtPropertyInfo parDefine,Object o,Object owner){
		if(!parDefine.isArray()){
			JSONObject object=(JSONObject)o;
			// Only a node whose "@content" is a JSONArray counts as composite. Every other node is
			// put into the owner under its name with its "value".
			if(null!=object.get("@content")&&object.get("@content") instanceof JSONArray){//复合类型
				if(((JSONArray)object.get("@content")).size()>0){
					if(!parDefine.isArray()){
						// When "isgeneric" is present it must hold a Boolean. Each content entry
						// is reverted against the first child definition into a temporary object,
						// and its value is taken back out by the entry's name.
						if(null!= object.get("isgeneric")&&(Boolean)object.get("isgeneric")){//泛型
						JSONArray obj=new JSONArray();
						for(int i=0;i<((JSONArray)object.get("@content")).size();i++){
							ExtPropertyInfo p=(ExtPropertyInfo) parDefine.getChildren().get(0);
							JSONObject to=(JSONObject)((JSONArray)object.get("@content")).get(i);
							JSONObject t=new JSONObject();
							revert2(p,to,t);
							obj.add(t.get(to.get("name")));
						}
						((JSONObject)owner).put(object.get("name"), obj);
						}else{
						JSONObject obj=new JSONObject();
						// The loop runs over the definitions, not over the content, so content
						// entries without a matching definition are dropped.
						for(int i=0;i<parDefine.getChildren().size();i++){
							ExtPropertyInfo p=(ExtPropertyInfo) parDefine.getChildren().get(i);
							JSONObject to=(JSONObject) getData(p.getName(),(JSONArray)object.get("@content"));
							if(null!=to){
								revert2(p,to,obj);
							}else{
								// A definition with no data is skipped when its type is simple.
								// Otherwise it gets an empty array when it is an array or generic,
								// and an empty object in every other case.
								if(POJOUtil.isSimpleType(p.getType())){//简单类型
								
								}else{//对象
									if(p.isArray()||p.isGeneric())//list
										obj.put(p.getName(), new JSONArray());
									else//对象
										obj.put(p.getName(), new JSONObject());
								}
							}
						}
						((JSONObject)owner).put(object.get("name"), obj);
						}
					}else{//数组
						JSONArray array=new JSONArray();
						for(int i=0;i<parDefine.getChildren().size();i++){
							ExtPropertyInfo p=(ExtPropertyInfo) parDefine.get(i);
							JSONArray to=(JSONArray) getData(p.getName(),(JSONArray)object.get("@content"));
							revert2(p,to,array);
						}
						((JSONObject)owner).put(object.get("name"), array);
					}
				}else{
					// "isarray" is compared to the string "true", while "isgeneric" is read as a
					// Boolean.
					if((null!= object.get("isarray") && object.get("isarray").equals("true"))||(null!= object.get("isgeneric") &&(Boolean)object.get("isgeneric"))){//空数组
						((JSONObject)owner).put(object.get("name"), new JSONArray());
					}else{//空对象
						((JSONObject)owner).put(object.get("name"), new JSONObject());
					}
				}
			}else{//简单类型
				((JSONObject)owner).put(object.get("name"), object.get("value"));
			}
		}else{//数组
			// An array node holds its elements in "@content" as convert3 writes them: an object as the
			// array of its property nodes, a nested array as an array, a simple value as it is. They
			// are reverted into an array put into owner under the node's name.
			if(o instanceof JSONObject){
				JSONArray list=new JSONArray();
				revert2(parDefine,((JSONObject)o).get("@content"),list);
				((JSONObject)owner).put(((JSONObject)o).get("name"),list.get(0));
				return;
			}
			// Below the node, o is one element (the property nodes of an object) or a list of
			// elements, and owner the array the reverted one is added to.
			JSONArray array=(JSONArray) o;
			Object r=null;
			
			// A first entry that is a JSONObject marks the property nodes of one object. Anything
			// else, including an empty array, is treated as a list of elements.
			if(!array.isEmpty()&&array.get(0) instanceof JSONObject){
				r=new JSONObject();
				// For example, @content [[{"name":"a","value":1}],[{"name":"a","value":2}]] with a
				// child definition a: each inner array reaches this branch and becomes {"a":1} or
				// {"a":2}, so the outer list is [{"a":1},{"a":2}].
				for(int i=0;i<parDefine.getChildren().size();i++){
					ExtPropertyInfo p=(ExtPropertyInfo) parDefine.getChildren().get(i);
					Object to=getData(p.getName(),array);
					if(null!=to)
						revert2(p,to,r);
				}
			}else{
				r=new JSONArray();
				for(int i=0;i<array.size();i++){
					if(array.get(i) instanceof JSONArray)
						revert2(parDefine,array.get(i),r);
					else
						((JSONArray)r).add(array.get(i));
				}
			}
			((JSONArray)owner).add(r);
			
		}
	}
	/**
	 * Linear search that returns the first definition with an equal name. It gives null when the
	 * list is null or has no match.
	 */
	PropertyInfo getDefine(String name,List<PropertyInfo> list){
		if(null!=list){
			for(PropertyInfo p:list){
				if(p.getName().equals(name)){
					return p;
				}
			}
		}
		return null;
	}
	/**
	 * Returns the first node whose "name" equals the given name, or null. Every entry is cast to
	 * JSONObject and must carry a non-null "name".
	 */
	Object getData(String name,JSONArray array){
		if(null!=array){
			for(int i=0;i<array.size();i++){
				if(((JSONObject)array.get(i)).get("name").equals(name)){
					return array.get(i);
				}
			}
		}
		return null;
	}
	
}
