/*
 * Decides whether this app is in the foreground by finding, among the running processes, the one
 * whose name equals the package name and checking its importance.
 */
package com.lecloud.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtils {
    /** True when this app's process is not in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process named exactly like the package counts; other processes of the
                // app, e.g. one named "pkg:remote", are ignored.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When the process list is unavailable or no process matches, the app counts as
        // foreground.
        return false;
    }
}
