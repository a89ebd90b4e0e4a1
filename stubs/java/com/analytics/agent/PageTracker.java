/*
 * Stand-in for a third-party page tracking SDK that cannot be had. It reports nothing: it only
 * logs the calls, so the fragments that call it can run.
 */
package com.analytics.agent;

import android.util.Log;

public class PageTracker {
    private static final String TAG = "PageTrackerStandIn";

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }
}
