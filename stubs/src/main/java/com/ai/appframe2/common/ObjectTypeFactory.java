// Stand-in for the framework's object-type factory (outside framework, not served by any registry): builds a BO's ObjectType from
// objecttypes.properties (table;key[,key];sequence) and the property names in the static String S_* constants of the class <BO name>Bean.
package com.ai.appframe2.common;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ObjectTypeFactory {

	private final Map<String, ObjectType> types = new HashMap<String, ObjectType>();
	private Properties settings;

	public synchronized ObjectType getInstance(String boName) throws Exception {
		ObjectType type = types.get(boName);
		if (type != null) return type;
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = ObjectTypeFactory.class.getClassLoader().getResourceAsStream("objecttypes.properties")) {
				settings.load(in);
			}
		}
		String value = settings.getProperty(boName);
		if (value == null) throw new AIException("Unknown BO: " + boName);
		String[] parts = value.split(";");
		List<String> names = new ArrayList<String>();
		for (Field f : Class.forName(boName + "Bean", false, ObjectTypeFactory.class.getClassLoader()).getDeclaredFields()) {
			if (f.getName().startsWith("S_") && f.getType() == String.class && Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				names.add((String) f.get(null));
			}
		}
		if (types.containsKey(boName)) return types.get(boName); // made while reading the constants started the bean's own initialiser
		type = new ObjectType(boName, parts[0].trim(), parts[1].trim().split("\\s*,\\s*"), parts[2].trim(), names.toArray(new String[0]));
		types.put(boName, type);
		return type;
	}
}
