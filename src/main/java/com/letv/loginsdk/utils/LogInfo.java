package com.letv.loginsdk.utils;

import android.util.Log;

import com.letv.loginsdk.LoginSdk;

/**
 * Debug log of the SDK, written only when initSDK turned logging on.
 */
public class LogInfo {
    public static void log(String msg) {
        // Checked on every call, but the caller builds the message either way.
        if (LoginSdk.isLogOutput()) {
            Log.d("LoginSdk", msg);
        }
    }
}
