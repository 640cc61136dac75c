/*
 * Loads a missing value by splitting the key on ";" and invoking the OSDI service named by its
 * second part. The third part, parsed as a JSON object, is the single argument.
 */
package com.jalnovia.tools.fixmemcache.impl;

import com.jalnovia.tools.fixmemcache.IFMCGet;
import com.jalnovia.tools.osdi.OSDI;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OSDIGet implements IFMCGet{

	@Override
	public Object getValue(String key) throws Exception {
		String[] sp = key.split(";");
		JSONArray array = new JSONArray();
		array.add(JSONObject.fromObject(sp[2]));
		return	OSDI.invoke(sp[1], null, array, null, true, false);
	}

}
