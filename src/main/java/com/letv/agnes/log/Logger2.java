/*
 * Static wrapper over android.util.Log that adds a shared global prefix to each tag and skips
 * output while disabled; the message logged is the last string argument.
 */
package com.letv.agnes.log;

import android.util.Log;

public final class Logger2 {
    private static boolean enabled = true;
    private static String tag = "[unknown]";

    public static void setTag(String a) {
        // A null keeps the old prefix; after setTag("7"), error("Net", ...) logs under the tag
        // [T7]Net.
        if (a != null) {
            tag = "[T" + a + "]";
        }
    }

    public static void error(String tag, String fmt, String format) {
        if (enabled) {
            Log.e(Logger2.tag + tag, format);
        }
    }

    public static void error(String tag, String fmt, String format, Throwable tr) {
        if (enabled) {
            Log.e(Logger2.tag + tag, format, tr);
        }
    }


    public static void warn(String tag, String fmt, String format) {
        if (enabled) {
            Log.w(Logger2.tag + tag, format);
        }
    }

    public static void setEnabled(boolean val) {
        enabled = val;
    }

    public static void info(String tag, String fmt, String format) {
        if (enabled) {
            Log.i(Logger2.tag + tag, format);
        }
    }
}
