/*
 * Creates an instance of the class and walks the fields returned by ClassUtil.getClassFileds. For
 * each field with a public getter, it reads the map entry of the same name, with any leading
 * underscore removed. getObjVal converts the value to the field's type, and the result is written
 * straight into the field. Any exception is logged, and the instance built so far is returned, or
 * null if creating it failed.
 */
package com.jalnovia.utils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class BeanUtil {
    static final Log log = LogFactory.getLog(BeanUtil.class);
    public static <T> T convertMapToBean(Map<String, Object> map, Class<T> clzz) {
        T instance = null;
        try {
            instance = clzz.newInstance();
            Field[] fields = ClassUtil.getClassFileds(clzz);
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                String name = field.getName();
                // For example, the field _userName reads the map key userName and needs the getter
                // getUserName.
                name = getFiledName(name);
                if (isPubGetter(name, instance)) {
                    Class type = field.getType();
                    Object fvalue = null;
                    if (type == InputStream.class) {
                        fvalue = map.get(name);

                    } else if (type == List.class) {
                        fvalue = null;//文件上传对应的列表列为null。
                    } else if (type == Map.class) {
                        // Map fields are cleared to null as well.
                        fvalue = null;
                    } else {
                        fvalue = map.get(name);
                        // A stream value is stored as it is. Any other value must be a String; a
                        // value of another type makes the cast fail, and null is converted
                        // instead.
                        if (!(fvalue instanceof InputStream)) {
                            String strvalue = "";
                            try {
                                strvalue = (String) map.get(name);
                            } catch (Exception e) {
                                strvalue = null;
                            }
                            fvalue = getObjVal(type, strvalue);
                        }
                    }
                    field.setAccessible(true);
                    field.set(instance, fvalue);
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
        return instance;
    }

    /**
     * Date and Calendar go through DateTimeUtil, and Integer, Double and Long and their primitives
     * go through GetterUtil. Every other type gets the trimmed string, so such a field must accept
     * a String.
     */
    private static Object getObjVal(Class type, String strvalue) {
        if (type == Date.class) {
            return DateTimeUtil.string2Date(strvalue);
        } else if (type == Calendar.class) {
            return DateTimeUtil.string2Calendar(strvalue);
        } else if (type == Integer.class || type == int.class) {
            return GetterUtil.getInteger(strvalue);
        } else if (type == Double.class || type == double.class) {
            return GetterUtil.getDouble(strvalue);
        } else if (type == Long.class || type == long.class) {
            return GetterUtil.getLong(strvalue);
        } else {
            return StringUtil.trimToEmpty(strvalue);
        }
    }

    private static <T> boolean isPubGetter(String filedName, T t) throws Exception {
        String getterName = filedName2GetterName(filedName);

        if ((getterName == null) || (getterName.length() < 3) || "serialVersionUID".equals(filedName)) {
            return false;
        }
        // getMethod throws NoSuchMethodException rather than returning null, and that exception
        // ends the whole conversion in convertMapToBean, leaving later fields unset.
        Method getterMethod = t.getClass().getMethod(getterName, (Class[]) null);
        if (getterMethod != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Capitalises only the first letter, so userName gives getUserName; null or empty input gives
     * null.
     */
    private static String filedName2GetterName(String filedName) {
        if ((filedName == null) || (filedName.length() < 1)) {
            return null;
        }
        String firesLetter = filedName.substring(0, 1);
        return "get" + firesLetter.toUpperCase() + filedName.substring(1);
    }

    private static String getFiledName(String filedName) {
        if (filedName.startsWith("_")) {
            filedName = filedName.substring(1);
        }
        return filedName;
    }
}
