/*
 * Stand-in for the entry point of a closed third-party video-measurement SDK that cannot be had.
 * It reports nothing: it only logs the calls, so the player statistics code can run.
 */
package cn.tracker.sdk.core;

import android.content.Context;
import android.util.Log;

public class Tracker {
    private static final String TAG = "TrackerStandIn";
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String trackingId) {
        Log.d(TAG, "init " + trackingId);
    }

    public void trackPlay(Context context) {
        Log.d(TAG, "trackPlay");
    }

    public void trackEnd(Context context) {
        Log.d(TAG, "trackEnd");
    }
}
