/*
 * Writes info and error messages to the Android log under one fixed tag, formatting info messages
 * first.
 */
package com.braroto.cmf.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "cmf";

    /** Logs String.format(format, args). */
    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void e(Throwable t, String message) {
        Log.e(TAG, String.valueOf(message), t);
    }
}
