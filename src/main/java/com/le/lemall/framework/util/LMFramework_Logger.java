/*
 * Forwards to android.util.Log with the caller's tag, passing messages through String.valueOf so
 * that a null prints as "null". exception() logs under its own fixed tag, with the stack trace.
 */
package com.le.lemall.framework.util;

import android.util.Log;

/**
 * The framework's log facade over android.util.Log.
 */
public class LMFramework_Logger {

    private static final String TAG = "LeMall";

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void exception(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
