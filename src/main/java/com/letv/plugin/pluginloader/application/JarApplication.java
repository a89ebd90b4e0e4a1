package com.letv.plugin.pluginloader.application;

import android.content.Context;

/**
 * The application context the plugins are loaded with.
 */
public class JarApplication {
    /**
     * This is null until setAppContext is called. It is static, so every caller shares one value.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
