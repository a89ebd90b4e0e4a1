package com.lecloud.sdk.config;

import android.content.Context;

import java.util.Locale;

/**
 * Player SDK settings shared by the requests: the host set (1 cloud, 2 OTT, 3 US), the client
 * form factor and the application context given at init.
 */
public class LeCloudPlayerConfig {
    public static boolean USE_CDE_PORT = false;

    private static final LeCloudPlayerConfig sInstance = new LeCloudPlayerConfig();
    private static int sHostType = 1;
    private static Context sContext;

    private String cf = "android-tv";
    private String spf = "0";
    private String sslAuth = "1";

    public static LeCloudPlayerConfig getInstance() {
        return sInstance;
    }

    public static void init(Context context, int hostType) {
        // Only the application context is kept, so this static field never holds an Activity.
        // Until init runs, getContext returns null and the host type stays 1.
        sContext = context.getApplicationContext();
        sHostType = hostType;
    }

    public static int getHostType() {
        return sHostType;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Language of the device, e.g. "zh_cn". */
    public static String getLangParam() {
        // Locale.toString joins language and country with "_", e.g. zh_CN. Lowercasing uses US
        // rules so the result does not depend on the device locale.
        return Locale.getDefault().toString().toLowerCase(Locale.US);
    }

    public String getCf() {
        return cf;
    }

    public String getSpf() {
        return spf;
    }

    public String getSSL_AUTH() {
        return sslAuth;
    }
}
