/*
 * Blank means null or nothing but whitespace after trim; isEquels counts two nulls as equal and
 * null against text as unequal.
 */
package com.le.lemall.tvsdk.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEquels(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
