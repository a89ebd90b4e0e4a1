/*
 * Stand-in for the native CDE framework's Java entry (outside, a native P2P proxy that is not
 * available here). It runs no proxy: it reports no CDE version and holds the context it is given.
 */
package com.braroto.cmf;

import android.content.Context;

public class CmfHelper {
    private static final CmfHelper sInstance = new CmfHelper();
    private Context context;

    public static CmfHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** No native CDE runs here, so there is no version to report. */
    public String getCdeVersion() {
        return "";
    }
}
