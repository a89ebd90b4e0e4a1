/*
 * Static logging helpers that write error and info messages to Logcat under the single tag
 * UploadService.
 */
package com.lecloud.uploadservice.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "UploadService";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
