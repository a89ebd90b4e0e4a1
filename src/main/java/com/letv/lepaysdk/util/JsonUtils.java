package com.letv.lepaysdk.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one value out of a JSON text. A nested object or array comes back as its JSON text, and a
 * value that is itself JSON text can be walked into. Anything missing or unreadable gives null.
 */
public class JsonUtils {
    /** Type for {@link #getValue(String, String, int)}: the value as a String. */
    public static final int TYPE_STRING = 0;
    /** Type for {@link #getValue(String, String, int)}: the value as an Integer. */
    public static final int TYPE_INT = 1;

    /**
     * Any type other than TYPE_INT reads a String. The single key means it reads one level only.
     */
    public static Object getValue(String json, String key, int type) {
        if (type == TYPE_INT) {
            return getValue(json, Integer.class, key);
        }
        return getValue(json, String.class, key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T opt(String json, String key, int type) {
        return (T) getValue(json, key, type);
    }

    public static <T> T getPath(String json, Class<T> clazz, String... path) {
        return getValue(json, clazz, path);
    }

    /**
     * Each key walks one level. For example, {"a":"{\"b\":5}"} with path "a", "b" and
     * Integer.class gives 5. An empty path converts the input text itself.
     */
    public static <T> T getValue(String json, Class<T> clazz, String... path) {
        Object value = json;
        for (String key : path) {
            JSONObject object = asObject(value);
            // isNull is true both for a missing key and for a JSON null, so either gives null.
            if (object == null || object.isNull(key)) {
                return null;
            }
            value = object.opt(key);
        }
        return convert(value, clazz);
    }

    private static JSONObject asObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // An empty or invalid string, and anything that is neither an object nor text, gives null
        // and ends the walk.
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return new JSONObject((String) value);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object value, Class<T> clazz) {
        if (value == null) {
            return null;
        }
        try {
            if (clazz == String.class) {
                // For a JSONObject or JSONArray, toString gives its JSON text.
                return (T) value.toString();
            }
            if (clazz == Integer.class) {
                // Numbers are truncated by intValue, so 9.99 gives 9. Text is trimmed and parsed,
                // so " 7 " gives 7, while "7.5" fails and gives null.
                int i = value instanceof Number ? ((Number) value).intValue()
                        : Integer.parseInt(value.toString().trim());
                return (T) Integer.valueOf(i);
            }
            if (clazz == Boolean.class) {
                // Boolean.valueOf is true only for "true", ignoring case, and anything else gives
                // false.
                return (T) (value instanceof Boolean ? (Boolean) value
                        : Boolean.valueOf(value.toString().trim()));
            }
            if (clazz == JSONArray.class && value instanceof String) {
                return (T) new JSONArray((String) value);
            }
            if (clazz == JSONObject.class && value instanceof String) {
                return (T) new JSONObject((String) value);
            }
            // A value of another type fails the cast, and the catch turns that into null.
            return clazz.cast(value);
        } catch (Exception e) {
            return null;
        }
    }
}
