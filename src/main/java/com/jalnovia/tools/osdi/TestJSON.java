/*
 * Round-trips one service method through the schema generator. It loads the service interface by
 * reflection and builds a JSON schema for the method's parameters and return value. It then fills
 * input values into that schema, converts them back into call arguments, invokes the service from
 * ServiceFactory and converts the result back into schema data.
 */
package com.jalnovia.tools.osdi;

import com.ai.appframe2.service.ServiceFactory;
import com.jalnovia.tools.osdi.data.ExtMethodParameterProperty;
import com.jalnovia.tools.osdi.data.ExtPropertyInfo;
import com.jalnovia.tools.osdi.impl.JSONSchemaGenerator;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TestJSON {
	public static void main(String[] args) {
		try {
			ISchemaGenerator g=new JSONSchemaGenerator();
			
			Class c=Class.forName("com.ai.secframe.orgmodel.service.interfaces.ISecOrganizeSV");
			Method method=c.getMethod("getSecOrganizeById", long.class);
			
			ExtMethodParameterProperty mp=ResourceCollection.getMethodParametersProperties(c,method);
			
			JSONObject jsonObject= (JSONObject)g.generateSchema(mp);
			
			System.out.println(jsonObject.toString());
			
			((JSONObject) ((JSONArray)jsonObject.get("inputparameters")).get(0)).put("value", "1");
			// The second input parameter, when the method has one, is filled below.
			JSONArray array=((JSONArray)jsonObject.get("inputparameters")).size()>1?(JSONArray) ((JSONObject) ((JSONArray)jsonObject.get("inputparameters")).get(1)).get("@content"):new JSONArray();
			for(int i=0;i<array.size();i++){
				JSONObject o1=(JSONObject) array.get(i);
				// Only entries named children are filled. Inside one, the first schema node's
				// @content must hold at least two fields, which get a fixed text and the current
				// time as a Timestamp string.
				if(o1.get("name").equals("children")){
					JSONArray t=(JSONArray) ((JSONObject) ((JSONArray)o1.get("@content")).get(0)).get("@content");
					((JSONObject)t.get(0)).put("value", "d1");
					((JSONObject)t.get(1)).put("value", new Timestamp(new Date().getTime()).toString());
				}
			}
			Object[] pars=g.backConvertParametersFromSchemaData(mp.getInputParameter(), jsonObject.get("inputparameters"),null,null);
			// Any exception from the lookup, the conversion or invoke is printed by the catch
			// below, and main then ends normally.
			Object ret=method.invoke(ServiceFactory.getService(c),pars);
			Object obj=g.convertReturnObj2SchemaData((ExtPropertyInfo) mp.getReturnParameter(), ret);
			boolean z=obj instanceof JSONArray;
			boolean z1=obj instanceof JSONObject;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
