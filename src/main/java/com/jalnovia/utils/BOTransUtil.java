package com.jalnovia.utils;

import com.ai.appframe2.bo.DataContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BO转换util
 */
public class BOTransUtil {
	private static final Log LOG = LogFactory.getLog(BOTransUtil.class);

	public static Object transPOtoBean(Object bean, Object po) {
		try {
			Method[] methods = po.getClass().getMethods();
			List<Method> getMethodList = new ArrayList<Method>();
			List<String> fieldsList = new ArrayList<String>();
			for (Method me : methods) {
				// Getters are the methods without parameters whose names start with get, and the
				// first three characters are dropped, e.g. getUserName gives UserName. Names
				// containing getKey or getClass are left out.
				if (me.getName().startsWith("get") && me.getParameterTypes().length == 0 && !me.getName().contains("getKey") && !me.getName().contains("getClass")) {
					getMethodList.add(me);
					fieldsList.add(me.getName().substring(3));
				}
			}
			Method[] getMethods = getMethodList.toArray(new Method[] {});
			String[] fields = fieldsList.toArray(new String[] {});
			for (int i = 0; i < getMethods.length; i++) {
				// set方法的参数类型取get方法的返回类型
				Class<?> parameterTypes = getMethods[i].getReturnType();

				// The setter's parameter type must equal the getter's return type exactly; a
				// property without such a setter is passed over. Any other failure ends the copy
				// and is logged, and the bean keeps only the properties set before it.
				Method m;
				try {
					m = bean.getClass().getMethod("set" + fields[i], parameterTypes);
				} catch (NoSuchMethodException e) {
					continue;
				}
				m.invoke(bean, getMethods[i].invoke(po));
			}
		} catch (Exception e) {
			LOG.error("PO类型转成Bean类型失败", e);
		}
		return bean;

	}

	public static DataContainer transPOtoDataContainer(Object po) {
		DataContainer da = null;
		try {
			Method[] methods = po.getClass().getMethods();
			List<Method> getMethodList = new ArrayList<Method>();
			List<String> fieldsList = new ArrayList<String>();
			for (Method me : methods) {
				if (me.getName().startsWith("get") && me.getParameterTypes().length == 0 && !me.getName().contains("getKey") && !me.getName().contains("getClass")) {
					getMethodList.add(me);
					fieldsList.add(me.getName().substring(3));
				}
			}
			Method[] getMethods = getMethodList.toArray(new Method[] {});
			String[] fields = fieldsList.toArray(new String[] {});
			da = new DataContainer();
			for (int i = 0; i < getMethods.length; i++) {
				String daField = changePoFieldToDbColumn(fields[i]);
				da.set(daField, getMethods[i].invoke(po));
			}
		} catch (Exception e) {
			LOG.error("PO类型转成DataContainer类型失败", e);
		}
		// This is null when the failure happens before the container is created, e.g. when po is
		// null; otherwise it may be partly filled.
		return da;

	}

	/**
	 * 将BO字段转换成符合DB字段格式
	 * 
	 * @param field
	 * @return
	 */
	public static String changePoFieldToDbColumn(String field) {
		// The first character is kept as is, later lowercase letters are upper-cased, and any
		// other character gets an underscore before it. "UserName" gives "USER_NAME", "Addr1"
		// gives "ADDR_1", and an empty field gives "".
		List<Character> lt = new ArrayList<Character>();
		char downSplit = '_';
		char[] cField = field.toCharArray();
		for (int i = 0; i < cField.length; i++) {
			if (i == 0) {
				lt.add(cField[i]);
			} else if (!Character.isLowerCase(cField[i])) {
				lt.add(downSplit);
				lt.add(cField[i]);
			} else {
				lt.add(Character.toUpperCase(cField[i]));
			}
		}
		Character[] str = lt.toArray(new Character[] {});
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < str.length; j++) {
			sb.append(str[j]);
		}
		return sb.toString();
	}
}
