/*
 * Holds one process-wide Context: setAppContext rejects null and keeps only the first value, and
 * getAppContext throws until a value has been set.
 */
package com.le.lepay.libs.ui;

import android.content.Context;

public final class AppContext {

    private static Context appContext = null;

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("Global application uninitialized");
        }
        return appContext;
    }

    public static void setAppContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Can not use null initialized application context");
        }
        if (appContext == null) {
            appContext = context;
        }
    }
}
