/*
 * Each method ends in one of four android.util.Log calls under TAG; log and logDebug go to debug,
 * logInfo to info and logError to error.
 */
package com.letv.lepaysdk.util;

import android.util.Log;

/**
 * Pay SDK log lines, all under one tag.
 */
public class Logger2 {
    private static final String TAG = "lepay";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void logError(String msg) {
        error(msg);
    }
}
