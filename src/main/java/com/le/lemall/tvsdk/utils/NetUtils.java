/*
 * Reports the device's Wi-Fi IPv4 address as dotted text.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {
    /**
     * 得到本机ip
     *
     * @param context 上下文
     * @return 本机ip 没取到为undefind
     */
    public static String getLocalIpAddress(Context context) {
        String ipstr = "undefind";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // Any exception, such as a missing Wi-Fi service, leaves the "undefind" result in
            // place.
            ipstr = int2ip(ipAddress);
        } catch (Exception e) {

        }
        return ipstr;
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String int2ip(int ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xFF).append(".");
        sb.append((ip >> 8) & 0xFF).append(".");
        sb.append((ip >> 16) & 0xFF).append(".");
        sb.append((ip >> 24) & 0xFF);
        return sb.toString();
    }
}
