/*
 * Stand-in for an outside debug-log class that cannot be had (HomeRecFirstAdapter logs through it).
 * It writes the message to the Android log.
 */
package com.agnes.tracker;

import android.util.Log;

import java.util.Arrays;

public class AgnesTrackerRequestBuilder {

    public static void log(String tag, Object[] args) {
        Log.d(tag, Arrays.toString(args));
    }
}
