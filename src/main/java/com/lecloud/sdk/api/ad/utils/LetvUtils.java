package com.lecloud.sdk.api.ad.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lecloud.sdk.utils.SystemUtils;

/**
 * Device ids sent with the ad SDK's init parameters.
 */
public class LetvUtils {
    public static String getMacAddress(Context context) {
        return SystemUtils.getMacAddress();
    }

    /** The IMEI, or "" when it cannot be read (no telephony or no permission). */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission; the catch
            // turns that into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
