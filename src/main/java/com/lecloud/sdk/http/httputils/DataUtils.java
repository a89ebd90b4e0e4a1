package com.lecloud.sdk.http.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.lecloud.sdk.utils.SystemUtils;
import com.letv.cache.Md5Util;

/**
 * Device facts sent with the stats and ad requests.
 */
public class DataUtils {

    /** A stable id of this device: the MD5 of its Android id, model and MAC address. */
    public static String generateDeviceId(Context context) {
        // ANDROID_ID can be null, and string concatenation then puts "null" into the hashed text.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id stays the same only as long as all three parts do; e.g. a different MAC gives a
        // new id.
        return Md5Util.md5(androidId + "_" + Build.MODEL + "_" + getMacAddress(context));
    }

    /** One id per player run: the device id and the time of the run. */
    public static String apprunid(Context context) {
        // The millisecond time makes each call return a new value, so call it once per run and
        // keep the result.
        return generateDeviceId(context) + "_" + System.currentTimeMillis();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context context) {
        return SystemUtils.getMacAddress();
    }

    /** "wifi", "wired", "mobile" or "none". */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both count as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi and Ethernet, e.g. Bluetooth, is reported as
        // "mobile".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "wired";
            default:
                return "mobile";
        }
    }

    /** The SSID of the current Wi-Fi network, or null. */
    public static String getSSID(Context context) {
        try {
            // Any exception, e.g. a SecurityException without the Wi-Fi permission, gives null
            // instead of failing the report.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // Android returns the SSID in double quotes when it is UTF-8 text.
            return info == null ? null : info.getSSID();
        } catch (Exception e) {
            return null;
        }
    }
}
