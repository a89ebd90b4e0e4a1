/*
 * Thin static wrappers over android.util.Log at debug and error level.
 */
package com.lecloud.sdk.http.logutils;

import android.util.Log;

/**
 * Log wrapper of the player SDK.
 */
public class LeLog {
    public static void dPrint(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void ePrint(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
