package com.letv.loginsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.GSMInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * Device facts sent with the requests, and lookups in the country list.
 */
public class LetvUtils {

    /** First IPv4 address of the device that is not a loopback one, "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            // A null list of interfaces throws in Collections.list and ends in the catch, so the
            // result is "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four bytes means IPv4; 16-byte IPv6 addresses are skipped. The first match
                    // in interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogInfo.log("getLocalIpAddress: " + e);
        }
        return "";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** IMEI, "" on a device without a phone or without the permission to read it. */
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) LoginSdk.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Hardware address of the first interface that has one, as "aa:bb:cc:dd:ee:ff", or "". */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Loopback and other interfaces without a hardware address give null and are
                // skipped.
                if (mac != null && mac.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // "%02x" prints a byte as two lower-case hex digits even when it is
                        // negative: -86 gives "aa".
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogInfo.log("getMacAddress: " + e);
        }
        return "";
    }

    /** A stable id of this device: the MD5 of its Android id, MAC address and model. */
    public static String generateDeviceId(Context context) {
        // A null Android id joins the input as the text "null".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // Any change to the inputs or their order changes every id produced. The result is 32
            // hex digits.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((androidId + getMacAddress() + getDeviceName()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must offer MD5 and UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String generate_DeviceId() {
        return generateDeviceId(LoginSdk.getContext());
    }

    /** Serving GSM cell of the device; zeros where it is unknown. */
    public static GSMInfo getGSMInfo(Context context) {
        GSMInfo info = new GSMInfo();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = tm.getCellLocation();
            // A CDMA or absent location leaves cid and lac at 0.
            if (location instanceof GsmCellLocation) {
                info.cid = ((GsmCellLocation) location).getCid();
                info.lac = ((GsmCellLocation) location).getLac();
            }
        } catch (SecurityException e) {
            LogInfo.log("getGSMInfo: " + e);
        }
        return info;
    }

    /** The account host of the country with this ISO code, else the current host. */
    public static String getHostByCountry(CountryAreaBeanList countries, String country) {
        CountryAreaBeanList.Bean.ContriesBean bean = getCountry(countries, country);
        // A null or empty host in the matching row also falls back to the current host.
        return bean != null && !TextUtils.isEmpty(bean.getHost()) ? bean.getHost() : LoginSdk.getHost();
    }

    /** The country with this ISO code in the list, or null. */
    public static CountryAreaBeanList.Bean.ContriesBean getCountry(CountryAreaBeanList countries, String country) {
        if (countries == null || countries.getBean() == null) {
            return null;
        }
        for (CountryAreaBeanList.Bean continent : countries.getBean()) {
            List<CountryAreaBeanList.Bean.ContriesBean> list = continent.getContries();
            if (list != null) {
                for (CountryAreaBeanList.Bean.ContriesBean bean : list) {
                    // The match is exact and case-sensitive, and a null country never matches.
                    if (bean.getIso() != null && bean.getIso().equals(country)) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /** A phone number without a dialing code: digits only, 6 to 15 of them. */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: "12345678" passes, "+86 12345678" fails.
        return mobile != null && mobile.matches("\\d{6,15}");
    }

    public static int dp2px(Context context, float dp) {
        // Same rounding as Utils.dip2px: 3 dp at density 1.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
