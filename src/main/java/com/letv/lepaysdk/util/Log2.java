/*
 * Writes an error-level Android log line with the throwable's stack trace.
 */
package com.letv.lepaysdk.util;

import android.util.Log;

public class Log2 {

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
