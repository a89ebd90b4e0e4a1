/*
 * Reports whether an application with the given package name is installed, using
 * PackageManager.getApplicationInfo.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {


    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without a lookup; a lookup that throws
        // NameNotFoundException also yields false.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            if (context.getPackageManager().getApplicationInfo(packageName, 0)
                    != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not found
        }
        return false;
    }

}
