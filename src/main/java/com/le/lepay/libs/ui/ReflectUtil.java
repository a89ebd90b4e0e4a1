package com.le.lepay.libs.ui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 反射工具类.
 */
public class ReflectUtil {
    private static final Map<String, Set<Method>> methodCache = new HashMap<String, Set<Method>>();


    /**
     * 利用反射获取 Field 值.
     * 
     * @param field
     *            the field
     * @param object
     *            the object
     * @return the field value
     * @throws IllegalArgumentException
     *             the illegal argument exception
     * @throws IllegalAccessException
     *             the illegal access exception
     */
    public static Object getFieldValue(final Field field, final Object object)
            throws IllegalAccessException {
        // Restores the previous accessible flag after reading. If get throws, the field stays
        // accessible.
        boolean oldAccessibleState = field.isAccessible();
        field.setAccessible(true);
        Object value = field.get(object);
        field.setAccessible(oldAccessibleState);
        return value;
    }
}
