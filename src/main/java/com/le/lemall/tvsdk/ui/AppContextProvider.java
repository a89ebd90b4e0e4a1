package com.le.lemall.tvsdk.ui;

import android.content.Context;

/**
 * Global Context Provider Any one can get{@link android.content.Context}
 * instance from it
 */
public final class AppContextProvider {

    private static Context sContext = null;


    private AppContextProvider() {
    }

    /**
     * Get {@link Context}
     * 
     * @return applications context instance
     */
    public static Context getApplicationContext() {
        // init must run before any use, e.g. before FontUtils.getFont.
        if (sContext == null) {
            throw new NullPointerException("Global application uninitialized");
        }

        return sContext;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new NullPointerException("Can not use null initialized application context");
        }
        // Only the first non-null context is kept; later calls are ignored.
        if (sContext == null) {
            sContext = context;
        }
    }
}
