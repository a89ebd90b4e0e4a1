/*
 * Stand-in for a third-party page statistics SDK that is not on Maven Central. It reports
 * nothing: it only logs the calls, so the activities that call it can run.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatServiceStandIn";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
