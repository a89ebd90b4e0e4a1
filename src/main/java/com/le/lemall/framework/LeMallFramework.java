package com.le.lemall.framework;

import android.content.Context;

import com.le.lemall.framework.manager.net.LMFramework_NetManager;

/**
 * Entry of the shop framework: keeps the application context and hands cookies to the net manager.
 */
public class LeMallFramework {

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context so the static field holds no activity; the passed context
        // is kept only when it has none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sets a cookie sent with every request to the shop hosts; an empty value removes it (sign-out).
     */
    public static void setLeMallCookie(String name, String value) {
        // The net manager's cookie jar reads its map on every request, so this reaches clients
        // built before this call as well.
        LMFramework_NetManager.getInstance().putCookie(name, value);
    }
}
