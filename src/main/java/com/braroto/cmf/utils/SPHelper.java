/*
 * Lazily creates one shared reader of the app-private "cmf" preferences file and reads string
 * settings from it.
 */
package com.braroto.cmf.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's settings, kept in the shared preferences file "cmf".
 */
public class SPHelper {
    private static SPHelper sInstance;
    private final SharedPreferences preferences;

    private SPHelper(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("cmf", Context.MODE_PRIVATE);
    }

    public static synchronized SPHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPHelper(context);
        }
        return sInstance;
    }

    public String getString(String key) {
        // A missing key yields an empty string, not null.
        return preferences.getString(key, "");
    }
}
