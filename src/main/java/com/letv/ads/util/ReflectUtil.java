package com.letv.ads.util;

import java.lang.reflect.Method;

/**
 * Calls a method of the ad SDK plugin by name. A null class, a missing method or a failing call
 * gives null.
 */
public class ReflectUtil {
    public static Object invokeForResult(Object target, Class<?> cls, String name, Class<?>[] types, Object... args) {
        if (cls == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included. The types must match
            // the declared parameters exactly.
            Method method = cls.getMethod(name, types);
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Drops the result. Failures are only printed, never thrown.
     */
    public static void invoke(Object target, Class<?> cls, String name, Class<?>[] types, Object... args) {
        invokeForResult(target, cls, name, types, args);
    }
}
