/*
 * Reads device, locale and app version facts, taking the context from LeMallFramework, so its init
 * must run first for the context-based getters. Getters that depend on the package, the device id
 * or the network fall back to 0 or an empty string instead of failing.
 */
package com.le.lemall.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.le.lemall.framework.LeMallFramework;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and application facts the shop's requests carry (user agent, mobileHead, device id).
 */
public class LMFramework_APPUtil {

    private static final String TAG = "LMFramework_APPUtil";

    private static PackageInfo getPackageInfo() {
        Context context = LeMallFramework.getAppContext();
        // With a null context this throws, and the catch logs the exception and returns null.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LMFramework_Logger.exception(e);
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        // A null versionName also maps to an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A stable id of this device (ANDROID_ID), used as the cart's device key.
     */
    public static String getDeviceCode() {
        String id = null;
        Context context = LeMallFramework.getAppContext();
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // A null context or ANDROID_ID yields an empty string.
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        // Spaces are stripped, e.g. "Model X 1" becomes "ModelX1".
        return Build.MODEL == null ? "" : Build.MODEL.replace(" ", "");
    }

    /**
     * The active network's type name ("WIFI", "ETHERNET", ...), or "" when offline.
     */
    public static String getNetType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) LeMallFramework.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives an empty string, and a null context is caught below.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            LMFramework_Logger.e(TAG, String.valueOf(e));
            return "";
        }
    }

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersionName(int sdk) {
        // The sdk number comes from the argument, e.g. release "9" with sdk 28 gives
        // "Android9(28)".
        return "Android" + Build.VERSION.RELEASE + "(" + sdk + ")";
    }
}
